/*
 * Handles the first row of the OTC popup: it switches the app to the JQ pattern, opens the page
 * for the tapped tab, then dismisses the popup and finishes the current activity.
 */
package com.quarilia.mit_atrade.commons.widget.bottommenu;

import android.app.Activity;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.widget.tab.TabBarConfig;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

final class JqClickListener implements View.OnClickListener {
    final BottomMenuView owner;
    final int position;

    JqClickListener(BottomMenuView bottommenuview, int i) {
        owner = bottommenuview;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        // The tabs of the pattern left (OTC); its last tab leads to JQ's last page.
        String layoutInflater[] = ATradeApp.patternRegistry.getAdapter().getTitles();
        // Set before the lookup below, so the account check reads the JQ record.
        ATradeApp.currentPattern = ATradePattern.EnumPattern.JQ;
        if (position == layoutInflater.length - 1) {
        	if(ATradeApp.patternRegistry.getEntryByName(ATradeApp.currentPattern.toString()).getAccount() != null){
        		 // With a JQ account, the last entry of the page class array opens.
        		 BottomMenuView.launchActivity(view.getContext(),TabBarConfig.getPageClasses()[TabBarConfig.getPageClasses().length - 1]);
        	}else{
        	   // Without an account, the login activity opens instead.
        	   BottomMenuView.launchActivity(view.getContext(), AtyLogin.class);
        	}
        } else {
            BottomMenuView.launchActivity(view.getContext(), TabBarConfig.getPageClasses()[position]);
        }
        // Dismissed here because the activity that hosts it is finished next.
        if (owner.popupWindow != null && owner.popupWindow.isShowing())
        	owner.popupWindow.dismiss();
        // Requires an activity context; finishing it removes the page the popup was opened from.
        Activity activity = (Activity) view.getContext();
        activity.finish();
    }
}
