/*
 * Shows the logout confirmation popup in two variants that differ only in the confirm action.
 * showForFragment wires LogoutClearListener, which clears the trade records and leaves the user on
 * the current screen. showForActivity wires LogoutRedirectListener, which also opens LoginActivity
 * from the activity field. Both variants write the same static popup field that the listeners test
 * with isShowing, so the latest call's popup is the one they act on.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 退出登录确认框
 */
public class LogoutDialog
{

	private static final String	logTag	= AppLog.simpleNameOf(LogoutDialog.class, true);
	
    /**
     * Set by showForActivity. LogoutRedirectListener starts the login screen from this field.
     */
    static Activity activity;
    /**
     * Set by showForFragment; it is the fragment counterpart of the activity field above.
     */
    static FragmentActivity fragmentActivity;
	static PopupWindow popup;
	
	/**
	 * Confirm only clears records here; cancel goes to LogoutCancelListener in both variants.
	 */
	public static void showForFragment(FragmentActivity activity)
	{
		LogoutDialog.fragmentActivity = activity;
	    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    //Inflate the view from a predefined XML layout
	    View layout = inflater.inflate(R.layout.dialog_logout, null, /*attachToRoot*/true);
	    ImageButton cancleButton = (ImageButton) layout.findViewById(R.id.logout_bt_cancle);
	    ImageButton sureButton = (ImageButton) layout.findViewById(R.id.logout_bt_sure);
	    
	    cancleButton.requestFocus();
	    cancleButton.setOnClickListener(new LogoutCancelListener());
	    sureButton.setOnClickListener(new LogoutClearListener());
		// FILL_PARENT in both dimensions with focusable true, so the popup covers the window and
		// takes key input.
		popup = new PopupWindow(layout, android.view.ViewGroup.LayoutParams.FILL_PARENT, 
	            android.view.ViewGroup.LayoutParams.FILL_PARENT, true);
	    popup.setBackgroundDrawable(new BitmapDrawable());
	    popup.showAtLocation(layout,Gravity.CENTER,0,0);
	    popup.update();
	}
	
	public static void showForActivity(Activity activity)
	{
		// This must be set before any confirm click, since LogoutRedirectListener starts
		// LoginActivity from this field.
		LogoutDialog.activity = activity;
	    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    //Inflate the view from a predefined XML layout
	    View layout = inflater.inflate(R.layout.dialog_logout, null, /*attachToRoot*/true);
	    ImageButton cancleButton = (ImageButton) layout.findViewById(R.id.logout_bt_cancle);
	    ImageButton sureButton = (ImageButton) layout.findViewById(R.id.logout_bt_sure);
	    
	    cancleButton.requestFocus();
	    cancleButton.setOnClickListener(new LogoutCancelListener());
	    // Confirm dismisses, clears records and redirects to the login screen.
	    sureButton.setOnClickListener(new LogoutRedirectListener());
		popup = new PopupWindow(layout, android.view.ViewGroup.LayoutParams.FILL_PARENT, 
	            android.view.ViewGroup.LayoutParams.FILL_PARENT, true);
	    popup.setBackgroundDrawable(new BitmapDrawable());
	    popup.showAtLocation(layout,Gravity.CENTER,0,0);
	    popup.update();
	}
}
