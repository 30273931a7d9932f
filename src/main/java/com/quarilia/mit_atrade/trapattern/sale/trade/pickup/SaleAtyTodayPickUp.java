/*
 * Shows the trader's pickups for the current day in a list. onCreate binds the views, reads the
 * default trading account and attaches pickUpAdapter to the pull-to-refresh list with pulling
 * disabled. Each onResume starts LoadPickUpTask, which sends the account to the server and copies
 * the returned DATAS rows into pickUpList before notifying the adapter.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.TodayPickUpAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：当天提货
 */
public class SaleAtyTodayPickUp extends AtyBase implements
		View.OnClickListener {
	@BindView(R.id.ibtn_back)
	ImageButton ibtnBack;		//返回
	@BindView(R.id.tv_title)
    TextView tvTitle;			//标题
	@BindView(R.id.pull_to_list)
	PullToRefreshListView mPullListView;		//列表

	private LoadPickUpTask loadTask;						//加载当日提货信息异步任务
	private TradeRecord userAccount;						//交易账号
	private TodayPickUpAdapter pickUpAdapter;				//当日提货适配器
	private List<Map<String, Object>> pickUpList = new ArrayList<Map<String, Object>>();  		//当日提货列表
	private static final String TAG = AppLog.simpleNameOf(SaleAtyTodayPickUp.class, true);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sale_aty_today_pickup);
		ButterKnife.bind(this);

		// Read once here; LoadPickUpTask uses it on a background thread for every later load.
		userAccount = ATradeApp.patternRegistry.getDefaultEntry();
		ibtnBack.setOnClickListener(this);
		tvTitle.setText("当日提货");

		pickUpAdapter = new TodayPickUpAdapter(this, pickUpList);

		// Pulling is disabled, so loading relies on onResume rather than on the refresh gesture.
		mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullListView
				.setOnRefreshListener(new TodayPickUpRefreshListener(this));
		mPullListView.setAdapter(pickUpAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// One task is cached: a running load is left alone instead of starting a second, and a
		// finished one is replaced because an AsyncTask executes only once.
		if (loadTask == null) {
			loadTask = new LoadPickUpTask();
		}
		if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
			loadTask.execute();
		} else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
		} else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new LoadPickUpTask();
			loadTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_back:			//返回
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 加载当日提货信息
	 */
	private final class LoadPickUpTask extends AsyncTask<Object, Void, Map<String, Object>> {

		@Override
		protected final Map<String, Object> doInBackground(Object[] params) {
			Map<String, Object> resultMap = new HashMap<String, Object>();
			Map<String, String> sendMap = new HashMap<String, String>();
			sendMap.put("TRADERID", userAccount.getAccount());
			sendMap.put("TRADEPWD", userAccount.getMarket());
			TradeAdapter numberAdapter = new TradeAdapter();
			// The service result is returned unchanged for onPostExecute to check.
			resultMap = numberAdapter.sendMtxhfs3008(sendMap);
			return resultMap;
		}

		@Override
		protected final void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			if (CommonUtils.isStateOk(result)) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> pickUpLisTemp = (List<Map<String, Object>>) result.get("DATAS");
				// A non-empty DATAS replaces the old rows; an empty one leaves the previous rows
				// in place, and the adapter is notified either way.
				if (pickUpLisTemp.size() > 0) {
					if (pickUpList.size() > 0) {
						pickUpList.clear();
					}
					pickUpList.addAll(pickUpLisTemp);
				}
				pickUpAdapter.notifyDataSetChanged();
			} else {
				mUtilHandleErrorMsg.handleResponse(null, SaleAtyTodayPickUp.this,
						result, true);
			}
		}
	}
}
