/*
 * Sends a row's address map to the address adapter's handler when the set-default control is
 * tapped.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Map;

/**
 * 
 * @description 收货地址列表适配器--设为默认监听器
 */
final class AdrSetDefaultClickListener implements OnClickListener {
	final SaleAdapterReceiveAdr adr;
	/**
	 * Fixed when the listener is built, so a tap always sends this map, whatever the tapped view's
	 * tag holds.
	 */
	final Map map;

	AdrSetDefaultClickListener(SaleAdapterReceiveAdr adr, Map map) {
		this.adr = adr;
		this.map = map;
	}

	@Override
	public final void onClick(final View v) {
		// The map is sent as message.obj with code 20010000, so the handler reads it from obj, not
		// from the data bundle.
		Message message = adr.handler.obtainMessage(20010000);
		message.obj = map;
		message.sendToTarget();
	}

}
