package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced binding listener of the more-recommend view; it also forwards the clicked view unchanged to onViewClicked.
 */
final class HomeFragmentMoreRecommendClickListener extends DebouncingOnClickListener {
    final HomeFragment         homeFragment;
    final HomeFragment_ViewBinding binding;

    HomeFragmentMoreRecommendClickListener(HomeFragment_ViewBinding binding, HomeFragment homeFragment) {
        this.binding = binding;
        this.homeFragment = homeFragment;
    }

    @Override
    public final void doClick(View view) {
        homeFragment.onViewClicked(view);
    }
}
