/*
 * Debounced click handler that calls the stock activity's clicked method. The ButterKnife base
 * class filters rapid repeat taps before doClick runs.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MyStockClickAction
        extends DebouncingOnClickListener
{
    final AtyMyStock_ViewBinding binding;
    final AtyMyStock activity;

    MyStockClickAction(AtyMyStock_ViewBinding paramAtyMyStock_ViewBinding, AtyMyStock paramAtyMyStock)
    {
        binding = paramAtyMyStock_ViewBinding;
        activity = paramAtyMyStock;
    }

    @Override
    public final void doClick(View paramView)
    {
        activity.clicked();
    }
}
