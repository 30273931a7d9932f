package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * NewAtySet binding listener of the version-check view; it also hands the clicked view to onViewClicked.
 */
final class NewAtySetVersionCheckClickListener extends DebouncingOnClickListener {
    final NewAtySet         set;
    final NewAtySet_ViewBinding binding;

    NewAtySetVersionCheckClickListener(NewAtySet_ViewBinding binding, NewAtySet set) {
        this.binding = binding;
        this.set = set;
    }

    @Override
    public final void doClick(View view) {
        set.onViewClicked(view);
    }
}
