/*
 * Shows an OTC trader's cancellable orders in a pull-to-refresh list, lets the user tick orders,
 * and submits the ticked ones for cancellation. onCreateView wires the list, the sort headers and
 * the submit button, then calls loadData, which clears any selection and starts QueryTask through
 * loadOrders; QueryTask fetches 40 rows per page into orderList. Row ticks reach
 * RevokeMessageHandler through uiHandler and fill selectedKeys, whose size drives the submit
 * button. The confirm dialog then calls revokeSelectedOrders, whose RevokeTask joins the keys into
 * request fields, clears the selection on success and reloads the list.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.slideexpandable.SlideExpandableAdapter;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;
import com.quarilia.mit_atrade.trapattern.otc.adapter.RevokeOrderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * OTCTrade页面的撤单页面
 */
public class OtcRevokeFragment extends BaseFragment
{

	private static final String logTag = AppLog.simpleNameOf(OtcRevokeFragment.class, true);

	/**
	 * 线程间共用的变量
	 */
	OtcTradeRequester requestBuilder; // 排序状态设置
	/**
	 * Default registry entry taken in onCreate; its name, account and market fill the TRADERID,
	 * TRADERNO and TRADEPWD parameters of both tasks.
	 */
	private TradeRecord trader; // 交易员信息

	/**
	 * UI变量
	 */
	View[] sortButtons;

	/**
	 * Built lazily on the first successful revoke and reused afterwards.
	 */
	private CommonDialogBuilder messageDialog; // 提示弹出框
	/**
	 * Created in onCreate; RevokeTask shows it before its request and dismisses it when the result
	 * arrives.
	 */
	private CustomProgressDialog loadingDialog; // 进度条
	/**
	 * Built lazily by SubmitClickListener and reused for later confirmations.
	 */
	CommonDialogBuilder revokeConfirmDialog; // 撤单弹出框
	// 撤单列表的控件
	ImageButton sortButtonThree, sortButtonFour;
	// 列表下方带有数字的撤单按钮
	Button submitButton;
	private Button titleButtonThree, titleButtonFour;
	private PullToRefreshListView listView; // 撤单列表
	// 中间变量
	int priceSortState; // 委托价格的排序状态
	/**
	 * Toggled between 0 and 1 by NumSortClickListener; priceSortState works the same way for
	 * PriceSortClickListener.
	 */
	int numSortState; // 委托数量的排序状态
	// 异步任务
	private QueryTask queryTask; // 查询要撤销的委托单
	RevokeTask revokeTask; // 撤单操作
	/**
	 * Receives uiHandler, so row ticks in the list arrive as what=0 messages in
	 * RevokeMessageHandler.
	 */
	RevokeOrderAdapter<Map<String, String>> adapter;
	/**
	 * The adapter's backing list; QueryTask clears it or appends to it in place, and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<Map<String, String>> orderList;
	/**
	 * Each key is a comma-joined string that RevokeTask splits into direction, ware id, date and
	 * serial number, in that order; the adapter shares this same set as checkedKeys.
	 */
	Set<String> selectedKeys = new HashSet<String>(); // 选中的委托
	/**
	 * RefreshListener resets this to 1 or increments it, and QueryTask steps it back when a
	 * further page comes back empty.
	 */
	int page = 1; // 当前页数，页数从1开始
	/**
	 * When true, QueryTask appends results instead of replacing the list.
	 */
	boolean loadingMore = false; // 当前是否正在加载更多的数据
	View.OnClickListener submitClickListener = new SubmitClickListener(this); // 确认撤单按钮的点击事件
	/**
	 * Fragment的消息管理器
	 */
	private Handler uiHandler = new RevokeMessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// context is set here because the dialogs, the network checks and the adapter all need it.
		context = getActivity();
		trader = ATradeApp.patternRegistry.getDefaultEntry();

		// Both tasks are created up front, so the first load and the first revoke take the PENDING
		// branch.
		queryTask = new QueryTask();
		revokeTask = new RevokeTask();

		requestBuilder = new OtcTradeRequester();

		loadingDialog = CustomProgressDialog.show(context);
		loadingDialog.setTitle("操作已经提交");
		CustomProgressDialog.setMessage("请稍候……");
		loadingDialog.setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// 关联布局
		View rootView = inflater.inflate(R.layout.otc_trade_revoke, container, false);

