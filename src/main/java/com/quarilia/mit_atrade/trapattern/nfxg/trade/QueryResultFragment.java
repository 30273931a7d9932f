/*
 * Shows one of four trade lists, chosen by the mode passed to the constructor, in a
 * pull-to-refresh list. onActivityCreated sets the column headers, adapter and refresh mode for
 * that mode, then asks for page 1. requestData starts a one-shot QueryLoadTask. The task's
 * background step picks the server request by mode, adding row count and page for modes 1 and 3.
 * Its UI-thread step replaces or appends into the shared items list that the adapter reads. The
 * fields page and mode are shared between the fragment, its refresh listener and the task.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.commodity.trade.JqTradeQueryFragment;
import com.quarilia.mit_atrade.trapattern.combo.ComboApi;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.DealAdapter;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.DealHistoryAdapter;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.EntrustAdapter;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.EntrustHistoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 委托查询，成交查询等通用界面
 */
@SuppressLint("ValidFragment")
public final class QueryResultFragment extends BaseFragment {
	private static final String TAG = AppLog.simpleNameOf(JqTradeQueryFragment.class, true);
	
	/**
	 * Created in onCreate and called from the task's background thread.
	 */
	private ComboApi api;
	
	/**
	 * The hosting activity, captured in onCreate, used for the network check and for error
	 * display.
	 */
	private Context hostContext;
	
	private ProgressBar progressBar;

	private Button titleBtnOne;
	private Button titleBtnTwo;
	private Button titleBtnThree;
	private Button titleBtnFour;
	private ImageView titleDivider;
	private Button titleBtnFive;
	
	private PullToRefreshListView listView;

	/**
	 * Expected to be 0 to 3, the cases every switch handles; it picks the headers, adapter,
	 * refresh mode and request.
	 */
	private int mode = 0;

	/**
	 * Built in onActivityCreated over items; it is notified after each successful load.
	 */
	private ListBaseAdapter<Map<String, String>> adapter;

	/**
	 * The single list every adapter mode views; only onPostExecute changes it, on the UI thread.
	 */
	private ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();

	// 任务
	private QueryLoadTask queryTask;
	
	/**
	 * 1-based page number that the task reads for modes 1 and 3. requestData moves it when it sends
	 * a request, and onPostExecute steps it back when a page comes back empty.
	 */
	int page = 1;
	
	/**
	 * Installed only for modes 1 and 3, where paging is enabled.
	 */
	PullToRefreshBase.OnRefreshListener2 refreshListener = new QueryRefreshListener(this);
	
	View.OnClickListener clickListener = new QueryClickListener(this);
	
	/**
	 * Set in onCreateView as a default, so modes 0 and 2, whose refresh is disabled, still have a
	 * listener.
	 */
	PullToRefreshBase.OnRefreshListener2 noOpRefreshListener = new NoOpQueryRefreshListener(this);

	public QueryResultFragment(int mode) {
		this.mode = mode;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		api = new ComboApi();
		hostContext = getActivity();
		
		// Created here so the first requestData call finds it PENDING and runs it.
		queryTask = new QueryLoadTask();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xg_trade_query_results, container, false);
		
		progressBar = (ProgressBar)view.findViewById(R.id.xg_query_result_progressbar);
			
		titleBtnOne = (Button) view.findViewById(R.id.xg_query_result_title_btn_one);
		titleBtnTwo = (Button) view.findViewById(R.id.xg_query_result_title_btn_two);
		titleBtnThree = (Button) view.findViewById(R.id.xg_query_result_title_btn_three);
		titleBtnFour = (Button) view.findViewById(R.id.xg_query_result_title_btn_four);
		titleDivider = (ImageView) view.findViewById(R.id.xg_query_result_title_divider_five);
		titleBtnFive = (Button) view.findViewById(R.id.xg_query_result_title_btn_five);

		listView = (PullToRefreshListView)view.findViewById(R.id.xg_query_result_ptr_lv);		
		// Replaced in onActivityCreated for the paging modes.
		listView.setOnRefreshListener(noOpRefreshListener);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// 根据数据类型为界面赋值
		switch (mode) {
		// Mode 0 has five columns and no paging, since its request sends no PAGE.
		case 0:
			titleBtnOne.setText("类型");
			titleBtnTwo.setText("商品");
			titleBtnThree.setText("委托价\n保证金");
			titleBtnFour.setText("数量\n成交");
			titleBtnFive.setText("状态");
			titleDivider.setVisibility(View.VISIBLE);
			titleBtnFive.setVisibility(View.VISIBLE);
			adapter = new EntrustAdapter<Map<String, String>>(getActivity(), items);
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			break;
		case 1:
			titleBtnOne.setText("类型");
			titleBtnTwo.setText("商品");
			titleBtnThree.setText("委托价\n数量");
			titleBtnFour.setText("状态");
			titleBtnFive.setText("时间");
			titleDivider.setVisibility(View.VISIBLE);
			titleBtnFive.setVisibility(View.VISIBLE);
			adapter = new EntrustHistoryAdapter<Map<String, String>>(getActivity(), items);
			// BOTH enables both pulls: pull-down maps to page 1 and pull-up to page + 1.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setOnRefreshListener(refreshListener);
			break;
		case 2:
			titleBtnOne.setText("买/卖");
			titleBtnTwo.setText("商品");
			titleBtnThree.setText("成交价\n成交量");
			titleBtnFour.setText("成交额");
			// Mode 2 has four columns, so the fifth button and its divider are removed from
			// layout.
			titleDivider.setVisibility(View.GONE);
			titleBtnFive.setVisibility(View.GONE);
			adapter = new DealAdapter<Map<String, String>>(getActivity(), items);
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			break;
		case 3:
			titleBtnOne.setText("类型");
			titleBtnTwo.setText("商品");
			titleBtnThree.setText("成交价\n成交量");
			titleBtnFour.setText("成交额");
			titleDivider.setVisibility(View.VISIBLE);
			titleBtnFive.setVisibility(View.VISIBLE);
			titleBtnFive.setText("时间");
			adapter = new DealHistoryAdapter<Map<String, String>>(getActivity(), items);
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setOnRefreshListener(refreshListener);
			break;
		}
		
