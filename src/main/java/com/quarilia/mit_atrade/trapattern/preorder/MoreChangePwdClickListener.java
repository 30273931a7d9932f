/*
 * Forwards taps on the change-password view to XhbpFragmentMore.onViewClicked, the same method the
 * other More listeners call.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MoreChangePwdClickListener extends DebouncingOnClickListener {
    final XhbpFragmentMore_ViewBinding binding;
    final XhbpFragmentMore fragment;

    MoreChangePwdClickListener(XhbpFragmentMore_ViewBinding b, XhbpFragmentMore fragment) {
        this.binding = b;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        // Butterknife's base class calls doClick only for taps it does not debounce.
        this.fragment.onViewClicked(view);
    }
}
