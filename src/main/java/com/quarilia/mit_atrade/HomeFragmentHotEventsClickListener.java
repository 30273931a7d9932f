package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced binding listener of the hot-events view; the view passes unchanged to HomeFragment.onViewClicked.
 */
final class HomeFragmentHotEventsClickListener extends DebouncingOnClickListener {
    final HomeFragment         homeFragment;
    final HomeFragment_ViewBinding binding;

    HomeFragmentHotEventsClickListener(HomeFragment_ViewBinding binding, HomeFragment homeFragment) {
        this.binding = binding;
        this.homeFragment = homeFragment;
    }

    @Override
    public final void doClick(View view) {
        homeFragment.onViewClicked(view);
    }
}
