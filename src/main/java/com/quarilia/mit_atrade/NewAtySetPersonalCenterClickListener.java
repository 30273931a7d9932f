/*
 * Debounced binding listener of NewAtySet's personal-center view. Each accepted click passes the
 * view unchanged to NewAtySet.onViewClicked.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class NewAtySetPersonalCenterClickListener extends DebouncingOnClickListener {
    final NewAtySet         set;
    final NewAtySet_ViewBinding binding;

    NewAtySetPersonalCenterClickListener(NewAtySet_ViewBinding binding, NewAtySet set) {
        this.binding = binding;
        this.set = set;
    }

    @Override
    public final void doClick(View view) {
        set.onViewClicked(view);
    }
}
