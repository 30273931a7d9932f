package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

final class StartDateClickListener2 implements View.OnClickListener {
    final DistributionFragment fragment;
    StartDateClickListener2(final DistributionFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(final View v) {
        // This re-arms the flag so a date chosen in this dialog can start one query.
        this.fragment.needQuery = true;
        this.fragment.startDialog.show();
    }
}
