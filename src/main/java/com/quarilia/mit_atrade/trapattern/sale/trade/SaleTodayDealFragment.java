/*
 * Fragment that shows deal records in a pull-to-refresh list, fetched page by page through
 * TradeAdapter.sendMtxhfs1012 in HisDealTask. pageIndex holds the last page asked for: loadData
 * and pull-down restart at 1, pull-up asks for the next one. loadDealPage keeps at most one task
 * running, and onPostExecute replaces or extends dealList, or steps pageIndex back when a page
 * comes back empty.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.TodayDealQueryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SaleTodayDealFragment
		extends BaseFragment
{
	private static final String			logTag15		= AppLog
																.simpleNameOf(SaleTodayDealFragment.class,
																		true);
	private PullToRefreshListView		listView;
	private TodayDealQueryAdapter<Map<String, String>> adapter;	// 数据适配器
	private TradeRecord					account;
	private View						rootView;
	private HisDealTask					hisDealTask;
	/**
	 * Shared with the adapter, which is built on this same list, so changes here show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Map<String, String>> dealList		= new ArrayList<>();
	/**
	 * Last page requested; 0 means none yet. Package-private so SaleTodayDealRefreshListener can
	 * move it.
	 */
	int									pageIndex		= 0;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.context = this.getActivity();

		this.account = ATradeApp.patternRegistry.getDefaultEntry();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState)
	{
		this.rootView = inflater.inflate(R.layout.sale_trade_today_deal_query,
				container, false);

		this.adapter = new TodayDealQueryAdapter<Map<String, String>>(
				this.context, this.dealList);
		this.listView = (PullToRefreshListView) this.rootView
				.findViewById(R.id.tzp_subscribe_listview);
		this.listView.setAdapter(this.adapter);

		this.listView.setMode(PullToRefreshBase.Mode.BOTH); // 设置上下拉刷新
		this.listView
				.setOnRefreshListener(new SaleTodayDealRefreshListener(this));

		// 设置视图显示完毕
		this.stopped = true;
		// 单独显示（更多页面中）时即为可见，立即加载
		this.visible = true;
		this.loadData();

		return this.rootView;
	}

	@Override
	protected final void loadData()
	{
		if (this.visible && this.stopped)
		{

			// Always restarts from page 1: the index is reset to 0 and pre-incremented, so "1" is
			// sent and onPostExecute clears the old rows.
			this.pageIndex = 0;
			this.loadDealPage(++this.pageIndex);
		}
	}

	final void loadDealPage(final int page)
	{
		// Created lazily on the first call; later calls reuse it only while it has not run.
		if (this.hisDealTask == null)
		{
			this.hisDealTask = new HisDealTask();
		}

		if (CommonUtils.isNetworkAvailable(this.context))
		{
			// An AsyncTask can execute only once, so a PENDING task is started, a RUNNING one
			// turns this request into a logged no-op, and a FINISHED one is replaced by a new
			// task.
			if (this.hisDealTask.getStatus() == AsyncTask.Status.PENDING)
			{
				this.hisDealTask.execute(String.valueOf(page));
			} else if (this.hisDealTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				AppLog.logDebug(SaleTodayDealFragment.logTag15,
						"mGetHisDealTask() is running");
			} else if (this.hisDealTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				this.hisDealTask = new HisDealTask();
				this.hisDealTask.execute(String.valueOf(page));
			}
		} else
		{
			this.showToast(R.string.network_except);
			this.listView.onRefreshComplete();
			// Roll back the index the caller already advanced; e.g. pull-up from page 2 made it 3,
			// and it returns to 2 so the next pull asks for 3 again.
			this.pageIndex = page - 1;
		}
	}

	private final class HisDealTask
			extends AsyncTask<String, Integer, Object>
	{
		private HisDealTask()
		{
		}

		@Override
		protected final Object doInBackground(final String... params)
		{
			final Map<String, String> parmVal = new HashMap<String, String>();
			parmVal.put("TRADERID", SaleTodayDealFragment.this.account.getAccount());
			parmVal.put("TRADEPWD", SaleTodayDealFragment.this.account.getMarket());
			parmVal.put("PAGEINDEX", params[0]);

			return new TradeAdapter().sendMtxhfs1012(parmVal);
		}

		@Override
		protected final void onPostExecute(final Object result)
		{
			final Map<String, Object> response = (Map<String, Object>) result;

			super.onPostExecute(response);

			SaleTodayDealFragment.this.listView.onRefreshComplete();

			if (CommonUtils.isStateOk(response))
			{
				final ArrayList<Map<String, String>> resultList = (ArrayList<Map<String, String>>) response
						.get("DATAS");
				if ((resultList != null) && (resultList.size() > 0))
				{
					// Checks the fragment's current pageIndex, not the page this task was started
					// with; page 1 means the list is replaced rather than appended.
					if (SaleTodayDealFragment.this.pageIndex == 1)
					{
						SaleTodayDealFragment.this.dealList.clear();
					}
					SaleTodayDealFragment.this.dealList.addAll(resultList);
					SaleTodayDealFragment.this.adapter.notifyDataSetChanged();
				} else
				{
					if (SaleTodayDealFragment.this.pageIndex == 1)
					{
						SaleTodayDealFragment.this.dealList.clear();
						SaleTodayDealFragment.this.adapter.notifyDataSetChanged();
						SaleTodayDealFragment.this.showToast(R.string.no_data);
					} else
					{
						SaleTodayDealFragment.this.showToast(R.string.no_more_data);
					}
					// An empty page is undone so the next pull-up asks for the same page again,
					// e.g. page 3 empty leaves pageIndex at 2.
					SaleTodayDealFragment.this.pageIndex -= 1;
				}
			} else
			{
				// Responses that CommonUtils.isStateOk rejects go to the inherited error handler
				// and leave the list as it is.
				SaleTodayDealFragment.this.errorMsgHandler
					.handleResponse(null, SaleTodayDealFragment.this.context, response, true);
			}
		}

		@Override
		protected final void onPreExecute()
		{
			super.onPreExecute();
		}
	}
}
