/*
 * Closes its popup when the view it is attached to is clicked; PreOrderItemClickListener attaches
 * it to the popup's outer layout.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 摘排弹出框-取消点击监听器
 *
 */
final class DismissPopupClickListener implements View.OnClickListener{
	final PreOrdersFragment host;
	final PopupWindow popup;
	
	DismissPopupClickListener(PreOrdersFragment fragment, PopupWindow popup){
		this.host = fragment;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();	
	}
}
