/*
 * Handles the confirm button of the logout popup opened by showForFragment. While the popup is
 * showing, it clears the default trade record's full and partial data, then dismisses the popup.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

/**
 * 确定监听器，清除交易记录
 */
final class LogoutClearListener implements View.OnClickListener
{
	@Override
	public final void onClick(View v)
	{
		if(LogoutDialog.popup != null && LogoutDialog.popup.isShowing())
		{
	        TradeRecord tradeRecord = ATradeApp.patternRegistry.getDefaultEntry();
	        tradeRecord.clear();
	        tradeRecord.clearPartial();
			LogoutDialog.popup.dismiss();// 销毁弹出框
		}
	}
}
