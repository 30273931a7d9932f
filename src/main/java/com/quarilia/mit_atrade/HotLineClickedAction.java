/*
 * Debounced click handler that calls the hotline activity's clicked method. The ButterKnife base
 * class filters rapid repeat taps before doClick runs.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HotLineClickedAction
        extends DebouncingOnClickListener
{
  final AtyHotLine_ViewBinding binding;
  final AtyHotLine activity;

  HotLineClickedAction(AtyHotLine_ViewBinding paramAtyHotLine_ViewBinding, AtyHotLine paramAtyHotLine)
  {
    binding = paramAtyHotLine_ViewBinding;
    activity = paramAtyHotLine;
  }

  @Override
  public final void doClick(View paramView)
  {
    activity.clicked();
  }
}
