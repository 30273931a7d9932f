/*
 * Debounced click handler that passes the tapped view to the funds-mode activity's TopUp method.
 * The ButterKnife base class filters rapid repeat taps before doClick runs, so a double tap starts
 * one top-up.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ChoseFundsTopUpAction
        extends DebouncingOnClickListener
{
    final AtyChoseFundsMode_ViewBinding binding;
    final AtyChoseFundsMode activity;

    ChoseFundsTopUpAction(AtyChoseFundsMode_ViewBinding paramAtyChoseFundsMode_ViewBinding, AtyChoseFundsMode paramAtyChoseFundsMode)
    {
        binding = paramAtyChoseFundsMode_ViewBinding;
        activity = paramAtyChoseFundsMode;
    }

    @Override
    public final void doClick(View paramView)
    {
        activity.TopUp(paramView);
    }
}
