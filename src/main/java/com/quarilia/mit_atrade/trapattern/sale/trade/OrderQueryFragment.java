/*
 * Shows the order query (订单查询) for the default account entry in a pull-to-refresh list backed by
 * dataList. onCreateView asks loadPage for page 1, and OrderRefreshListener increments pageIndex
 * before each later call. loadPage starts an OrderQueryTask unless one is already running, and
 * creates a new task once the previous one has finished. Every non-empty response replaces the
 * whole list.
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
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.OrderQueryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单查询
 */
public final class OrderQueryFragment extends BaseFragment {
	private static final String TAG = AppLog
			.simpleNameOf(OrderQueryFragment.class, true);

	private View rootView;
	private PullToRefreshListView listView;
	private OrderQueryAdapter<Map<String, String>> adapter;

	private TradeRecord account;
	private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	/**
	 * Holds the current or most recent task, so loadPage can check whether a request is still
	 * running.
	 */
	private OrderQueryTask task;
	/**
	 * OrderRefreshListener advances this before each loadPage call. No code here reads it back or
	 * rolls it back.
	 */
	int pageIndex = 0;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		// The entry is read once in onCreate, and every request uses it.
		account = ATradeApp.patternRegistry.getDefaultEntry();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.sale_trade_order_query, container,
				false);

		adapter = new OrderQueryAdapter<Map<String, String>>(context, dataList);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.tzp_subscribe_listview);

		listView.setAdapter(adapter);
		// BOTH lets the list fire both pull-down and pull-up callbacks to OrderRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new OrderRefreshListener(this));

		pageIndex = 0;
		// pageIndex is reset and pre-incremented, so the first call passes 1.
		loadPage(++pageIndex);
		return rootView;
	}

	/**
	 * Same once-only AsyncTask handling as HisDealFragment; offline shows a toast and closes the
	 * refresh.
	 */
	final void loadPage(final int index) {
		if (task == null) {
			task = new OrderQueryTask();
		}

		if (CommonUtils.isNetworkAvailable(context)) {
			if (task.getStatus() == AsyncTask.Status.PENDING) {
				// Unlike HisDealFragment, pageIndex is not set here, because callers advance it
				// before calling.
				task.execute(String.valueOf(index));
			} else if (task.getStatus() == AsyncTask.Status.RUNNING) {
				// Cannot execute task: the task is already running.
				AppLog.logDebug(TAG, "mGetHisDealTask() is running");
			} else if (task.getStatus() == AsyncTask.Status.FINISHED) {
				// Cannot execute task: the task has already been executed (a
				// task can be executed only once)
				task = new OrderQueryTask();
				task.execute(String.valueOf(index));
			}

		} else {
			// When offline no task starts. The refresh indicator is closed here so the pull
			// gesture does not stay open.
			listView.onRefreshComplete();
			showToast(R.string.network_except);
		}
	}

	private final class OrderQueryTask extends
			AsyncTask<String, Integer, Object> {

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected final Object doInBackground(final String... params) {
			Map<String, String> requestParams = new HashMap<String, String>();
			// Only TRADERNO and TRADEPWD go into the request, taken from the entry's contract
			// number and ware id. The page string in params is not added to the map.
			requestParams.put("TRADERNO", account.getContractNo());
			requestParams.put("TRADEPWD", account.getWareId());
			return new TradeAdapter().sendTfs2007(requestParams);
		}

		@SuppressWarnings({ "unchecked" })
		@Override
		protected final void onPostExecute(final Object result) {
			super.onPostExecute(result);
			Map<String, Object> resultMap = (Map<String, Object>) result;
			AppLog.logDebug(TAG,
					JsonUtil.formatJson(resultMap.toString(), "  "));
			// The refresh indicator is closed before the state check, so it also stops when the
			// response is an error.
			listView.onRefreshComplete();
			if (CommonUtils.isStateOk(resultMap)) {
				List<Map<String, String>> list = (ArrayList<Map<String, String>>) resultMap
						.get("DATAS");
				if (list != null && list.size() > 0) {
					// Every non-empty response clears and refills dataList, so pull-up replaces
					// the rows just as pull-down does.
					dataList.clear();
					dataList.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					// An empty result keeps the current rows on screen and only shows the no-data
					// toast.
					showToast(R.string.no_data);
				}
			} else {
				// Error states go to the shared handler, and the list is left unchanged.
				errorMsgHandler.handleResponse(null, context, resultMap, true);
			}
		}

	}

	/**
	 * Left empty because loading goes through loadPage instead of this hook.
	 */
	@Override
	protected final void loadData() {
	}
}
