/*
 * Keeps TradeListFragment.firstVisibleItem current as the list scrolls. SlideTouchListener reads
 * it and lets the header slide back only while the top row is first. Scroll-state changes are
 * ignored.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.widget.AbsListView;

final class ScrollPositionListener implements AbsListView.OnScrollListener {

    final TradeListFragment host;

    ScrollPositionListener(TradeListFragment source) {
        host = source;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        host.firstVisibleItem = firstVisibleItem;
    }
}
