/*
 * ButterKnife-style click binding that forwards a clicked view to BuyingRecommend.onViewClicked
 * for the target screen.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class BindingClickListenerAlt extends DebouncingOnClickListener
  {
  final BuyingRecommend_ViewBinding	binding;
  final BuyingRecommend	target;

  BindingClickListenerAlt(final BuyingRecommend_ViewBinding binding, final BuyingRecommend target)
    {
    this.binding = binding;
    this.target = target;
    }

  @Override
  public final void doClick(final View p0)
    {
    // Reached only for clicks the debouncing base class does not drop.
    this.target.onViewClicked(p0);
    }
  }
