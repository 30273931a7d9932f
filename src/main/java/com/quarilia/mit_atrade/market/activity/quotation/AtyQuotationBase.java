/*
 * Shared base for quotation screens: it sets up the push broadcast filter, the background socket
 * service intent, the title bar buttons and row clicks, and it leaves list building and message
 * handling to subclasses. refreshData starts the work: it queues QuotationLoadTask on a
 * single-thread executor, starts QuoteFetchThread to pull the market list, and schedules a
 * repeating RefreshTimerTask. QuoteFetchThread and UpdateCheckTask report back as handler messages
 * 11001 and 11003, which the subclass's handleMessage consumes. marketData, refreshTimer and
 * executor are static, so every quotation screen shares one market list, one timer slot and one
 * task queue.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialog;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListViewBase;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.MarketListBase;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.activity.AtyTimesharingKLine;
import com.quarilia.mit_atrade.market.MarketAdapter;
import com.quarilia.mit_atrade.market.UpdateCancelListener;
import com.quarilia.mit_atrade.market.UpdateConfirmListener;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 行情抽象类
 */
public abstract class AtyQuotationBase extends AtyBaseMenu implements View.OnClickListener,
		WigPriceListViewBase.RowClickListener, WigPriceListViewBase.SelectionListener {

	/** 日志 */
	protected final static String logTag = AppLog.simpleNameOf(AtyQuotationBase.class, true);

	/** 线程池 */
	public static ExecutorService executor = Executors.newSingleThreadExecutor();

	/** 后台服务 */
	protected IBackService socketService;

	/** 广播管理 */
	protected LocalBroadcastManager broadcastManager;

	/** 后台服务意图 */
	protected Intent serviceIntent;

	/** 推送过滤器 */
	protected IntentFilter pushFilter;

	/** 返回按钮 */
	protected ImageButton backButton;

	/** 行情页顶部标题 */
	protected TextView titleView;

	/** 设置 */
	protected ImageButton setButton;

	/** 行情状态 */
	protected WigPriceListViewBase.Selection priceState;

	/** 行情列表对象 */
	protected static MarketListBase marketData;

	/** handler */
	protected Handler handler;

	/** timer */
	protected static Timer refreshTimer;

	/** 刷新任务 */
	protected TimerTask refreshTask;

	/** service连接 */
	protected ServiceConnection serviceConnection = new SocketServiceConnection(this);

	/**
	 * 构建菜单项
	 */
	protected abstract void buildMenuItems();

	/**
	 * handler处理消息
	 */
	protected abstract void handleMessage(Message msg);

	/**
	 * If a selection already exists it is kept; otherwise the list defaults to ascending order on
	 * column 0. A QuotationHandler is also created, and the fetch and update tasks post their
	 * messages to it.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected final void initViews() {
		if (priceState == null) {
			priceState = new WigPriceListViewBase.Selection(0, true);// 默认按第一列升序排序
		}

		handler = new QuotationHandler(this);
	}

	@Override
	protected final void initData() {

		// The filter admits both the heartbeat and the data push actions; subclasses register
		// their receiver with it and bind the service through serviceIntent.
		broadcastManager = LocalBroadcastManager.getInstance(this);
		serviceIntent = new Intent(this, BackGoService.class);
		pushFilter = new IntentFilter();
		pushFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
		pushFilter.addAction("SOCKET_PUSH_DATA_ACTION");

		// 隐藏返回按钮
		backButton = (ImageButton) findViewById(R.id.ibtnBack);
		// Because the back button is hidden, leaving the screen goes through onBackPressed.
		backButton.setVisibility(View.GONE);

		// 标题
		titleView = (TextView) findViewById(R.id.txtTitle);
		// 设置
		setButton = (ImageButton) findViewById(R.id.ibtnSet);
		setButton.setOnClickListener(this);

		// This call must come last, because subclasses use titleView, which is found just above.
		buildMenuItems();
	}

	/**
	 * 获取选中索引
	 * 
	 * @return 选中索引
	 */
	@Override
	public final int getSelectedIndex() {
		// This method always reports column 0, whatever priceState holds.
		return 0;
	}

	/**
	 * Nothing happens until a snapshot exists, and index must be a valid position in
	 * getMarketList.
	 */
	@Override
	public final void onRowClick(int index) {
		// 取出点击的对象
		if (marketData != null) {

			EntyMarket selRow = marketData.getMarketList().get(index);

			// 分时走势公共变量
			Intent timesharing = new Intent(this, AtyTimesharingKLine.class);
			// The registry receives mode 0, page 0, the clicked index and the ware id and name
			// lists in the current sort order; the clicked row itself travels as the ListArray
			// extra.
			ATradeApp.patternRegistry.setMode(0);
			ATradeApp.patternRegistry.setIndex(index);
			ATradeApp.patternRegistry.setPage(0);
			ATradeApp.patternRegistry.setFilterList(marketData.getWareIds());
			ATradeApp.patternRegistry.setSortList(marketData.getWareNames());
			timesharing.putExtra("ListArray", selRow);
			startActivity(timesharing);
		}
	}

	/**
	 * 刷新数据
	 */
	@Override
	protected final void refreshData() {
		// 提交后台任务
		executor.execute(new QuotationLoadTask(this));

		// 启动获取行情线程
		new QuoteFetchThread().start();

		refreshTimer = new Timer();
		refreshTask = new RefreshTimerTask(this);
		// The first run comes 900 ms after scheduling and then every 900 ms, until onStop or
		// onPause cancels the timer.
		refreshTimer.schedule(refreshTask, 900, 900);
	}

	/**
	 * 显示更新对话框
	 * 
	 * @param map
	 *            更新信息
	 */
	protected final void showUpdateDialog(Map<String, Object> map) {
		// CURVER, RELEASEDATE, UPDATELOG and UPDATEFLG must all be present, since each is read
		// with toString.
		CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);

		View view = LayoutInflater.from(this).inflate(R.layout.soft_update, null);

		TextView txtCurrentVersionVal = (TextView) view.findViewById(R.id.txtCurrentVersionVal);
		txtCurrentVersionVal.setText(this.getResources().getString(R.string.versionName));

		TextView txtNewVersionVal = (TextView) view.findViewById(R.id.txtNewVersionVal);
		txtNewVersionVal.setText(map.get("CURVER").toString());

		TextView txtReleaseDateVal = (TextView) view.findViewById(R.id.txtReleaseDateVal);
		txtReleaseDateVal.setText(map.get("RELEASEDATE").toString());

		TextView txtNewVersionFeatureVal = (TextView) view.findViewById(R.id.txtNewVersionFeatureVal);
		// The update log goes through toHalfWidth and then normalizeBrackets before it is rendered
		// as HTML.
		txtNewVersionFeatureVal.setText(Html.fromHtml(
				CommonUtils.normalizeBrackets(CommonUtils.toHalfWidth(map.get("UPDATELOG").toString()))));

		builder.setContentView(view);
		builder.setTitle("更新提示");

		builder.setPositiveButton("立刻升级", new UpdateConfirmListener(this, map));
		// 更新标识为B时允许稍后升级
		if ("B".equals(map.get("UPDATEFLG").toString())) {
			// Flag B adds the later button; any other flag that reaches here, for example C, shows
			// only the upgrade button, so the update cannot be postponed.
			builder.setNegativeButton("稍后升级", new UpdateCancelListener(this));
		}
		builder.create().show();
	}

	/**
	 * 行情请求线程
	 */
	public final class QuoteFetchThread extends Thread {
		@Override
		public final void run() {
			// This runs off the main thread; the local marketData map shadows the static list
			// field.
			Message quoteMessage = handler.obtainMessage(11001);
			HashMap<String, Object> marketData = new HashMap<String, Object>();
			Map<String, String> params = new HashMap<String, String>();
			MarketAdapter marketAdapter = new MarketAdapter();
			params.put("SUBMARKET",
					AtyQuotationBase.this.getResources().getString(R.string.quotation_sub_market));
			/** 组装参数 */

			try {
				marketData = (HashMap<String, Object>) marketAdapter.queryMarketList(params);
				AppLog.logInfo(logTag, "1、" + "=======>请求行情数据");
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.logInfo(logTag, "1、" + "=======>请求行情数据出错 - 1" + e.getMessage());
			}

			// The 11001 message is always sent; if queryMarketList threw, the empty map created
			// above is sent instead, so the handler still gets a reply.
			quoteMessage.obj = marketData;
			quoteMessage.sendToTarget();
		}
	}

	/**
	 * 检查更新任务
	 */
	protected final class UpdateCheckTask implements Runnable {
		@Override
		public final void run() {
			// The update check sends the market type and the current version name from resources;
			// the result, which may be null, is posted as 11003.
			Message msg = handler.obtainMessage(11003);
			CommonAdapter adapter = new CommonAdapter();
			Map<String, String> params = new HashMap<String, String>();
			params.put("TYPE", AtyQuotationBase.this.getResources().getString(R.string.update_market));
			params.put("VERSION", AtyQuotationBase.this.getResources().getString(R.string.versionName));
			msg.obj = adapter.fetchWithParams(params);
			msg.sendToTarget();
		}
	}

	@Override
	public void onBackPressed() {
		// Back shows the exit dialog instead of finishing the activity by default.
		ExitDialog.show(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the settings button has a case here; it forwards to AtySet.
		case R.id.ibtnSet:
			forward(AtySet.class, false);
			break;
		default:
			break;
		}
	}
}
