/*
 * Lists the revocable orders of the default trading account in the sale revoke tab. onCreateView
 * sets the list to refresh in both directions and loads page 1. loadPage starts a RevokeQueryTask,
 * which sends the account's contract number and ware id through TradeAdapter.sendTfs2007 in the
 * background. On an ok reply, dataList is refilled with only the rows whose STATUS is "D"; any
 * other state goes to errorMsgHandler. pageIndex is shared with RevokeRefreshListener, which
 * advances it before each load.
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
import com.quarilia.mit_atrade.trapattern.sale.adapter.RevokeQueryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 售出 -> 撤单
 */
public final class SaleRevokeQueryFragment extends BaseFragment {

	private static final String TAG = AppLog.simpleNameOf(SaleRevokeQueryFragment.class, true);
	private View rootView;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	private RevokeQueryAdapter<Map<String, String>> adapter;
	private PullToRefreshListView listView;
	private RevokeQueryTask revokeTask;
	/**
	 * Last requested page: 0 before any load, set to 1 for the first load, and stepped back by
	 * loadPage when offline.
	 */
	int pageIndex = 0;
	/* 账号信息 */
	private TradeRecord account;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The credentials read in doInBackground come from this entry, which is fetched once when
		// the fragment is created.
		account = ATradeApp.patternRegistry.getDefaultEntry();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sale_trade_revoke_query, container, false);

		adapter = new RevokeQueryAdapter<Map<String, String>>(context, dataList);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
		listView.setAdapter(adapter);

		// BOTH turns on pull-down and pull-up, which RevokeRefreshListener maps to the first page
		// and the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RevokeRefreshListener(this));

		/*
		 * 初始化加载
		 */
		pageIndex = 0;
		// This is the same reset a pull-down does: pageIndex becomes 1, or drops back to 0 if
		// loadPage finds no network.
		pageIndex = pageIndex + 1;
		loadPage(pageIndex);
		return rootView;
	}

	@Override
	protected final void loadData() {
	}

	/**
	 * An AsyncTask instance can run only once, so a finished task is replaced by a new one. A call
	 * made while a task is running is only logged and dropped. With no network, a toast is shown,
	 * the refresh is closed, the page number is put back and nothing is sent.
	 */
	final void loadPage(int pageNo) {
		if (null == revokeTask) {
			revokeTask = new RevokeQueryTask();
		}
		if (!CommonUtils.isNetworkAvailable(context)) {
			showToast(R.string.network_except);
			listView.onRefreshComplete();
			// Example: a pull-up from page 2 asks for page 3; offline, this puts pageIndex back to
			// 2, so the next pull-up asks for 3 again.
			pageIndex = pageNo - 1;
		} else {
			if (revokeTask.getStatus() == AsyncTask.Status.PENDING) {
				// The page number reaches the task as a single string argument.
				revokeTask.execute(String.valueOf(pageNo));
			} else if (revokeTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.logDebug(TAG, "mGetHisDealTask() is running");
			} else if (revokeTask.getStatus() == AsyncTask.Status.FINISHED) {
				revokeTask = new RevokeQueryTask();
				revokeTask.execute(String.valueOf(pageNo));
			}
		}
	}

	private final class RevokeQueryTask extends AsyncTask {
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected final Object doInBackground(Object[] args) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("TRADERNO", account.getContractNo());
			params.put("TRADEPWD", account.getWareId());

			TradeAdapter tradeAdapter = new TradeAdapter();
			return tradeAdapter.sendTfs2007(params);
		}

		@Override
		protected final void onPostExecute(Object result) {
			Map<String, Object> data = (Map<String, Object>) result;
			super.onPostExecute(data);
			AppLog.logDebug(TAG, JsonUtil.formatJson(data.toString(), "  "));
			// The refresh indicator closes before the state check, so it stops on error replies
			// too.
			listView.onRefreshComplete();
			if (CommonUtils.isStateOk(data)) {
				List<Map<String, String>> iDataList = (ArrayList<Map<String, String>>) data.get("DATAS");
				if (null != iDataList && iDataList.size() > 0) {
					// Old rows are cleared only when the reply has at least one entry. An empty or
					// missing DATAS keeps the previous list on screen and only shows the no_data
					// toast.
					dataList.clear();
					for (int i = 0; i < iDataList.size(); i++) {
						String status = iDataList.get(i).get("STATUS");
						// Example: a reply of three rows with statuses D, A and D leaves two rows
						// in dataList.
						if ("D".equals(status)) {
							dataList.add(iDataList.get(i));
						}
					}
					adapter.notifyDataSetChanged();
					// When every row is filtered out, the list is emptied and the no_data toast is
					// also shown.
					if (dataList.size() == 0) {
						showToast(R.string.no_data);
					}
				} else {
					showToast(R.string.no_data);
				}
			} else {
				errorMsgHandler.handleResponse(null, context, data, true);
			}
		}
	}
}
