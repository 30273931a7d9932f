/*
 * Shows passed records (通过记录) of the default account entry in a list backed by dataList.
 * onCreateView is the only place a PassedQueryTask starts, and it always asks for page 1, with the
 * same PENDING/RUNNING/FINISHED handling as the other query fragments. The task requests 40 rows
 * per page. On the UI thread it replaces or appends rows depending on pageIndex, and rolls
 * pageIndex back when a page is empty.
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
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.PassedQueryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过记录分页查询
 */
public class PassedQueryFragment extends BaseFragment {
	private static final String TAG = AppLog
			.simpleNameOf(PassedQueryFragment.class, true);

	private View rootView;
	private PullToRefreshListView listView;
	private PassedQueryAdapter<Map<String, String>> adapter;

	private TradeRecord account;
	private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	private PassedQueryTask task;
	/**
	 * This is private and set only in onCreateView. It is 1 when results arrive and drops to 0
	 * only after an empty page.
	 */
	private int pageIndex = 0;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		account = ATradeApp.patternRegistry.getDefaultEntry();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.sale_trade_passed_query, container,
				false);

		adapter = new PassedQueryAdapter<Map<String, String>>(context, dataList);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.tzp_subscribe_listview);

		listView.setAdapter(adapter);
		pageIndex = 0;
		// pageIndex becomes 1, and page keeps 1 as the value sent as PAGEINDEX.
		int page = ++pageIndex;
		
		// The task is created lazily here, and it is kept across onCreateView calls on the same
		// fragment.
		if (this.task == null)
        {
			this.task = new PassedQueryTask() ;
        }

        if (CommonUtils.isNetworkAvailable(this.context))
        {
            // Only a PENDING task is executed directly. A RUNNING task is left alone, and a
            // FINISHED one is replaced by a new task below.
            if (this.task.getStatus() == AsyncTask.Status.PENDING)
            {
            	this.task.execute(new String[] { String.valueOf(page) });
            }
            else if (this.task.getStatus() == AsyncTask.Status.RUNNING)//检查任务运行状态
            {
                // Cannot execute task: the task is already running.
                AppLog.logDebug(PassedQueryFragment.TAG, "mGetHisDealTask() is running");	
            }
            else if (this.task.getStatus() == AsyncTask.Status.FINISHED)
            {
                // Cannot execute task: the task has already been executed (a task can be executed only once)
            	this.task = PassedQueryFragment.this.new PassedQueryTask();
            	// The fresh task gets the same page value, so a recreated view again starts at
            	// page 1.
            	this.task.execute(new String[] { String.valueOf(page) });
            }  


        }
        else
        {
        	// When offline only a toast is shown. The refresh indicator is not touched here, and
        	// the list keeps whatever dataList holds.
        	showToast(R.string.network_except);
        }
		return rootView;
	}

	private final class PassedQueryTask extends
			AsyncTask<String, Integer, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(final String... params) {
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("TRADERID", account.getAccount());
			requestParams.put("TRADEPWD", account.getMarket());
			requestParams.put("PAGEINDEX", params[0]);
			// The page size is fixed at 40 rows and sent as a string together with the 1-based
			// page index.
			requestParams.put("PAGESIZE", "40");
			return new TradeAdapter().sendMtxhfs1020(requestParams);
		}

		@SuppressWarnings({ "unchecked" })
		@Override
		protected void onPostExecute(final Object result) {
			super.onPostExecute(result);
			Map<String, Object> resultMap = (Map<String, Object>) result;
			AppLog.logDebug(TAG,
					JsonUtil.formatJson(resultMap.toString(), "  "));
			// The refresh indicator is closed before the state check, so it stops for both success
			// and error.
			listView.onRefreshComplete();
			if (CommonUtils.isStateOk(resultMap)) {
				List<Map<String, String>> list = (ArrayList<Map<String, String>>) resultMap
						.get("DATAS");
				if (list != null && list.size() > 0) {
					// Page 1 replaces existing rows and later pages append. For example, 40 rows
					// on page 1 give 40, and 15 more on page 2 give 55.
					if (pageIndex == 1) {
						dataList.clear();
					}
					dataList.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					/* 没有更多数据了 */
					if (pageIndex == 1) {
						// An empty page 1 clears the list and shows "no data". An empty later page
						// keeps the rows and shows "no more data".
						dataList.clear();
						adapter.notifyDataSetChanged();
						showToast(R.string.no_data);
					} else {
						showToast(R.string.no_more_data);
					}
					// The rollback leaves pageIndex at the last page that had rows, for example 0
					// after an empty page 1.
					pageIndex--;
				}
			} else {
				// Non-OK states go to the shared error handler, and dataList is left unchanged.
				errorMsgHandler.handleResponse(null, context, resultMap, true);
			}
		}

	}

	

	/**
	 * Left empty because the request starts in onCreateView instead of this hook.
	 */
	@Override
	protected final void loadData() {
	}
}
