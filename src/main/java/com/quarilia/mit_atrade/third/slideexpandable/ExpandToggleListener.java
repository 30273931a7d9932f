package com.quarilia.mit_atrade.third.slideexpandable;

import android.view.View;

/** Toggles a row's expandable part on a tap on the row. */
final class ExpandToggleListener implements View.OnClickListener {
    final SlideExpandableAdapter adapter;
    final View expandable;
    final int position;

    ExpandToggleListener(SlideExpandableAdapter adapter, View expandable, int position) {
        this.adapter = adapter;
        this.expandable = expandable;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.toggle(expandable, position);
    }
}
