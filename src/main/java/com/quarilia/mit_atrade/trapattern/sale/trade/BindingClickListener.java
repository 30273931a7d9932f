/*
 * ButterKnife-style click binding that passes clicks on a BuyingRecommend view on to that screen's
 * onViewClicked handler.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BindingClickListener extends DebouncingOnClickListener
  {
  final BuyingRecommend_ViewBinding	binding;
  final BuyingRecommend	target;

  BindingClickListener(final BuyingRecommend_ViewBinding binding, final BuyingRecommend target)
    {
    this.binding = binding;
    this.target = target;
    }

  @Override
  public final void doClick(final View p0)
    {
    // Runs only for clicks the debouncing base class lets through.
    this.target.onViewClicked(p0);
    }
  }