		// 关联布局元素
		// 撤单列表在PullToRefreshListView里面使用可展开的适配器
		// 要先在ListView设置这个适配器
		listView = (PullToRefreshListView) rootView.findViewById(R.id.otc_revoke_listview);
		// 底部带数据条数的确定撤单按钮
		submitButton = (Button) rootView.findViewById(R.id.otc_revoke_btn_submit);
		// 两个排序按钮，委托价格和委托数量
		titleButtonThree = (Button) rootView.findViewById(R.id.otc_own_revoke_title_bt_three);
		titleButtonFour = (Button) rootView.findViewById(R.id.otc_own_revoke_title_bt_four);
		sortButtonThree = (ImageButton) rootView.findViewById(R.id.otc_own_revoke_sort_ibt_three);
		sortButtonFour = (ImageButton) rootView.findViewById(R.id.otc_own_revoke_sort_ibt_four);

		// 关联事件
		// 确认撤单按钮事件
		submitButton.setOnClickListener(submitClickListener);
		// Disabled until RevokeMessageHandler sees at least one selected key.
		submitButton.setEnabled(false);

		// 获取数据
		orderList = new ArrayList<Map<String, String>>();
		adapter = new RevokeOrderAdapter<Map<String, String>>(context, orderList, uiHandler);
		// The adapter and the fragment share one set, so ticks and the clearing done after a
		// revoke are seen by both.
		adapter.checkedKeys = selectedKeys;
		// 给列表设置可以展开项目的适配器
		listView.getRefreshableView().setAdapter(new SlideExpandableAdapter(adapter, (byte) 0));
		// BOTH enables the pull-down and pull-up gestures, which RefreshListener turns into a
		// reload or the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RefreshListener(this));

		// 填充按钮绑定事件，初始化排序方式和按钮数组
		priceSortState = 0;
		numSortState = 0;
		// The array is kept across view re-creation; only its two slots are refreshed with the new
		// buttons.
		if (sortButtons == null)
		{
			sortButtons = new View[2];
		}
		sortButtons[0] = sortButtonThree;
		sortButtons[1] = sortButtonFour;
		// 排序按钮事件
		titleButtonThree.setOnClickListener(new PriceSortClickListener(this));
		titleButtonFour.setOnClickListener(new NumSortClickListener(this));
		// 隐藏全部的排序按钮
		SortTask.hideViews(sortButtons);
		// 关联列表数据
		stopped = true;
		loadData();

