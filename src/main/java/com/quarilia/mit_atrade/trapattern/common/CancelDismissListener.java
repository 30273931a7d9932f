/*
 * Closes the exit confirmation popup stored in ExitDialog.popup on click, but only while it is
 * showing.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.view.View;

/**
 * 取消监听器
 */
final class CancelDismissListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v)
	{
		if (ExitDialog.popup != null && ExitDialog.popup.isShowing())
        {
            ExitDialog.popup.dismiss();
        }
	}
}
