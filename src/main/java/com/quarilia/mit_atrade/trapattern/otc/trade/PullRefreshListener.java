/*
 * Pull-to-refresh handler for the position list that pages backward or forward by moving
 * fragment.requestSeq. When a page is still loading or there is no page to move to, it sends
 * message 20001 to the fragment's UI handler instead.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Message;
import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final OtcOpenClosePositionFragment fragment;
	PullRefreshListener(OtcOpenClosePositionFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh()
	{
		if (!fragment.pageLoading && fragment.requestSeq > 3)
		{
			fragment.loadMode = -1;// 下拉
			fragment.loadData();
			// With requestSeq at 5, this queries page 2 and then leaves requestSeq at 4.
			fragment.tradeController.queryPage(fragment.requestSeq - 3);
			fragment.requestSeq--;
		} else
		{
			Message msg = fragment.uiHandler.obtainMessage(20001);
			msg.sendToTarget();
		}
	}

	@Override
	public void onPullUpToRefresh()
	{
		if (!fragment.pageLoading && fragment.requestSeq < fragment.totalPage)
		{
			fragment.loadMode = 1;// 上拉
			fragment.loadData();
			fragment.tradeController.queryPage(++fragment.requestSeq);
		} else
		{
			Message msg = fragment.uiHandler.obtainMessage(20001);
			msg.sendToTarget();
		}
	}

}
