package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced binding listener of the open-account view; the clicked view goes unchanged to HomeFragment.onViewClicked.
 */
final class HomeFragmentOpenAccountClickListener extends DebouncingOnClickListener {
    final HomeFragment         homeFragment;
    final HomeFragment_ViewBinding binding;

    HomeFragmentOpenAccountClickListener(HomeFragment_ViewBinding binding, HomeFragment homeFragment) {
        this.binding = binding;
        this.homeFragment = homeFragment;
    }

    @Override
    public final void doClick(View view) {
        homeFragment.onViewClicked(view);
    }
}
