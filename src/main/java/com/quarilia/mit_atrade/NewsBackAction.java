/*
 * Debounced click handler that sends the tap to the news activity's onBackPressed, so it follows
 * the activity's normal back handling.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class NewsBackAction
  extends DebouncingOnClickListener
{
  final AtyNews_ViewBinding binding;
  final AtyNews activity;

  NewsBackAction(AtyNews_ViewBinding paramAtyNews_ViewBinding, AtyNews paramAtyNews)
  {
    binding = paramAtyNews_ViewBinding;
    activity = paramAtyNews;
  }

  @Override
  public final void doClick(View paramView)
  {
    activity.onBackPressed();
  }
}
