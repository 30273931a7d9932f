/*
 * Lists the account's open orders and cancels the ones the user selects. onCreateView calls
 * loadData, which runs RevokeListTask to fill items and rebuild the RevokeAdapter. That adapter
 * reports row selection to SelectionHandler, which keeps selectedItems and the submit button in
 * step. The submit click leads through the confirm dialog to requestRevokeToken. RevokeTokenTask
 * then obtains a TOKEN, and RevokeSubmitTask sends the selected ids with it, shows the outcome and
 * reloads the list. progressDialog stays up across the token and submit tasks.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.combo.ComboApi;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.RevokeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 委托列表，获取数据后构造成适配器进行列表展示
 *
 */				
public class RevokeFragment extends BaseFragment {
	/**
	 * Log tag used by every task's debug output.
	 */
	private static final String TAG = AppLog.simpleNameOf(RevokeFragment.class, true);
	
	private PullToRefreshListView listView;
	/**
	 * Replaced with a new RevokeAdapter after each successful list load.
	 */
	private ListBaseAdapter<Map<String, String>> adapter;

	// 撤销数据列表
	private ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
	
	// 选中数据
	Set<Map<String, String>> selectedItems = new HashSet<Map<String, String>>();

	// 账号信息
	private TradeRecord account;
	
	/**
	 * 撤单提交按钮
	 */
	Button submitBtn;
	
	// 任务
	private RevokeListTask listTask;
	/**
	 * Package-visible so requestRevokeToken can swap it for a new task once finished.
	 */
	RevokeTokenTask tokenTask;
	
	/**
	 * 撤销实现监听器
	 */
	View.OnClickListener clickListener = new RevokeClickListener(this);
	
	/**
	 * 撤单确认
	 */
	CommonDialogBuilder revokeConfirmDialog;
	
	/**
	 * Shared by the token and submit tasks; dismissed when a token fails or when the submit ends.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Built on the first successful revoke, then reused.
	 */
	private CommonDialogBuilder resultDialog;
	
	/**
	 * 委托信息选择状态处理器
	 */
	private Handler selectionHandler = new SelectionHandler(this);
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// context, from the base class, is what the network checks and error handler use.
		context = getActivity();
		
		// The default entry supplies the account fields for both listing and submitting.
		account = ATradeApp.patternRegistry.getDefaultEntry();
		
		// Both tasks are created up front so the first request finds them PENDING.
		listTask = new RevokeListTask();
		tokenTask = new RevokeTokenTask();
		
