/*
 * Lists the day's orders and lets the user revoke a chosen subset. loadData asks TradeRequester
 * for the trades, whose replies reach MessageHandler and refill the data list the adapter shows;
 * row taps go through ItemClickListener into selectedSerials. The revoke button opens a
 * confirmation dialog, and confirming runs TokenTask, which fetches a token off the main thread
 * and then calls cancelOrders with the selected serials. The helper classes read package-private
 * fields directly, and onCreate must run before onCreateView, which needs the handler and request.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.TodayApplyAdapter;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.TradeRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 当日申购委托列表及撤单
 */
public class TodayApplyForFragment extends BaseFragment implements
		View.OnClickListener {
	private static final String logTag = AppLog.simpleNameOf(
			TodayApplyForFragment.class, true);

    Handler handler;
	ListView listView;
	ProgressBar progressBar;
	Button revokeButton;

	TodayApplyAdapter<Map<String, String>> adapter;
	/**
	 * Scratch list used only while a successful cancel reply removes the matching rows from data.
	 */
	ArrayList<Map<String, String>> selectedItems = new ArrayList<>();
	ArrayList<Map<String, String>> data = new ArrayList<>();
	/**
	 * Serials of the checked rows as strings; the cancel request sends this set, and the handler
	 * later matches it against each row's SERIALNO.
	 */
	Set<String> selectedSerials = new HashSet<>();

	private TradeRequester request;
	CustomProgressDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler must exist before TradeRequester, which is built around it and whose replies
		// MessageHandler processes.
		this.handler = new MessageHandler(this);
		this.tokenTask = new TokenTask();
		this.request = new TradeRequester(this.handler);
		this.loadingDialog = CustomProgressDialog.show(this.context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.xg_financial_today_apply_for, container, false);
		// 交易必用的几个控件<listView>
		this.listView = (ListView) v.findViewById(R.id.xg_trade_today_financial_apply_for);
		this.progressBar = (ProgressBar) v.findViewById(R.id.xg_trade_pbar_revoke);
		this.revokeButton = (Button) v.findViewById(R.id.xg_trade_btn_revoke);
		// The adapter is given the data list that MessageHandler clears and refills in place and
		// then signals with notifyDataSetChanged.
		this.adapter = new TodayApplyAdapter<>(this.context, this.data, this.handler);
		this.listView.setAdapter(this.adapter);
		// 设置监听事件
		this.listView.setOnItemClickListener(new ItemClickListener(this));
		this.progressBar.setVisibility(View.VISIBLE); // 顶部的进度指示器
		this.revokeButton.setOnClickListener(this); // 底部的一个按钮
		this.stopped = true;
		// 当前Fragment对用户是否可见
		this.visible = true;
		// !load Data
		this.loadData();
		return v;
	}

	/**
	 * 对baseFragment中的loadData方法进行实现
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected final void loadData() {
		if (this.visible && this.stopped) {
			// Old selections are dropped before the query replaces the rows, keeping the set, the
			// adapter's checks and the button label in step.
			this.adapter.clearSelection(); // 每次更新数据,一定要加清除动作
			this.selectedSerials.clear();
			this.revokeButton.setText("确认撤单");
			this.revokeButton.setBackgroundResource(R.drawable.bg_btn_gray_xml);
			this.request.queryTrades();
		}
	}



	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xg_trade_btn_revoke: // 确认撤单
			// The button stays disabled until the user chooses in the dialog. It is enabled again
			// on cancel, on an empty selection, when no token comes back, or when the 10011 revoke
			// reply arrives.
			this.revokeButton.setEnabled(false);
			// With nothing selected no dialog opens and the button is enabled at once.
			if (this.selectedSerials.size() > 0) {
				// Alert dialog builder
				CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(
                        getActivity());
				builder.setMessage("确认撤销选中的委托单？");
				builder.setTitle("信息提示");
				builder.setPositiveButton(
						"确定",
						new ConfirmRevokeListener(this));
				builder.setNegativeButton(
						"取消",
						new CancelRevokeListener(this));
				builder.create().show();
			} else {
				this.revokeButton.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Inner task so it can reach the fragment's fields; one instance runs once, so
	 * ConfirmRevokeListener replaces it after it finishes.
	 */
	final class TokenTask extends AsyncTask<Object, String, Object> {
		@SuppressWarnings("unchecked")
		@Override
		protected final Object doInBackground(
				Object[] params) {
			return requestToken();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object result) {
			Map<String, Object> ret = (Map<String, Object>) result;

			// Cancel orders are sent only when the reply holds a TOKEN; a null or empty map,
			// including the empty one requestToken returns after an exception, re-enables the
			// button instead.
			if (ret != null && ret.size() > 0 && ret.containsKey("TOKEN")) {
                ATradeApp.patternRegistry
						.getEntry(ATradePattern.EnumPattern.NFXG);
				request.cancelOrders(selectedSerials,
						ret.get("TOKEN").toString());
			} else {
				revokeButton.setEnabled(true);
			}
			// The loading dialog shown on confirm closes in both branches; the cancel reply is
			// handled later by MessageHandler.
			loadingDialog.dismiss();
			super.onPostExecute(result);
		}

		/**
		 * request token
		 * @return result
		 */
		private Map<String, Object> requestToken() {
			Map<String, Object> result = new HashMap<>();
			try {
				CommonAdapter commonApi = new CommonAdapter();
				result = commonApi.fetchLogout();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

	}

	// 获取TOKEN后提交撤单的异步任务
	TokenTask tokenTask;
}