		return rootView;
	}

	/**
	 * 重写BaseFragment中的方法
	 */
	@Override
	protected final void loadData()
	{
		// visible and stopped are BaseFragment state; nothing is reloaded unless both are true.
		if (visible && stopped)
		{
			// 重置选中状态
			if (selectedKeys != null && selectedKeys.size() > 0)
			{
				selectedKeys.clear();
				submitButton.setText("确认撤单");
				submitButton.setEnabled(false);
			}
			// 加载数据
			loadOrders();
			// 隐藏排序符号的显示
			if (sortButtons != null)
			{
				SortTask.hideViews(sortButtons);
			}
		}
	}

	/**
	 * 请求可以撤单的买入和卖出委托单
	 */
	final void loadOrders()
	{
		// An AsyncTask instance can be executed only once, so the status decides: run a fresh
		// task, refuse while one is running, or replace a finished task and run the replacement.
		if (CommonUtils.isNetworkAvailable(context))
		{
			if (queryTask.getStatus() == AsyncTask.Status.PENDING)
			{
				queryTask.execute();
			}
			else if (queryTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				// A second request is refused with a toast rather than queued.
				showToast("请稍后，正在请求...");
			}
			else if (queryTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				queryTask = new QueryTask();
				queryTask.execute();
			}
		}
		else
		{
			showToast(R.string.network_except);
		}
	}

	/**
	 * 执行撤单请求
	 */
	final void revokeSelectedOrders()
	{
		// Same lifecycle handling as loadOrders, applied to the revoke task.
		if (CommonUtils.isNetworkAvailable(context))
		{
			if (revokeTask.getStatus() == AsyncTask.Status.PENDING)
			{
				revokeTask.execute();
			}
			else if (revokeTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				showToast("请稍后，正在请求...");
			}
			else if (revokeTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				revokeTask = new RevokeTask();
				revokeTask.execute();
			}
		}
		else
		{
			showToast(R.string.network_except);
		}
	}

	private final class QueryTask extends AsyncTask<Void, Void, Object>
	{

		@Override
		protected Object doInBackground(Void... voids)
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("TRADERID", trader.name);
			params.put("TRADERNO", trader.getAccount());
			params.put("TRADEPWD", trader.getMarket());
			// Page size is 40 rows; PAGE takes the current value of page.
			params.put("ROWS", "40");
			params.put("PAGE", String.valueOf(page));
			Object result = new OtcApi().queryHistory(params);
			return result;
		}

		@Override
		protected void onPostExecute(Object obj)
		{
			@SuppressWarnings("rawtypes")
			Map result = (Map) obj;
			super.onPostExecute(result);
			AppLog.logDebug(logTag, JsonUtil.formatJson(result.toString(), "  "));

			// Called before the result is checked, so the pull spinner stops on errors too.
			listView.onRefreshComplete();
			if (CommonUtils.isStateOk(result))
			{
				if (result != null && result.size() > 0)
				{
					@SuppressWarnings("unchecked")
					List<Map<String, String>> datas = (ArrayList<Map<String, String>>) result.get("DATAS");
					// An empty page while loading more means the end of the data; page steps back,
					// so if page 3 came back empty, page returns to 2 and the next pull-up asks
					// for 3 again.
					if ((loadingMore) && datas.size() <= 0)
					{
						// 如果正在加载更多的数据，并且返回的数据条数为0
						// 页数退回，下次请求相同页数的数据
						--page;
						showToast("加载完毕");
					}
					else
					{
						// A refresh replaces the list, while loading more appends to it.
						if (!loadingMore)
						{
							orderList.clear();
						}
						if (datas.size() > 0)
						{
							orderList.addAll(datas);
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
			else
			{
				errorMsgHandler.handleResponse(null, context, result, true);
			}

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

	}

	/**
	 * 执行撤单操作
	 */
	private final class RevokeTask extends AsyncTask<Void, Void, Object>
	{

		@Override
		protected Object doInBackground(Void... voids)
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("TRADERID", trader.name);
			params.put("TRADERNO", trader.getAccount());
			params.put("TRADEPWD", trader.getMarket());

			// 委托单的买卖方向
			StringBuilder buySals = new StringBuilder("");
			// 委托单的品种编号
			StringBuilder wareIds = new StringBuilder("");
			// 委托单的申请日期
			StringBuilder fdates = new StringBuilder("");
			// 委托单的流水号
			StringBuilder serialNos = new StringBuilder("");
			String[] values;
			// All four lists are built in one pass, so their entries stay aligned by position:
			// keys a,b,c,d and e,f,g,h give BUYORSAL "a,e", WAREID "b,f", FDATE "c,g" and SERIALNO
			// "d,h".
			for (String key : selectedKeys)
			{
				values = key.split(",");
				buySals.append(values[0] + ",");
				wareIds.append(values[1] + ",");
				fdates.append(values[2] + ",");
				serialNos.append(values[3] + ",");
			}
			String buSaV = buySals.toString();
			String waIV = wareIds.toString();
			String fdA = fdates.toString();
			String sNV = serialNos.toString();
			// Drops the trailing comma; at least one key is expected here, since the submit button
			// is enabled only while selectedKeys is non-empty.
			params.put("BUYORSAL", buSaV.substring(0, buSaV.length() - 1));
			params.put("WAREID", waIV.substring(0, waIV.length() - 1));
			params.put("FDATE", fdA.substring(0, fdA.length() - 1));
			params.put("SERIALNO", sNV.substring(0, sNV.length() - 1));

			Object result = new OtcApi().queryFundFlow(params);
			return result;
		}

		@SuppressWarnings("rawtypes")
		@Override
		protected void onPostExecute(Object obj)
		{
			Map result = (Map) obj;
			super.onPostExecute(result);
			AppLog.logDebug(logTag, JsonUtil.formatJson(result.toString(), "  "));

			// The progress dialog is closed whatever the outcome.
			if (loadingDialog.isShowing())
			{
				loadingDialog.dismiss();
			}
			if (CommonUtils.isStateOk(result))
			{
				// 撤单成功之后，清空选择委托单信息
				selectedKeys.clear();
				Message message = OtcRevokeFragment.this.uiHandler.obtainMessage(0);
				message.arg1 = -1;
				message.sendToTarget();
				// Reloads the list so the cancelled orders disappear.
				OtcRevokeFragment.this.loadOrders();

				// 弹出成功信息
				String msg = getErrorMessage(result, "撤单成功");
				if (messageDialog == null)
				{
					messageDialog = new CommonDialogBuilder(getActivity());
				}
				messageDialog.setTitle("").setMessage(msg)
						.setPositiveButton("确定", new MessageDismissListener(OtcRevokeFragment.this));
				messageDialog.create(false).show();
			}
			else
			{
				errorMsgHandler.handleResponse(null, context, result, true);
			}

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Shown before the background request starts and dismissed in onPostExecute.
			if (!(loadingDialog.isShowing()))
			{
				loadingDialog.show();
			}
		}

	}

}
