/*
 * Handles the back and more buttons of AtyFragmentTransactionMore. More toggles its sliding menu,
 * and back calls its onBackPressed, which finishes the activity.
 */
package com.quarilia.mit_atrade.trapattern;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.kjds.n01.R;

final class TransactionMoreClickListener implements View.OnClickListener {
    final AtyFragmentTransactionMore activity;

    TransactionMoreClickListener(AtyFragmentTransactionMore activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final AtyFragmentTransactionMore activity = this.activity;
        // For either button, the soft keyboard of any focused view is hidden before the action
        // runs.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.trade_more_ibtn_more:
                activity.slidingMenu.toggleMenu();
                break;
            case R.id.trade_more_ibtn_back:
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
