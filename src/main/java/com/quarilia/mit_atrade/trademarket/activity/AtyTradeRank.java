/*
 * Shows the trade ranking in a pull-to-refresh list. onCreate sizes the header and sets up the
 * adapter over a shared list, and loadData starts a TradeRankLoadThread. fetchData queries on its
 * calling thread and posts handleResult to the UI thread. handleResult clears the list and adds
 * every element of the returned array, with no status filter, then posts an update, or posts a
 * toast runnable on an error reply.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trademarket.TradeApi;
import com.quarilia.mit_atrade.trademarket.adapter.TradeRankAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 * 交易排行榜
 *
 */
public class AtyTradeRank extends AtyBase {
	private static final String TAG = AtyTradeRank.class.getSimpleName();
	
	private TradeApi tradeDataSource;
	ArrayList<Map<String,String>> dataList;
	TradeRankAdapter adapter;
	/**
	 * True only during one fetchData call; a call made in the meantime returns at once without
	 * querying.
	 */
	boolean refreshing;
	
	@BindView(R.id.ibtnBack)
	ImageButton mIbtnBack;
	@BindView(R.id.txtTitle)
	TextView mTvTitle;
	@BindView(R.id.tv_set)
	TextView mTvSet;
	@BindView(R.id.lv_content)
	PullToRefreshListView mLvContent;
	View emptyView;
	
	@BindView(R.id.ll_empty)
	LinearLayout mLlEmpty;
	@BindView(R.id.ll_title_bar)
	LinearLayout mLlTitleBar;

	// 请求排行榜数据，正在刷新时忽略
	static void fetchData(AtyTradeRank rank) {
		if (!rank.refreshing) {
			rank.refreshing = true;
			rank.runOnUiThread(new TradeRankStartRefreshRunnable(rank));
			// The query runs on the calling thread; its result fills the adapter's list on the UI
			// thread, as do the start and end runnables.
			Map<String, String> result = TradeApi.queryTradeRank(new HashMap<>());
			// This lambda runs on the UI thread, so the runOnUiThread calls inside handleResult
			// run at once. The list is therefore updated before TradeRankStopLoadMoreRunnable
			// runs.
			rank.runOnUiThread(() -> rank.handleResult(result));
			rank.runOnUiThread(new TradeRankStopLoadMoreRunnable(rank));
			rank.refreshing = false;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_rank);
		ButterKnife.bind(this);

		// 透明状态栏(沉浸式状态栏)的高度
		int statusBarHeight =  DisplayUtil.getStatusBarHeight(this);
		ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
		layoutParams.height = statusBarHeight;
		mLlEmpty.setLayoutParams(layoutParams);
		layoutParams = mLlTitleBar.getLayoutParams();
		// getDimension returns a float that the cast truncates: a 72 px status bar and a 144.5 px
		// title height give 216 px.
		layoutParams.height = statusBarHeight+ (int)getResources().getDimension(R.dimen.title_bar_height);
		mLlTitleBar.setLayoutParams(layoutParams);
		//设置状态栏透明
		setTopBarTransparent();
		
		mTvTitle.setText("交易排行榜");
		mTvSet.setVisibility(View.INVISIBLE);
		// 列表数据
		dataList = new ArrayList<Map<String,String>>();
		// 初始化排行榜相关界面
		adapter = new TradeRankAdapter<Map<String, String>>(this, dataList);
		mLvContent.setAdapter(adapter);
		mLvContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mLvContent.setOnRefreshListener(new TradeRankRefreshListener(this));
		
		tradeDataSource = new TradeApi();
		emptyView = getLayoutInflater().inflate(R.layout.listview_no_data_layout,null);

		loadData();
	}

	@Override
	@OnClick(R.id.ibtnBack)
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	final void loadData() {
		new TradeRankLoadThread(this).start();
	}

	final void handleResult(Map<String, String> result) {
		// Only the exact string "000000" fills the list. Anything else, a missing key included,
		// logs msg and posts a toast runnable.
		if ("000000".equals(result.get("result"))) {
			// The list is cleared first, so a missing data value or the text "null" leaves it
			// empty when the update runs.
			dataList.clear();
			// 交易记录
			if ((result.get("data") != null && !"null".equals(result.get("data")))) {
				// 外层数据
				String jsonResult = result.get("data");
				Map<String, String> mapJson = null;
				try {
					// Here data is the array itself, with no wrapping DATA object, so
					// "[{...},{...}]" adds two maps.
					JSONArray jsonDatas = new JSONArray(jsonResult);
					for (int i = 0; i < jsonDatas.length(); i++) {
						mapJson = JsonUtil.toMap(jsonDatas.getJSONObject(i));
						dataList.add(mapJson);
					}
				} catch (JSONException e) {
					// A bad element ends the loop, but the maps added before it stay and the
					// update is still posted.
					e.printStackTrace();
				}
			}
			runOnUiThread(new TradeRankUpdateRunnable(this));
		} else {
			Log.e(TAG, "getData: " + result.get("msg"));
			runOnUiThread(new TradeRankToastRunnable(this, result));
		}
	}
}
