package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced binding listener of the live view; it routes the clicked view to onViewClicked.
 */
final class HomeFragmentLiveClickListener extends DebouncingOnClickListener {
    final HomeFragment         homeFragment;
    final HomeFragment_ViewBinding binding;

    HomeFragmentLiveClickListener(HomeFragment_ViewBinding binding, HomeFragment homeFragment) {
        this.binding = binding;
        this.homeFragment = homeFragment;
    }

    @Override
    public final void doClick(View view) {
        homeFragment.onViewClicked(view);
    }
}
