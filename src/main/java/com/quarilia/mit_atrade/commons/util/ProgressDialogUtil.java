package com.quarilia.mit_atrade.commons.util;

import android.content.Context;

import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;

public final class ProgressDialogUtil {

	/**
	 * One dialog is shared app-wide, and it keeps the Context it was created with until dismiss() is called.
	 */
	private static ProgressDialog dialog;

	public static void show(Context mContext) {
		// A new dialog is created only when none is showing, so repeated calls do not stack
		// dialogs.
		if (null == dialog || !dialog.isShowing()) {
			dialog = new ProgressDialog(mContext,
					R.style.CommonProgressDialog);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}
	
	public static void showWithStyle(Context mContext,String style) {
		if (null == dialog || !dialog.isShowing()) {
			// A blank style falls back to CommonProgressDialog. style must not be null.
			if(style.trim().equals("")){
				dialog = new ProgressDialog(mContext,
						R.style.CommonProgressDialog);	
			}else{
				dialog = new ProgressDialog(mContext,
						style);
			}
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	public static void dismiss() {
		// Dismisses the dialog if it is showing, then drops the shared reference and its Context.
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
