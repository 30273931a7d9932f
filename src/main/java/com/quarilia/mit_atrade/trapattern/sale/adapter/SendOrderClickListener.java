/*
 * Sends the pre-order held in the tapped button's tag straight to the adapter's handler as message
 * 10013, with no confirmation dialog.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;

final class SendOrderClickListener implements OnClickListener {
	final PreOrderAdapter adapter;
	
	SendOrderClickListener(PreOrderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v) {
		// PreOrderAdapter.getView sets this tag on each bind, so it is the order currently shown
		// in that row.
		final EntyPreOrder map = (EntyPreOrder) v.getTag();
		final Message msg = this.adapter.handler.obtainMessage(10013);
		// The handler reads the order from the data bundle under "MAP", the same key that the
		// confirm path uses with code 10012.
		msg.getData().putSerializable("MAP", map);
		msg.sendToTarget();
	}

}
