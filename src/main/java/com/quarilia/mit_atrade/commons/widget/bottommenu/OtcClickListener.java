package com.quarilia.mit_atrade.commons.widget.bottommenu;

import android.app.Activity;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.tab.TabBarConfig;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyFragmentTransaction;

/**
 * The second item of the regular popup. It sets the OTC pattern first, so the trade record looked
 * up below is the OTC one.
 */
final class OtcClickListener implements View.OnClickListener {
    final BottomMenuView owner;
    final int position;

    OtcClickListener(BottomMenuView bottommenuview, int i) {
        owner = bottommenuview;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        // The tabs of the pattern left; OTC has no 自选 page, so only its 行情 (0) answers the others.
        String layoutInflater[] = ATradeApp.patternRegistry.getAdapter().getTitles();
        ATradeApp.currentPattern = ATradePattern.EnumPattern.OTC;
        // On the last tab the OTC trade page opens only with an OTC account, otherwise login
        // opens. Other tabs open the OTC quotation page.
        if (position == layoutInflater.length - 1) {
        	if(ATradeApp.patternRegistry.getEntryByName(ATradeApp.currentPattern.toString()).getAccount() != null){
        		 BottomMenuView.launchActivity(view.getContext(),OtcAtyFragmentTransaction.class);
        	}else{
        	   BottomMenuView.launchActivity(view.getContext(), AtyLogin.class);
        	}
        } else {
        	AppLog.logInfo(BottomMenuView.TAG, "2、进入OTC交易模式==============>"+position);
        	AppLog.logInfo(BottomMenuView.TAG, "2、进入OTC交易模式==============>"+TabBarConfig.getPageClasses()[0]);
            BottomMenuView.launchActivity(view.getContext(), TabBarConfig.getPageClasses()[0]);
        }
        // The popup is dismissed before the page finishes. The view's context must be an Activity,
        // because it is cast and finished after the new page is started.
        if (owner.popupWindow != null && owner.popupWindow.isShowing())
            owner.popupWindow.dismiss();
        Activity activity = (Activity) view.getContext();
        activity.finish();
    }
}
