/*
 * Debounced click listener from the mall fragment's view binding. Each click that passes the
 * debounce goes with its view to MallFragment.onClick.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MallClickListener extends DebouncingOnClickListener {
    final MallFragment         fragment;
    final MallFragment_ViewBinding binding;

    MallClickListener(MallFragment_ViewBinding binding, MallFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onClick(view);
    }
}
