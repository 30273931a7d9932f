/*
 * Shows the OTC quotation list, building it from the otc_quotation layout as a PriceListUpdater,
 * and locks the screen to portrait. Pulled snapshots (11001), ware removals (11002) and
 * update-check results (11003, 11004) arrive through handleMessage, while socket pushes arrive
 * through MessageBackReciver. Its receiver is registered and the service bound in onResume, and
 * both are undone in onPause. Every path changes the inherited static marketData and redraws
 * priceListView with the shared priceState.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Message;
import android.view.WindowManager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListView;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListViewBase;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.PriceListUpdater;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.List;
import java.util.Map;

/**
 * OTC行情
 */
public class OtcAtyQuotation extends AtyQuotationBase {
	/** WigPriceListView行情列表控件 */
	protected WigPriceListViewBase priceListView;

	/** MessageBackReciver */
	protected MessageBackReciver messageReceiver;

	/**
	 * Fullscreen is set only in landscape; buildMenuItems then requests portrait, so this branch
	 * matters only while the screen is still in landscape.
	 */
	@Override
	public final int getLayoutId() {
		/** 设置“行情”横屏没有状态栏 */
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		return R.layout.otc_quotation;
	}

	@Override
	protected final void buildMenuItems() {
		// The receiver is created here and registered later in onResume; portrait is requested
		// after the list is found, and in landscape Android may recreate the activity and run this
		// setup again.
		messageReceiver = new MessageBackReciver();
		/** 取主布局中的行情列表控件 */
		priceListView = (WigPriceListView) this.findViewById(R.id.pricelistview);
		/** 设置标题 */
		titleView.setText((CharSequence) ATradeApp.patternRegistry.getLevelFiveNames().get(2));
		this.setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		/** 监听排序 */
		priceListView.setOnSelectionListener(this);

		/** 监听点击某条记录 */
		priceListView.setOnRowClickListener(this);
	}

	/**
	 * The first tap builds the Selection with ascending forced to true; later taps copy the whole
	 * selection into the same instance.
	 */
	@Override
	public final void onSelected(WigPriceListViewBase.Selection selection) {
		if(priceState == null){
			priceState = new WigPriceListViewBase.Selection(selection.getIndex(), true);
		}else{
			priceState.copyFrom(selection);
		}
		// marketData is sorted in place, so a snapshot must already exist before a header tap.
		marketData.sortMarkets(priceState.getIndex(), priceState.isAscending());
		priceListView.setData(marketData, priceState);
	}

	/**
	 * handler处理消息
	 */
	@Override
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
		case 11001:
			/** 判断返回数据是否为null */
			@SuppressWarnings("unchecked")
			Map<String, Object> resultObj = (Map<String, Object>) msg.obj;
			// On a failed or missing state the view is emptied, but marketData keeps the old
			// snapshot, so later pushes still redraw it.
			if (!CommonUtils.hasState(resultObj) || !CommonUtils.isStateOk(resultObj)) {// 获取行情数据出错
				AppLog.logInfo(logTag, "1、请求行情数据出错=======> " + resultObj);
				priceState.clear();
				priceListView.setData(null, priceState);
				return;
			}

			// A good snapshot replaces marketData with a new PriceListUpdater and clears the sort;
			// a parse failure is only logged.
			try {

				/** 初始化行情列表对象 */
				marketData = new PriceListUpdater((List) resultObj.get("DATAS"));

				// 设置行情列表数据
				AppLog.logInfo(logTag, "1、拉取数据刷新=======>");
				priceState.clear();
				if (priceListView != null) {
					priceListView.setData(marketData, priceState);
				} else {
					AppLog.logInfo(logTag, "1、mWigPListView为null=======> ");
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.logError(logTag, "1、解析行情数据出错=======> " + e.getMessage() + ";" + resultObj);
			}
			break;

		case 11002:// 恢复字体背景色
			/** 判断返回字体背景色 */
			String waitCancelWaid = (String) msg.obj;

			// An empty ware id is ignored; otherwise that ware is removed and the list is redrawn
			// with the current sort state.
			if (StringUtils.isEmpty(waitCancelWaid)) {
				AppLog.logInfo(logTag, "3、恢复字体背景颜色为空=======> " + waitCancelWaid);
				return;
			}

			try {
				/** 恢复字体相关颜色操作 */
				marketData.removeWare(waitCancelWaid);

				if (priceListView != null) {
					priceListView.setData(marketData, priceState);
				} else {
					AppLog.logError(logTag, "1、mWigPListView为null=======> ");
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.logInfo(logTag, "3、恢复字体背景颜色异常============>" + waitCancelWaid);
			}

			break;

		// The dialog is shown for any UPDATEFLG other than A; a null result, a failed state or a
		// missing flag ends silently.
		case 11003:// 检查更新后返回结果

		{
			if (msg.obj == null) {
				break;
			}

			// 判断更新标识返回结果
			@SuppressWarnings("unchecked")
			Map<String, Object> resultMap = (Map<String, Object>) msg.obj;

			if (!CommonUtils.isStateOk(resultMap)) {
				break;
			}

			if (!MapUtil.hasObjectValue(resultMap, "UPDATEFLG")) {
				break;
			}

			if (!"A".equals(resultMap.get("UPDATEFLG").toString())) {
				showUpdateDialog(resultMap);
			}

			break;
		}

		// This case runs the same checks as 11003, but a null result queues UpdateCheckTask again,
		// and that task answers with 11003.
		case 11004:// 检查更新后返回结果

		{
			if (msg.obj == null) {
				executor.execute(new UpdateCheckTask());// 重复检查更新
				break;
			}

			// 判断更新标识返回结果
			@SuppressWarnings("unchecked")
			Map<String, Object> resultMap = (Map<String, Object>) msg.obj;

			if (!CommonUtils.isStateOk(resultMap)) {
				break;
			}

			if (!MapUtil.hasObjectValue(resultMap, "UPDATEFLG")) {
				break;
			}

			if (!"A".equals(resultMap.get("UPDATEFLG").toString())) {
				showUpdateDialog(resultMap);
			}

			break;
		}

		default:
			break;
		}

	}

	protected class MessageBackReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Heartbeat actions admitted by pushFilter fall to the log-only branch; pushes before
			// the first snapshot, or with an empty list, are only logged.
			if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
				List pushMessageWare = (List) intent.getSerializableExtra("message");
				if (marketData != null && !CollectionUtils.isEmpty(pushMessageWare)) {
					marketData.updatePrices(pushMessageWare);
					priceListView.setData(marketData, priceState);
				} else {
					AppLog.logInfo(logTag, "2、还没初始化列表数据对象=====>" + marketData);
				}
			} else {
				AppLog.logInfo(logTag, "2、接受非正式数据=====>" + intent);
			}
		}
	}

	@Override
	protected void onResume() {
		// Registration and binding run on every resume, and each is paired with an unregister and
		// unbind in onPause.
		AppLog.logInfo(logTag, "2、注册Receiver和绑定Service=====>onStart");

		broadcastManager.registerReceiver(messageReceiver, pushFilter);
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
		super.onResume();
	}

	@Override
	protected void onPause() {
		AppLog.logInfo(logTag, "2、解除Service绑定和注销Receiver=====>onStop()");

		unbindService(serviceConnection);
		broadcastManager.unregisterReceiver(messageReceiver);
		// The static timer and its task are cancelled on pause, so price refreshes stop whenever
		// the screen leaves the foreground.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}

		super.onPause();
	}

}
