/*
 * Dialog button handler that turns the fragment's order button back on and closes the dialog,
 * whichever button was pressed.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	final OtcOpenClosePositionFragment fragment;

	DismissClickListener(OtcOpenClosePositionFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		fragment.orderButton.setEnabled(true);
		dialog.dismiss();
	}
}
