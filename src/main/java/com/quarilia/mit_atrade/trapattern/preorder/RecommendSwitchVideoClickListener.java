/*
 * Forwards a debounced click to recommend.onViewClicked with the clicked view; ButterKnife's
 * DebouncingOnClickListener ignores further clicks on any debounced view until its reset runs on
 * the main thread.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RecommendSwitchVideoClickListener extends DebouncingOnClickListener {
    final XhbpBuyingRecommend_ViewBinding binding;
    final XhbpBuyingRecommend recommend;

    RecommendSwitchVideoClickListener(XhbpBuyingRecommend_ViewBinding xhbpBuyingRecommend_ViewBinding,
                              XhbpBuyingRecommend xhbpBuyingRecommend) {
        binding = xhbpBuyingRecommend_ViewBinding;
        recommend = xhbpBuyingRecommend;
    }

    @Override
    public void doClick(View view) {
        recommend.onViewClicked(view);
    }
}
