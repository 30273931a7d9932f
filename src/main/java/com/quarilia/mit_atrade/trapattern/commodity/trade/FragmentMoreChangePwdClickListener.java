/*
 * Forwards clicks on one view of FragmentMore's layout to the fragment's shared click method,
 * which gets the view itself and not an id or action code.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced through DebouncingOnClickListener. The clicked view is handed to
 * FragmentMore.onViewClicked unchanged.
 */
final class FragmentMoreChangePwdClickListener extends DebouncingOnClickListener {

    final FragmentMore_ViewBinding binding;

    final FragmentMore target;

    FragmentMoreChangePwdClickListener(FragmentMore_ViewBinding fragmentMore_ViewBinding, FragmentMore fragmentMore) {
        this.binding = fragmentMore_ViewBinding;
        this.target = fragmentMore;
    }

    @Override
    public final void doClick(View view) {
        // Reached only by clicks that pass the debounce; taps that come before it resets are
        // dropped before this point.
        this.target.onViewClicked(view);
    }
}
