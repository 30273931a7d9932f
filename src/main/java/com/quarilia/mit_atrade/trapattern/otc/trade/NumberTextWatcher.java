/*
 * Keeps an OtcAtyTransMarketCP quantity input numeric, and uses the activity's isAutoRefresh flag
 * to tell its own writes apart from user edits.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

final class NumberTextWatcher implements TextWatcher {

    final OtcAtyTransMarketCP activity;

    NumberTextWatcher(OtcAtyTransMarketCP activity) {

        this.activity = activity;
    }


    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        if (activity.isAutoRefresh) {
        }

    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // a non-numeric entry is reset to "1"

        if (!activity.isAutoRefresh) {
            if (!NumberUtil.isNumeric(editable.toString().trim())) {

                // setText fires this watcher again, so the flag is raised first and the nested
                // call skips the check. Clearing it afterwards lets later user edits be checked.
                activity.isAutoRefresh = true;
                activity.etNum.setText("1");

                activity.isAutoRefresh = false;

            }
        }

    }
}
