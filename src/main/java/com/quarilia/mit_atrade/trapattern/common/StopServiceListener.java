/*
 * Handles the exit popup's confirm button. While ExitDialog.popup is showing, it stops
 * BackGoService through the activity given at construction and then calls the application's
 * exitApp.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;

/**
 * 确定监听器，停止服务方法
 */
final class StopServiceListener implements View.OnClickListener
{
	final Activity	activity;

	StopServiceListener(final Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Clicks that arrive after the popup is gone do nothing.
		if(ExitDialog.popup != null && ExitDialog.popup.isShowing())
		{
			Intent intent = new Intent(activity, BackGoService.class);
			activity.stopService(intent);
			ATradeApp.getInstance().exitApp();
		}
	}
}
