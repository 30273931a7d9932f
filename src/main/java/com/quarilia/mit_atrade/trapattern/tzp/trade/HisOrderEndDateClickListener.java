/*
 * Sets reloadRequested and then opens the end-date picker, so a valid end date picked in that
 * dialog reloads the history list.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

final class HisOrderEndDateClickListener implements View.OnClickListener {
    final HisOrderFragment fragment;

    HisOrderEndDateClickListener(HisOrderFragment hisOrderFragment) {
        fragment = hisOrderFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.reloadRequested = true;
        fragment.endDatePicker.show();
    }
}
