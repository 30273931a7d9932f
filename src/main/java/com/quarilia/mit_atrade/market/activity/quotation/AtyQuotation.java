/*
 * Shows the market quotation list: it fills a sortable price list from a pulled market snapshot,
 * patches prices from socket pushes, and shows an update dialog when a version check asks for one.
 * Pulled results arrive as handler messages: 11001 for the list, 11002 to drop a ware, and 11003
 * or 11004 for update checks. Live prices arrive through a local broadcast receiver that is
 * registered in onStart and unregistered in onStop. Both paths share the inherited static
 * marketData and priceState, and they re-sort and redraw priceListView after each change.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.PushMarketList;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.List;
import java.util.Map;

/**
 * 行情
 */
public class AtyQuotation extends AtyQuotationBase {

	/** WigPListView行情列表控件 */
	protected WigPriceListViewBase priceListView;

	/** MessageBackReciver */
	protected MessageBackReciver messageReceiver;

	/**
	 * Fullscreen is requested only in landscape, so portrait keeps its status bar; the same layout
	 * resource is returned for both orientations.
	 */
	@Override
	public final int getLayoutId() {
		/** 设置“行情”横屏没有状态栏 */
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		return R.layout.mk_quotation;
	}

	@Override
	protected final void buildMenuItems() {
		// The receiver is created here, before onStart registers it; titleView must already be
		// set, which initData does before calling this method.
		messageReceiver = new MessageBackReciver();
		/** 取主布局中的行情列表控件 */
		priceListView = (WigPriceListView) this.findViewById(R.id.pricelistview);
		/** 设置标题 */
		titleView.setText((CharSequence) ATradeApp.patternRegistry.getLevelFiveNames().get(2));

		/** 监听排序 */
		priceListView.setOnSelectionListener(this);

		/** 监听点击某条记录 */
		priceListView.setOnRowClickListener(this);
	}

	/**
	 * One Selection object is kept across sorts. The first tap builds it from the tapped column
	 * with ascending forced to true; later taps copy the whole selection into the existing
	 * instance.
	 */
	@Override
	public final void onSelected(WigPriceListViewBase.Selection selection) {
		if(priceState == null){
			priceState = new WigPriceListViewBase.Selection(selection.getIndex(), true);
		}else{
			priceState.copyFrom(selection);
		}
		// Sorting reorders the shared marketData in place, so a snapshot must already exist; the
		// list is then redrawn with the new column and direction.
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
			// A missing or failed state empties the view and clears the sort state, but it returns
			// before marketData is replaced, so later pushes still update and redraw the previous
			// snapshot.
			if (!CommonUtils.hasState(resultObj) || !CommonUtils.isStateOk(resultObj)) {// 获取行情数据出错
				AppLog.logInfo(logTag, "1、请求行情数据出错=======> " + resultObj);
				priceState.clear();
				priceListView.setData(null, priceState);
				return;
			}

			// A good snapshot replaces marketData wholesale and clears priceState, so any earlier
			// column sort is dropped; a parse failure is only logged and leaves the list
			// unchanged.
			try {

				/** 初始化行情列表对象 */
				marketData = new PushMarketList((List) resultObj.get("DATAS"));

				// 设置行情列表数据
				AppLog.logInfo(logTag, "1、拉取数据刷新=======>");
				priceState.clear();
				if (priceListView != null)
					priceListView.setData(marketData, priceState);
				else {
					AppLog.logInfo(logTag, "1、mWigPListView为null=======> ");
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.logError(logTag, "1、解析行情数据出错=======> " + e.getMessage()
						+ ";" + resultObj);
			}
			break;

		case 11002:// 恢复字体背景色
			/** 判断返回字体背景色 */
			String waitCancelWaid = (String) msg.obj;

			// An empty ware id is ignored; otherwise that ware is removed from marketData and the
			// list is redrawn with the current sort state.
			if (StringUtils.isEmpty(waitCancelWaid)) {
				AppLog.logInfo(logTag, "3、恢复字体背景颜色为空=======> "
						+ waitCancelWaid);
				return;
			}

			try {
				/** 恢复字体相关颜色操作 */
				marketData.removeWare(waitCancelWaid);

				if (priceListView != null)
					priceListView.setData(marketData, priceState);
				else {
					AppLog.logError(logTag, "1、mWigPListView为null=======> ");
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.logInfo(logTag, "3、恢复字体背景颜色异常============>"
						+ waitCancelWaid);
			}

			break;

		// The dialog is shown for any UPDATEFLG other than A; a null result, a failed state or a
		// missing flag ends the check silently.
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

		// This case runs the same checks as 11003, except that a null result resubmits
		// UpdateCheckTask on the shared executor, and that task replies with 11003.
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

	/**
	 * The receiver is registered and the service bound before super.onStart; each of these is
	 * undone in onStop.
	 */
	@Override
	protected void onStart() {

		AppLog.logInfo(logTag, "2、注册Receiver和绑定Service=====>onStart");
		
		broadcastManager.registerReceiver(messageReceiver, pushFilter);
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
		
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		AppLog.logInfo(logTag, "2、解除Service绑定和注销Receiver=====>onStop()");

		unbindService(serviceConnection);				
		broadcastManager.unregisterReceiver(messageReceiver);
		// Cancelling and nulling the static timer and its task stops refresh ticks while the
		// screen is stopped; refreshData creates new ones.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		
		super.onStop();
	}

	protected class MessageBackReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// pushFilter also admits the heartbeat action, which falls through to the log-only
			// branch; data pushes that arrive before the first snapshot, or with an empty list,
			// are only logged.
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
	
}
