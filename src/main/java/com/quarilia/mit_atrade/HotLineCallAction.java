/*
 * Debounced click handler that calls the hotline activity's call method. The ButterKnife base
 * class filters rapid repeat taps, so one burst of taps starts only one call.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HotLineCallAction
  extends DebouncingOnClickListener
{
  final AtyHotLine_ViewBinding binding;
  final AtyHotLine activity;

  HotLineCallAction(AtyHotLine_ViewBinding paramAtyHotLine_ViewBinding, AtyHotLine paramAtyHotLine)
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
