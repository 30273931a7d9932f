/*
 * Debounced click handler that passes the tapped view to the more-menu activity's onViewClicked,
 * so that method can branch on the view. Rapid repeat taps are filtered by the base class.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MoreMenuViewClickAction
        extends DebouncingOnClickListener
{
  final AtyMoreMenu_ViewBinding binding;
  final AtyMoreMenu activity;

  MoreMenuViewClickAction(AtyMoreMenu_ViewBinding paramAtyMoreMenu_ViewBinding, AtyMoreMenu paramAtyMoreMenu)
  {
    binding = paramAtyMoreMenu_ViewBinding;
    activity = paramAtyMoreMenu;
  }

  @Override
  public final void doClick(View paramView)
  {
    activity.onViewClicked(paramView);
  }
}
