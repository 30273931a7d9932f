/*
 * Handles both pull directions on the message list: pulling down replays a click on the radio
 * button for the current filter so the list reloads with it, and pulling up only ends the refresh.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.widget.ListView;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * 消息列表下拉刷新：按当前筛选条件重新读取消息；上拉没有更多数据，只结束刷新。
 */
final class MsgListListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final AtyMsgList list;

    MsgListListener(AtyMsgList list) {
        this.list = list;
    }

    @Override
    public final void onPullDownToRefresh() {
        // filterType 1 picks the unread button, 2 the read button, and any other value falls back
        // to all.
        int id = list.filterType == 1 ? R.id.radioUnRead : (list.filterType == 2 ? R.id.radioRead : R.id.radioAll);
        list.onClick(list.findViewById(id));
        list.listView.onRefreshComplete();
    }

    @Override
    public final void onPullUpToRefresh() {
        list.listView.onRefreshComplete();
    }
}
