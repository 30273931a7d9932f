/*
 * Shows a paged, sortable list of deal details. onCreate builds a TradeHandler and a
 * TzpTradeHelper that posts to it. onCreateView finds the views and calls loadData, which resets
 * the list and adapter, wires the pull and sort listeners and requests page 1. Replies come back
 * through TradeHandler, which edits dataList, while the click and pull listeners read and write
 * the package-private fields directly.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.DealDetailAdapter;

import java.util.ArrayList;
import java.util.Map;

public final class TzpTradeFragment extends BaseFragment implements
		View.OnClickListener {
	TzpTradeHelper helper;
	/**
	 * Set to 1 by a pull up and to -1 by a pull down; TradeHandler uses it to append or prepend
	 * the page.
	 */
	int direction = 1;
	PullToRefreshListView listView;
	DealDetailAdapter<Map<String, String>> adapter;
	ArrayList<Map<String, String>> dataList;
	// 交易明细列表排序按钮跟progressBar
	private Button priceNumButton, commMoneyButton;
	ImageButton priceNumImageButton, commMoneyImageButton;
	ProgressBar progressBar;
	/**
	 * Shared by both sort buttons; 1 means ascending, and any other value means descending.
	 */
	int toggleState;
	View[] views;
	// 交易明细分页查询
	boolean loading = false;
	/**
	 * currentPage is the newest page held in dataList, maxPage comes from the server's total, and
	 * lastPageRows is the row count of the final page, used when trimming at the end.
	 */
	int currentPage = 0, maxPage = 0, lastPageRows;
	Handler handler14;
	// 交易明细下拉刷新监听事件
	PullToRefreshBase.OnRefreshListener2 refreshListener = new PullRefreshListener(
			this);

	public static TzpTradeFragment newInstance() {
		TzpTradeFragment fragment = new TzpTradeFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Handler is built without a Looper argument, so replies are delivered on the thread
		// that runs onCreate.
		this.handler14 = new TradeHandler(this);
		this.helper = new TzpTradeHelper(handler14);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View tzpTradeView = inflater.inflate(R.layout.tzp_trade_deal, container,
				false);
		priceNumButton = (Button) tzpTradeView
				.findViewById(R.id.tzp_trade_btn_price_num);
		priceNumImageButton = (ImageButton) tzpTradeView
				.findViewById(R.id.tzp_trade_ibtn_price_num);
		commMoneyButton = (Button) tzpTradeView
				.findViewById(R.id.tzp_trade_btn_comm_money);
		commMoneyImageButton = (ImageButton) tzpTradeView
				.findViewById(R.id.tzp_trade_ibtn_comm_money);
		progressBar = (ProgressBar) tzpTradeView
				.findViewById(R.id.tzp_trade_pbar_deal_detail);
		listView = (PullToRefreshListView) tzpTradeView
				.findViewById(R.id.tzp_trade_lview_deal_detail);
		// Set here so that the visible && stopped check in loadData can pass on first creation.
		stopped = true;
		loadData();
		return tzpTradeView;
	}

	@Override
	protected final void loadData() {
		// Both flags come from BaseFragment; when either is false, nothing is reset or requested.
		if (visible && stopped) {
			priceNumImageButton.setVisibility(View.GONE);
			commMoneyImageButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			// --------- 成交详情分页查询 ---------
			dataList = new ArrayList<Map<String, String>>();
			adapter = new DealDetailAdapter<Map<String, String>>(context,
					dataList);
			listView.setAdapter(adapter);
			listView.setMode(PullToRefreshBase.Mode.BOTH); // 上下拉
			listView.setOnRefreshListener(this.refreshListener);
			// 设置默认排序
			toggleState = 1;
			// The array is kept across loads, and only its two slots are refilled.
			if (views == null) {
				views = new View[2];
			}
			views[0] = priceNumImageButton;
			views[1] = commMoneyImageButton;
			// 单击事件
			priceNumButton
					.setOnClickListener(new PriceNumClickListener(this));
			commMoneyButton
					.setOnClickListener(new CommMoneyClickListener(this));
			SortTask.hideViews(views);
			// Resetting to 0 and then pre-incrementing makes page 1 the first request and leaves
			// currentPage at 1 when its reply arrives.
			currentPage = 0; // 初始化当前页
			helper.queryPage(++currentPage);
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
