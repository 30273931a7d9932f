/*
 * Debounced click handler that calls the message activity's onViewClicked without passing the
 * view. Rapid repeat taps are filtered by the ButterKnife base class.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MyMsgClickAction
  extends DebouncingOnClickListener
{
  final AtyMyMsg_ViewBinding binding;
  final AtyMyMsg activity;

  MyMsgClickAction(AtyMyMsg_ViewBinding paramAtyMyMsg_ViewBinding, AtyMyMsg paramAtyMyMsg)
  {
    binding = paramAtyMyMsg_ViewBinding;
    activity = paramAtyMyMsg;
  }

  @Override
  public final void doClick(View paramView)
  {
    activity.onViewClicked();
  }
}
