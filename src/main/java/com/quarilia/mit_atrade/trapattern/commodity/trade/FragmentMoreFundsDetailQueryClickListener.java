/*
 * Butter Knife click listener for one FragmentMore view. DebouncingOnClickListener drops clicks
 * that arrive before the re-enable it posts after a handled click. doClick then hands the tapped
 * view to target.onViewClicked, so the shared method gets the exact view.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FragmentMoreFundsDetailQueryClickListener extends DebouncingOnClickListener {

    final FragmentMore_ViewBinding binding;

    final FragmentMore target;

    FragmentMoreFundsDetailQueryClickListener(FragmentMore_ViewBinding fragmentMore_ViewBinding, FragmentMore fragmentMore) {
        this.binding = fragmentMore_ViewBinding;
        this.target = fragmentMore;
    }

    @Override
    public final void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
