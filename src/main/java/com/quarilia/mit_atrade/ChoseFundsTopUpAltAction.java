/*
 * Debounced click handler that makes the same TopUp call as ChoseFundsTopUpAction, passing the
 * tapped view, so a second view can start a top-up. Rapid repeat taps are filtered by the base
 * class.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ChoseFundsTopUpAltAction
        extends DebouncingOnClickListener
{
    final AtyChoseFundsMode_ViewBinding binding;
    final AtyChoseFundsMode activity;

    ChoseFundsTopUpAltAction(AtyChoseFundsMode_ViewBinding paramAtyChoseFundsMode_ViewBinding, AtyChoseFundsMode paramAtyChoseFundsMode)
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
