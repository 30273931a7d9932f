/*
 * Only makes tvRight visible; nothing in this task ever hides it again.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;

/**
 * 显示标题栏右侧的“品种详情”入口
 */
final class RightViewShowTask implements Runnable {
    final AtyPlaceOrder order;

    RightViewShowTask(AtyPlaceOrder order) {
        this.order = order;
    }

    @Override
    public final void run() {
        order.tvRight.setVisibility(View.VISIBLE);
    }
}
