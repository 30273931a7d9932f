/*
 * Lists financial records page by page. The fragment owns the page counter, the rows list shared
 * with OrderQueryAdapter, and a TradeRequester bound to a QueryHandler. loadData resets to page 1,
 * and QueryRefreshListener increments pageNo and requests the next page on each pull-up.
 * QueryHandler replaces the rows for page 1, appends them for later pages, and then ends the
 * refresh.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.combo.adapter.OrderQueryAdapter;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.TradeRequester;

import java.util.ArrayList;
import java.util.Map;

/**
 * 理财查询，上拉加载下一页
  */
public class FinancialQueryFragment extends BaseFragment {

	private static final String TAG = AppLog.simpleNameOf(FinancialQueryFragment.class, true);
	
	PullToRefreshListView listView;
	OrderQueryAdapter<Map<String, String>> adapter;
	ArrayList<Map<String, String>> orders = new ArrayList<Map<String,String>>();
	
	/**
	 * One-based page number. QueryHandler reads it to choose between replacing and appending, so
	 * it must hold the requested page when the reply arrives.
	 */
	int pageNo = 1;
	
	private Handler handler7;
	/**
	 * Package-visible so QueryRefreshListener can request pages through it.
	 */
	TradeRequester tradeRequester;
	
	private CustomProgressDialog loadingDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler7 = new QueryHandler(this);
		tradeRequester = new TradeRequester(handler7);
		
		loadingDialog = CustomProgressDialog.show(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.xg_financial_query, container,
				false);
		
		listView = (PullToRefreshListView) rootView.findViewById(R.id.xg_financial_query_list);
		adapter = new OrderQueryAdapter<Map<String,String>>(context, orders);
		listView.setAdapter(adapter);
		
		// 只允许上拉
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		
		// Set before loadData, so its guard passes and page 1 is requested as the view is created.
		stopped = true;
		visible = true;
		loadData();
		
		return rootView;
	}
	
	/**
	 * Built as a field initializer, before onCreate runs. The listener reads fragment fields only
	 * when a pull actually happens.
	 */
	PullToRefreshBase.OnRefreshListener2 refreshListener = new QueryRefreshListener(this);

	/**
	 * 界面可见时从第一页查询
	 */
	@Override
	protected final void loadData() {
		if (visible && stopped) {
			// Resetting to 1 makes QueryHandler clear the old rows instead of appending to them.
			pageNo = 1;
			tradeRequester.queryTradePage(pageNo);
		}
	}
}
