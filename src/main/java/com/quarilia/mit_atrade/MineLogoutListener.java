/*
 * Handles the logout confirmation. While the shared logoutPopup is showing, it clears the default
 * TradeRecord fully and partially, closes the popup, then refreshes the fragment's account info.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

final class MineLogoutListener implements View.OnClickListener {
    final MineFragment fragment;

    MineLogoutListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // If the popup is missing or hidden, nothing is cleared.
        if (MineFragment.logoutPopup != null && MineFragment.logoutPopup.isShowing()) {
            TradeRecord record = ATradeApp.patternRegistry.getDefaultEntry();
            record.clear();
            record.clearPartial();
            MineFragment.logoutPopup.dismiss();
            // The refresh runs after the clearing so the account view reads the emptied record.
            this.fragment.refreshAccountInfo();
        }
    }
}
