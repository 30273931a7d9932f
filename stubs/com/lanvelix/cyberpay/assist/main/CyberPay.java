// Stand-in for the CyberPay SDK (com.lanvelix.cyberpay.assist, not served; billing): the pay entry,
// holding the listeners of payment results. No payment is ever made.
package com.lanvelix.cyberpay.assist.main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CyberPay {
    private final List<CyberPayListener> callbacks = new CopyOnWriteArrayList<CyberPayListener>();

    public void registerCallback(CyberPayListener listener) {
        if (listener != null && !callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    public void unregisterCallback(CyberPayListener listener) {
        callbacks.remove(listener);
    }
}
