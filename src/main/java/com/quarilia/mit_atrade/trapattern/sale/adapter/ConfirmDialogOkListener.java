/*
 * Handles the confirm button of the order confirmation dialog. It closes the dialog, then sends
 * message 10012 with the order to the pre-order adapter's handler.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Message;

import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;

final class ConfirmDialogOkListener implements OnClickListener {
	final ConfirmOrderClickListener parent;
	final EntyPreOrder order;

	ConfirmDialogOkListener(final ConfirmOrderClickListener parent, final EntyPreOrder order) {
		this.parent = parent;
		this.order = order;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		final Message msg = this.parent.adapter.handler.obtainMessage(10012);
		// The order goes into the data bundle under "MAP", the same key that
		// SendOrderClickListener uses with code 10013.
		msg.getData().putSerializable("MAP", this.order);
		msg.sendToTarget();
	}

}
