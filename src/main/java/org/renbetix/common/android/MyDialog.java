package org.renbetix.common.android;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;
import android.widget.TextView;

import org.renbetix.common.lang.StringUtils;

public class MyDialog  {
	/**
	 * There is one shared dialog, created by the first getInstance call. Later calls from the same
	 * screen return it unchanged and ignore their text; a call from another screen makes it anew
	 * for that screen. setText requires getInstance to have run first.
	 */
	private static Dialog dialog=null;
	public static void setText(Class RClass, String text){
		TextView tv = (TextView) dialog.findViewById(AndroidUtils.getRId(RClass,"tvLoad"));
		if(StringUtils.isEmpty(text)){
			tv.setText(AndroidUtils.getRString(RClass,"sending_request"));
		} else {
			tv.setText(text);
		}
	}
	public static Dialog getInstance(Class RClass, final Context context,String text){
		if(dialog==null || ((ContextWrapper) dialog.getContext()).getBaseContext() != context){
			dialog = new Dialog(context, AndroidUtils.getRStyle(RClass,"dialog"));
			dialog.setContentView(AndroidUtils.getRLayout(RClass,"dialog_layout"));
			WindowManager.LayoutParams p = dialog.getWindow()
					.getAttributes();
			
			p.width = (int) (AndroidUtils.getScreenWidth(context) * 0.6);
			setText(RClass,text);
		}
		return dialog;
	} 
}
