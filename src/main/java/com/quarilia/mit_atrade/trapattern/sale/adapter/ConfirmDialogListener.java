package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Map;

/**
 * 
 * @description 提货申请列表适配器--提货监听器
 */
final class ConfirmDialogListener implements OnClickListener {
	final SaleAdapterPickUpApply adapter;
	final Map<String, String> map;

	ConfirmDialogListener(SaleAdapterPickUpApply adapter, Map<String, String> map) {
		this.adapter = adapter;
		this.map = map;
	}

	@Override
	public final void onClick(final View v) {
		// The row travels in message.obj with what 111111; the activity opens the details page
		// with it.
		Message message = adapter.handler.obtainMessage(111111);
		message.obj = map;
		message.sendToTarget();
	}

}