		// Attached only after the switch has chosen the adapter for the mode.
		listView.getRefreshableView().setAdapter(adapter);
		
		// Reset to 1 so the first load replaces the list instead of appending.
		page = 1;
		requestData(page);
	}
	
	@Override
	protected void loadData() {
	}
	
	/**
	 * 数据请求执行: asks for pageNo, which becomes page only when the request is sent.
	 */
	final void requestData(int pageNo) {
		// When offline only a toast is shown; no task runs and page keeps its value.
		if (CommonUtils.isNetworkAvailable(hostContext)) {
			// An AsyncTask can run only once, so a finished one is replaced. A request made while
			// one is running is dropped with a toast, and page stays that task's.
			if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
				page = pageNo;
				// page must be set before execute, because doInBackground reads it to build PAGE.
				queryTask.execute();
			} else if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
				showToast("请稍后，正在请求...");
			} else if (queryTask.getStatus() == AsyncTask.Status.FINISHED) {
				page = pageNo;
				queryTask = new QueryLoadTask();
				queryTask.execute();
			}
		} else {
			showToast(R.string.network_except);
		}
	}
	
	/**
	 * One-shot task: onPreExecute shows the progress bar, doInBackground sends the request for the
	 * mode, and onPostExecute hides the bar and merges the rows.
	 */
	private final class QueryLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			Map<String, Object> resultMap = new HashMap<String, Object>();
			
			Map<String, String> reqParams = new HashMap<String, String>();
			// The NFXG record supplies the account fields sent with every mode's request.
			TradeRecord tradeRecord = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.NFXG);
			reqParams.put("TRADERID", tradeRecord.getAccount());
			reqParams.put("TRADEPWD", tradeRecord.getMarket());

			switch (mode) {
			case 0:
				resultMap = api.request011011(reqParams);
				break;
			case 1:
				// Modes 1 and 3 ask for 40 rows per page; with page 2, PAGE is the string "2".
				reqParams.put("ROWS", "40");
				reqParams.put("PAGE", page + "");
				resultMap = api.request011012(reqParams);
				break;
			case 2:
				// 成交查询
				resultMap = api.request011003(reqParams);
				break;
			case 3:
				reqParams.put("ROWS", "40");
				reqParams.put("PAGE", page + "");
				resultMap = api.request011005(reqParams);
				break;
			}
			
			// Stays the empty map created above only when mode is outside 0 to 3.
			return resultMap;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map<String, Object> resultMap) {
			super.onPostExecute(resultMap);

			progressBar.setVisibility(View.GONE);
			// On a failed result items stay unchanged, but the refresh is still completed at the
			// end.
			if (!CommonUtils.isStateOk(resultMap)) {
				errorMsgHandler.handleResponse(null, hostContext, resultMap, true);
			} else {
				AppLog.logDebug(TAG, resultMap.toString());
				
				// DATAS is cast to an ArrayList of row maps, one map per row.
				ArrayList<Map<String, String>> datas = (ArrayList<Map<String, String>>)resultMap.get("DATAS"); 
				switch (mode) {
				case 0:
					// Modes 0 and 2 always replace the whole list; an empty result leaves it
					// empty.
					if (datas.size() > 0) {
						items.clear();
						items.addAll(datas);
					} else {
						items.clear();
					}
					break;
				case 1:
					if (datas.size() > 0) {
						// Page 1 replaces the list and later pages append. An empty later page rolls
						// page back, e.g. 3 becomes 2, so the next onPullUpToRefresh() asks for 3 again.
						if (1 == page) {
							items.clear();
						}
						items.addAll(datas);
					} else if (1 == page) {
						items.clear();
					} else {
						page--;
					}
					break;
				case 2:	
					if (datas.size() > 0) {
						items.clear();
						items.addAll(datas);
					} else {
						items.clear();
					}
					break;	
				case 3:
					if (datas.size() > 0) {
						if (1 == page) {
							items.clear();
						}
						items.addAll(datas);
					} else if (1 == page) {
						items.clear();
					} else {
						page--;
					}
					break;
				}
				
				// Only successful loads notify the adapter.
				adapter.notifyDataSetChanged();
			}
			
			// Runs on success and failure alike, so the pull indicator always stops.
			listView.onRefreshComplete();
		}
	}

}
