package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Map;

/**
 * 
 * @description 盘存列表适配器--申请转卖监听器
 */
final class ComboDoHandler implements OnClickListener {
	final SaleAdapterMyStock adapter;
	final Map<String, String> map;

	ComboDoHandler(SaleAdapterMyStock adapter, Map<String, String> map) {
		this.adapter = adapter;
		this.map = map;
	}

	@Override
	public final void onClick(final View v) {
		// The row travels in message.obj with what 1001; the fragment keeps it and shows the
		// confirm popup.
		Message message = adapter.handler.obtainMessage(1001);
		message.obj = map;
		message.sendToTarget();
	}

}
