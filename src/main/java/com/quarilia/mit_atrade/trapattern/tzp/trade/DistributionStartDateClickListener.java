/*
 * Opens the start-date picker of a DistributionFragment when its start-date text is clicked, and
 * sets needQuery so the picked date can start one query.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

final class DistributionStartDateClickListener implements View.OnClickListener {
    final DistributionFragment fragment;
    DistributionStartDateClickListener(final DistributionFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(final View v) {
        this.fragment.needQuery = true;
        this.fragment.startDialog.show();
    }
}
