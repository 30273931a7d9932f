/*
 * Debounced click forwarder built by FragmentMore_ViewBinding. Butter Knife drops rapid repeat
 * clicks until its posted re-enable runs, then doClick calls target.onViewClicked with the tapped
 * view.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FragmentMoreTransferQueryClickListener extends DebouncingOnClickListener {

    final FragmentMore_ViewBinding binding;

    final FragmentMore target;

    FragmentMoreTransferQueryClickListener(FragmentMore_ViewBinding fragmentMore_ViewBinding, FragmentMore fragmentMore) {
        this.binding = fragmentMore_ViewBinding;
        this.target = fragmentMore;
    }

    @Override
    public final void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
