/*
 * When its menu item becomes checked, it sets funds.which to sd_menu_item_today_detail, titles the
 * screen with a fixed transfer-record label and commits the fragment.
 */
package com.quarilia.mit_atrade.funds;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.kjds.n01.R;

final class TodayDetailCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AtyFragmentFunds funds;

    TodayDetailCheckListener(AtyFragmentFunds atyfragmentfunds) {
        funds = atyfragmentfunds;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Unchecking does nothing; only the change to checked switches the screen.
        if (flag) {
            funds.which = R.id.sd_menu_item_today_detail;
            funds.titleView.setText("转账记录");
            funds.commitFragment();
        }
    }
}
