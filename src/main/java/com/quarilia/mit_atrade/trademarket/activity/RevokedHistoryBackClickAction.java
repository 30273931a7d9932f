/*
 * Debounced back control for AtyRevokedHistory that routes the click into onBackPressed(),
 * matching the system back key; repeat taps in quick succession are ignored.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RevokedHistoryBackClickAction extends DebouncingOnClickListener {
    final AtyRevokedHistory_ViewBinding binding;
    final AtyRevokedHistory history;

    RevokedHistoryBackClickAction(AtyRevokedHistory_ViewBinding binding, AtyRevokedHistory history) {
        this.binding = binding;
        this.history = history;
    }

    @Override
    public final void doClick(View view) {
        history.onBackPressed();
    }
}
