/*
 * Shows a pull-to-refresh list of past deals for the default account, loaded in the background.
 * onCreateView binds an adapter to dealList and requests page 1, and HistoryDealRefreshListener
 * drives loadPage through the package-visible pageNo. Each load runs a HistoryDealLoadTask that
 * sends the account's values through XhbpRequestAdapter.queryQuotes. On a good reply with rows,
 * the task replaces dealList's contents and refreshes the adapter. Only one task runs at a time.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.AsyncTask;
import android.os.AsyncTask.Status;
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
import com.quarilia.mit_atrade.trapattern.xhbp.adapter.SaleTradeOrderQueryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史成交界面
 */
public class HistoryDealFragment extends BaseFragment
{
	private static final String TAG = AppLog.simpleNameOf(HistoryDealFragment.class, true);
	
	/**
	 * Reused while it is still pending and replaced once finished, because an AsyncTask instance
	 * can execute only once.
	 */
	private HistoryDealLoadTask loadTask;
	private View rootView;
	
	/**
	 * The adapter is built on this instance, so loads change its contents in place instead of
	 * assigning a new list.
	 */
	private ArrayList<Map<String, String>> dealList = new ArrayList<Map<String, String>>();
	private PullToRefreshListView listView;
	private SaleTradeOrderQueryAdapter<Map<String, String>> adapter;
	private TradeRecord account;
	
	/**
	 * Number of the page last requested; package-visible so HistoryDealRefreshListener can reset
	 * and advance it.
	 */
	int pageNo = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.context = this.getActivity();
		// Read once here; doInBackground takes both request values from this entry.
		account = ATradeApp.patternRegistry.getDefaultEntry();
	}
	
	@Override
	protected void loadData() { }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.sale_trade_order_query, container, false);
		adapter = new SaleTradeOrderQueryAdapter<Map<String, String>>(context, dealList);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
		listView.setAdapter(adapter);
		// Both pull directions are enabled: a pull down restarts at page 1 and a pull up asks for
		// the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new HistoryDealRefreshListener(this));
		
		// Resetting and then pre-incrementing requests page 1 and leaves pageNo at 1.
		this.pageNo = 0;
		this.loadPage(++pageNo);
		return rootView;
	}

	/**
	 * Starts a background load for the page. With no network, a toast is shown, the refresh is
	 * closed and the page number put back; the task is left untouched.
	 */
	void loadPage(int page){
		if (loadTask == null)
		{
			loadTask = new HistoryDealLoadTask();
		}
		
		if (CommonUtils.isNetworkAvailable(context))
		{
			// A pending task is started; while one is running, this request only logs and is not
			// queued; a finished task is swapped for a new one that takes the page.
			if (loadTask.getStatus() == Status.PENDING)
			{
				loadTask.execute(String.valueOf(page));
			}
			else if (loadTask.getStatus() == Status.RUNNING)
			{
				AppLog.logDebug(TAG, "mGetHisDealTask() is running");
			}
			else if (loadTask.getStatus() == Status.FINISHED)
			{
				loadTask = new HistoryDealLoadTask();
				loadTask.execute(String.valueOf(page));
			}
		}
		else
		{
			showToast(R.string.network_except);
			listView.onRefreshComplete();
			// Undoes the caller's increment: with pageNo at 2, a pull up requests page 3, and
			// offline pageNo goes back to 2.
			pageNo = page - 1;
		}
	}
	
	private final class HistoryDealLoadTask extends AsyncTask
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			// Runs on a worker thread, so only the request happens here; every list and view
			// change waits for onPostExecute on the main thread.
			Map<String, String> params2 = new HashMap<String, String>();
			params2.put("TRADERNO", account.getTradeTime());
			params2.put("TRADEPWD", account.getBuyOrSell());
			XhbpRequestAdapter adapter = new XhbpRequestAdapter();
			Map<String, Object> result = adapter.queryQuotes(params2);
			return result;
		}
	
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result)
		{
			Map<String, Object> resultObj = (Map<String, Object>) result;
			super.onPostExecute(resultObj);
			AppLog.logDebug(TAG, JsonUtil.formatJson(resultObj.toString(), "  "));
			// The refresh is closed before the state check, so the pull ends whatever the outcome.
			listView.onRefreshComplete();
			if (CommonUtils.isStateOk(resultObj))
			{
				List<Map<String, String>> res = (ArrayList<Map<String, String>>) resultObj.get("DATAS");
				
				// A null or empty DATAS list keeps the rows already shown and only shows the
				// no_data toast.
				if (res != null && res.size() > 0)
				{
					// Rows are replaced, not appended, whichever pull started the load.
					dealList.clear();
					dealList.addAll(res);
					adapter.notifyDataSetChanged();
				}
				else{
					showToast(R.string.no_data);
				}
			}
			else
			{
				errorMsgHandler.handleResponse(null, context, resultObj, true);
			}
		}
	}
}