		// Created once here and reused by the token and submit tasks.
		progressDialog = ProgressDialog.show(context);
		progressDialog.setTitle("操作已经提交");
		ProgressDialog.setMessage("请稍候……");
		progressDialog.setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.xg_trade_revoke, container, false);

		listView = (PullToRefreshListView)v.findViewById(R.id.xg_revoke_listview);
				
		// 撤单按钮
		submitBtn = (Button)v.findViewById(R.id.xg_revoke_btn_submit);
		// Stays disabled until SelectionHandler counts at least one selected order.
		submitBtn.setEnabled(false);
		submitBtn.setOnClickListener(clickListener);
		
		// The handler is passed in so row selection changes arrive as messages.
		adapter = new RevokeAdapter(getActivity(), items, selectionHandler);
		listView.getRefreshableView().setAdapter(adapter);
		// Only the start-side refresh is enabled, which matches the empty onPullUpToRefresh() in
		// RevokeRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// Pull-down reloads the whole list through requestData.
		listView.setOnRefreshListener(new RevokeRefreshListener(this));
		
		// 加载表示
		stopped = true;
		// Both flags are set true so loadData below passes its check and loads at once.
		visible = true;
		
		// 加载数据，如果已经显示，则立即加载数据
		loadData();
		
		return v;
	}

	@Override
	protected final void loadData() {
		// 当显示并且已经停止则请求数据
		if (stopped && visible) {
			// Runs only while both flags hold, so a call in any other state does nothing.
			requestData();
		}
	}
	
	/**
	 * 数据请求执行
	 */
	final void requestData() {			
		if (CommonUtils.isNetworkAvailable(context)) {
			// An AsyncTask runs only once: a pending one is started, a finished one replaced, and
			// a running one left alone with a toast.
			if (listTask.getStatus() == AsyncTask.Status.PENDING) {
				listTask.execute();
			} else if (listTask.getStatus() == AsyncTask.Status.RUNNING) {
				showToast("请稍后，正在请求...");
			} else if (listTask.getStatus() == AsyncTask.Status.FINISHED) {
				listTask = new RevokeListTask();
				listTask.execute();
			}
		} else {
			showToast(R.string.network_except);
		}
	}
	
	/**
	 * 显示撤单确认对话框
	 */
	void showRevokeConfirmDialog() {
		// The builder is created on first use; its message and buttons are set again on every
		// call.
		if (revokeConfirmDialog == null) {
			revokeConfirmDialog = new CommonDialogBuilder(getActivity());
		}
		
		revokeConfirmDialog.setMessage("确认撤销选中的委托单？");
		revokeConfirmDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Confirming dismisses the dialog and starts requestRevokeToken.
		revokeConfirmDialog.setPositiveButton("确定", new RevokeConfirmListener(this));
		revokeConfirmDialog.create(true).show();
	}
	
	/**
	 * 获取令牌并提交撤单
	 */
	void requestRevokeToken() {
		if (CommonUtils.isNetworkAvailable(context)) {
			// Same single-run pattern as requestData, applied to the token task.
			if (tokenTask.getStatus() == AsyncTask.Status.PENDING) {
				tokenTask.execute();
			} else if (tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
				showToast("请稍后，正在请求...");
			} else if (tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
				tokenTask = new RevokeTokenTask();
				tokenTask.execute();
			}
		} else {
			showToast(R.string.network_except);
		}
	}
	
	/**
	 * 委托查询任务实际执行
	 */
	private final class RevokeListTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("TRADERID", account.getAccount());
			reqParams.put("TRADEPWD", account.getMarket());
			
			ComboApi api = new ComboApi();
			
			// Fetches the full open-order list, with no paging parameters.
			return api.request011002(reqParams);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map<String, Object> resultMap) {
			super.onPostExecute(resultMap);
			AppLog.logDebug(TAG, JsonUtil.formatJson(resultMap.toString(), "  "));

			// Ended before the result is checked, so the pull indicator stops on failure too.
			listView.onRefreshComplete();
			
			if (CommonUtils.isStateOk(resultMap)) {
				AppLog.logDebug(TAG, resultMap.toString());
				ArrayList<Map<String, String>> datas = (ArrayList<Map<String, String>>)resultMap.get("DATAS"); 
				
				// Each successful load replaces the whole list.
				items.clear();
				items.addAll(datas);
				
				// A fresh adapter is set over the same items list instead of notifying the old
				// one.
				adapter = new RevokeAdapter(getActivity(), items, selectionHandler);
				listView.getRefreshableView().setAdapter(adapter);
				
				// 重新加载完成后进行统计
				selectedItems.clear();
				// what 0 with arg1 -1 tells SelectionHandler only to recount, so the emptied
				// selection disables the button.
				Message msg = selectionHandler.obtainMessage(0);
				msg.arg1 = -1;
				msg.sendToTarget();
			} else {
				errorMsgHandler.handleResponse(null, context, resultMap, true);
			}
		}
	}
	
	/**
	 * 获取令牌后提交撤单
	 */
	private final class RevokeTokenTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Checked because the submit task shows the same dialog and it must not be shown
			// twice.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			CommonAdapter adapter = new CommonAdapter();
			
			return adapter.fetchLogout();
		}

		@Override
		protected void onPostExecute(Map<String, Object> resultMap) {
			super.onPostExecute(resultMap);
			AppLog.logDebug(TAG, JsonUtil.formatJson(resultMap.toString(), "  "));
			
			// Needs both an ok state and a TOKEN key; the submit task starts here with the dialog
			// still up.
			if (CommonUtils.isStateOk(resultMap) && resultMap.containsKey("TOKEN")) {
				RevokeSubmitTask submitTask = new RevokeSubmitTask(resultMap.get("TOKEN").toString());
				submitTask.execute();
			} else {
				errorMsgHandler.handleResponse(null, context, resultMap, true);
				
				// Dismissed here because no submit task follows a failed token request.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	}
	
	/**
	 * 提交撤单执行
	 */
	private final class RevokeSubmitTask extends AsyncTask<Void, Void, Map<String, Object>> {
		/**
		 * Token from RevokeTokenTask, sent as TOKEN with the revoke request.
		 */
		private String token;
		
		public RevokeSubmitTask(String token) {
			this.token = token;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("TRADEPWD", account.getMarket());
			reqParams.put("TRADERID", account.getAccount());
			
			StringBuilder sbWareId = new StringBuilder("");
			StringBuilder sbSerialNo = new StringBuilder("");
			// Both id lists are built in one loop, so their positions match: items with WAREID A
			// and B give "A,B," and their serial numbers in the same order.
			for (Map<String, String> item : selectedItems) {
				sbWareId.append(item.get("WAREID") + ",");
				sbSerialNo.append(item.get("SERIALNO") + ",");
			}
			String wareIds = sbWareId.toString();
			String serialNos = sbSerialNo.toString();
			// substring drops the trailing comma, turning "A,B," into "A,B".
			reqParams.put("SERIALNO", serialNos.substring(0, serialNos.length() - 1));
			reqParams.put("WAREID", wareIds.substring(0, wareIds.length() - 1));
			
			reqParams.put("TOKEN", token);
			
			ComboApi api = new ComboApi();
			
			return api.request011008(reqParams);
		}

		@Override
		protected void onPostExecute(Map<String, Object> resultMap) {
			super.onPostExecute(resultMap);
			AppLog.logDebug(TAG, JsonUtil.formatJson(resultMap.toString(), "  "));
			
			// Dismissed before any result or error dialog appears.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			// Both outcomes end with requestData below, so the list reloads from the server either
			// way.
			if (CommonUtils.isStateOk(resultMap)) {
				// 重新加载完成后进行统计
				selectedItems.clear();
				// Same recount message as after a list load: the cleared selection resets the
				// button.
				Message msg = selectionHandler.obtainMessage(0);
				msg.arg1 = -1;
				msg.sendToTarget();
				
				// 显示撤单成功
				if (resultDialog == null) {
					resultDialog = new CommonDialogBuilder(getActivity());
				}
				
				resultDialog.setMessage(getErrorMessage(resultMap, "撤单成功")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				resultDialog.create(false).show();
			} else {
				errorMsgHandler.handleResponse(null, context, resultMap, true);
			}
			
			// 刷新
			requestData();
		}
	}
}
