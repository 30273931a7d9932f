/*
 * Forwards each Message, together with its fragment, to the static DealFragment.handleMessage,
 * running on the looper of the thread that built it in onCreate.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.Handler;
import android.os.Message;

final class DealFragmentHandler extends Handler {

    final DealFragment fragment;

    DealFragmentHandler(DealFragment dealFragment) {
        this.fragment = dealFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        DealFragment.handleMessage(this.fragment, message);
    }
}
