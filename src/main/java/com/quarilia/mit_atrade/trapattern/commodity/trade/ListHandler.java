/*
 * Forwards each Message, with the fragment it was built for, to the static
 * TradeListFragment.handleMessage on the looper of the thread that constructed it.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.Handler;
import android.os.Message;

final class ListHandler extends Handler {

    final TradeListFragment owner;

    ListHandler(TradeListFragment tradeListFragment) {
        this.owner = tradeListFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        TradeListFragment.handleMessage(this.owner, message);
    }
}
