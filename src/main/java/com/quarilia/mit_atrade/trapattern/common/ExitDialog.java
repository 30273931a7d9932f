/*
 * Shows a full-screen, focusable confirmation popup for leaving the app. The static popup field is
 * shared with CancelDismissListener, which only dismisses it, and StopServiceListener, which stops
 * the background service and exits. Both listeners act only while the popup is showing.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 退出程序确认框
 */
public class ExitDialog
{

	private static final String	logTag	= AppLog.simpleNameOf(ExitDialog.class, true);
	
    private static Activity activity;
	/**
	 * Package-visible so the listeners can test isShowing; each show call replaces it with the new
	 * popup.
	 */
	static PopupWindow popup;
	
	public static void show(Activity activity)
	{
		ExitDialog.activity = activity;
	    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    //Inflate the view from a predefined XML layout
	    View layout = inflater.inflate(R.layout.dialog_exit, null, /*attachToRoot*/true);
	    ImageButton cancleButton = (ImageButton) layout.findViewById(R.id.exit_bt_cancle);
	    ImageButton sureButton = (ImageButton) layout.findViewById(R.id.exit_bt_sure);
	    
	    // Focus starts on the cancel button, not on the one that exits.
	    cancleButton.requestFocus();
	    cancleButton.setOnClickListener(new CancelDismissListener());
	    // The listener keeps its own activity reference for stopService.
	    sureButton.setOnClickListener(new StopServiceListener(activity));
		popup = new PopupWindow(layout, android.view.ViewGroup.LayoutParams.FILL_PARENT,
	            android.view.ViewGroup.LayoutParams.FILL_PARENT, true);
	    popup.setBackgroundDrawable(new BitmapDrawable());
	    popup.showAtLocation(layout,Gravity.CENTER,0,0);
	    popup.update();
	}
}
