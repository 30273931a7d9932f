package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * NewAtySet binding listener of the about-us view; the clicked view goes unchanged to onViewClicked.
 */
final class NewAtySetAboutUsClickListener extends DebouncingOnClickListener {
    final NewAtySet         set;
    final NewAtySet_ViewBinding binding;

    NewAtySetAboutUsClickListener(NewAtySet_ViewBinding binding, NewAtySet set) {
        this.binding = binding;
        this.set = set;
    }

    @Override
    public final void doClick(View view) {
        set.onViewClicked(view);
    }
}
