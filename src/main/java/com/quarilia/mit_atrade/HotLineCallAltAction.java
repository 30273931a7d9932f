/*
 * Second debounced handler that calls the hotline activity's call method, like HotLineCallAction,
 * so two separate views can start a call. Rapid repeat taps are filtered.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HotLineCallAltAction
        extends DebouncingOnClickListener
{
    final AtyHotLine_ViewBinding binding;
    final AtyHotLine activity;

    HotLineCallAltAction(AtyHotLine_ViewBinding paramAtyHotLine_ViewBinding, AtyHotLine paramAtyHotLine)
    {
        binding = paramAtyHotLine_ViewBinding;
        activity = paramAtyHotLine;
    }

    @Override
    public final void doClick(View paramView)
    {
        activity.call();
    }
}
