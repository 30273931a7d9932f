/*
 * Sets reloadRequested before opening the start-date picker, so a valid start date picked in that
 * dialog triggers one reload of the history orders.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

final class HisOrderStartDateClickListener implements View.OnClickListener {
    final HisOrderFragment fragment;

    HisOrderStartDateClickListener(HisOrderFragment hisOrderFragment) {
        fragment = hisOrderFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.reloadRequested = true;
        fragment.startDatePicker.show();
    }
}
