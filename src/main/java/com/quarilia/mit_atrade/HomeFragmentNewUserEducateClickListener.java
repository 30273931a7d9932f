package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced binding listener of the new-user-education view; like the others, it forwards the view to onViewClicked.
 */
final class HomeFragmentNewUserEducateClickListener extends DebouncingOnClickListener {
    final HomeFragment         homeFragment;
    final HomeFragment_ViewBinding binding;

    HomeFragmentNewUserEducateClickListener(HomeFragment_ViewBinding binding, HomeFragment homeFragment) {
        this.binding = binding;
        this.homeFragment = homeFragment;
    }

    @Override
    public final void doClick(View view) {
        homeFragment.onViewClicked(view);
    }
}
