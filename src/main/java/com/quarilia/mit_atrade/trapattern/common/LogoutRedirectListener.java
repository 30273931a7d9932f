package com.quarilia.mit_atrade.trapattern.common;

import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

/**
 * 确定监听器，清除交易记录并跳转到登录界面
 */
final class LogoutRedirectListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v)
	{
		// Order is: close the popup, clear both record sets, then start LoginActivity from the
		// activity stored by LogoutDialog.showForActivity.
		if(LogoutDialog.popup != null && LogoutDialog.popup.isShowing())
		{
			LogoutDialog.popup.dismiss();// 销毁弹出框
			TradeRecord tradeRecord = ATradeApp.patternRegistry.getDefaultEntry();
	        tradeRecord.clear();
	        tradeRecord.clearPartial();
	        Intent intent = new Intent();
		    intent.setClass(LogoutDialog.activity, LoginActivity.class);
		    LogoutDialog.activity.startActivity(intent);
		}
	}
}
