/*
 * Debounced click listener for one BusinessFragment view. Accepted clicks reach doClick through
 * DebouncingOnClickListener, and doClick passes the view on to fragment.onClick.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

 final class BusinessFragmentServiceClickListener extends DebouncingOnClickListener{

    final BusinessFragment_ViewBinding binding;
    final BusinessFragment fragment;

    BusinessFragmentServiceClickListener(final BusinessFragment_ViewBinding binding1, BusinessFragment target) {
        binding = binding1;
        fragment = target;
    }

    @Override
    public final void doClick(View v) {
        fragment.onClick(v);
    }
}
