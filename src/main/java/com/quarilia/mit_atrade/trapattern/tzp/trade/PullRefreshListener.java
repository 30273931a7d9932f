/*
 * Turns pull gestures on the deal list into page requests, and keeps pulls to one request in
 * flight through fragment.loading. When a pull cannot load, it posts 20001 so that TradeHandler
 * only ends the refresh animation.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class PullRefreshListener implements
		PullToRefreshBase.OnRefreshListener2 {
	final TzpTradeFragment fragment;

	PullRefreshListener(TzpTradeFragment fragment) {
		this.fragment = fragment;
	}

	// 下拉：加载前面的页
	@Override
	public final void onPullDownToRefresh() {
        // currentPage is the newest of up to three pages held. With pages 3 to 5 shown
        // (currentPage 5), a pull down fetches page 2 and lowers currentPage to 4.
        if (fragment.loading || fragment.currentPage <= 3) {
            Message msg = fragment.handler14.obtainMessage(20001);
            msg.sendToTarget();
        } else {
            fragment.direction = -1; // 用来标记向下滑动
            fragment.loading = true;
            fragment.helper.queryPage(fragment.currentPage - 3); // 加载前一页
            --fragment.currentPage;
        }
    }

	// 上拉：加载后面的页
	@Override
	public final void onPullUpToRefresh() {
        // maxPage is refreshed by TradeHandler from the total carried in each reply.
        if (fragment.loading || fragment.currentPage >= fragment.maxPage) {
            Message msg = fragment.handler14.obtainMessage(20001);
            msg.sendToTarget();
        } else {
            fragment.direction = 1; // 用来标记向上滑动
            fragment.loading = true;
            fragment.helper.queryPage(++fragment.currentPage); // 加载下一页
        }
    }
}
