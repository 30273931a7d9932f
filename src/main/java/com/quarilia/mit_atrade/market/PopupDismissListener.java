/*
 * Close-button listener for the ware-detail popup built in MessageHandler; it dismisses the popup
 * only while it exists and is showing, so repeated taps do nothing.
 */
package com.quarilia.mit_atrade.market;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements View.OnClickListener {
	private final AtyMarket market;
	private final PopupWindow popupWindow;

	PopupDismissListener(AtyMarket aty, PopupWindow pw) {
		market = aty;
		popupWindow = pw;
	}

	@Override
	public void onClick(View v) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
