/*
 * Tells the market list handler, through message 10001, which row's price trend button was tapped.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.os.Message;
import android.view.View;

final class PriceTrendClickListener implements View.OnClickListener {

    final MarketListAdapter adapter;

    PriceTrendClickListener(MarketListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Message msg = adapter.handler.obtainMessage(10001);
        // The tag is the row position set in getView, sent as a string under "position".
        msg.getData().putString("position", v.getTag() + "");
        msg.sendToTarget();
	}
}
