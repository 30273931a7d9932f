/*
 * Handler on the looper of the thread that creates it; it passes every message to
 * handleSubmitResult, which acts only on code 10007.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.Message;

final class FragmentHandler extends Handler {

    final OtcZhaiPaiFragment fragment;

    FragmentHandler(OtcZhaiPaiFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {

        fragment.handleSubmitResult(message);

    }

}
