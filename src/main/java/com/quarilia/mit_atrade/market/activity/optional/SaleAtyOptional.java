/*
 * Quote screen for the sale pattern, backed by WigSalePriceListView and SetPriceListUpdater. It
 * handles the same message codes as the OTC screen: 11001 loads or clears the shared
 * priceListData, 11002 removes a ware, and 11003 and 11004 drive the update dialog. The receiver
 * and service binding last from onStart to onStop, so pushes are still merged while the screen is
 * visible but paused. The orientation is left unchanged.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListViewBase;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigSalePriceListView;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.SetPriceListUpdater;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.List;
import java.util.Map;

public class SaleAtyOptional extends AtyOptionalBase {

	protected WigPriceListViewBase priceListView;
	protected MessageBackReciver messageReceiver;

	@Override
	public final int getLayoutId() {
		return R.layout.sale_optional;
	}

	@Override
	protected final void buildMenuItems() {
		this.messageReceiver = new MessageBackReciver();

		priceListView = (WigSalePriceListView) findViewById(R.id.optional_pricelistview);
		// The title is entry 3 of the registry's level-five names.
		titleView.setText((CharSequence) ATradeApp.patternRegistry.getLevelFiveNames().get(3));

		// 设置监听器
		priceListView.setOnSelectionListener(this);
		// 列表项点击事件
		priceListView.setOnRowClickListener(this);
	}

	@Override
	public final void onSelected(WigPriceListViewBase.Selection newSelState) {
		// Copies into the existing selection, or creates one with the new column in ascending
		// order.
		if (priceListState == null) {
			priceListState = new WigPriceListViewBase.Selection(newSelState.getIndex(), true);
		} else {
			priceListState.copyFrom(newSelState);
		}
		// Requires a loaded list, because priceListData is used without a null check.
		priceListData.sortMarkets(priceListState.getIndex(),
				priceListState.isAscending());
		priceListView.setData(priceListData, priceListState);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
		case 11001:
			Map<String, Object> responseMap = (Map<String, Object>) msg.obj;
			// An ok state loads a new list; a bad or missing state empties it; a parse exception
			// keeps the old list and only logs.
			if (CommonUtils.hasState(responseMap)) {
				if (CommonUtils.isStateOk(responseMap)) {
					try {
						List<Map<String, String>> datas = (List<Map<String, String>>) responseMap.get("DATAS");
						// Replaces the static list that every screen instance shares.
						priceListData = new SetPriceListUpdater(datas);
						// 拉取数据刷新界面
						AppLog.logInfo(TAG5, "1、拉取数据刷新=======>");
						// The sort selection starts over for each fresh list.
						priceListState.clear();
						priceListView.setData(priceListData, priceListState);
					} catch (Exception e) {
						e.printStackTrace();
						AppLog.logInfo(TAG5, "1、解析行情数据出错=======> " + e.getMessage()+ ";" + responseMap);
					}
				} else {
					AppLog.logInfo(TAG5, "1、请求行情数据出错=======> " + responseMap);
					priceListState.clear();
					// Cleared so that taps and pushes are ignored until the next successful load.
					priceListData = null;
					priceListView.setData(priceListData, priceListState);
				}
			} else {
				AppLog.logInfo(TAG5, "1、请求行情数据出错=======> " + responseMap);
				priceListState.clear();
				priceListData = null;
				priceListView.setData(priceListData, priceListState);
			}
			break;
		case 11002:
			String warId = (String) msg.obj;
			// An empty id only logs; failures inside removeWare, a null list included, are caught.
			if (!StringUtils.isEmpty(warId)) {
				try {
					priceListData.removeWare(warId);
					priceListView.setData(priceListData, priceListState);
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.logInfo(TAG5, "3、恢复字体背景颜色异常============>"
							+ warId);
				}
			} else {
				AppLog.logInfo(TAG5, "3、恢复字体背景颜色为空=======> " + warId);
			}
			break;
		case 11003:
			if (msg.obj != null) {
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				if (CommonUtils.isStateOk(resultMap)
						&& MapUtil.hasObjectValue(resultMap,
								"UPDATEFLG")
						&& !"A".equals(resultMap.get(
								"UPDATEFLG").toString())) {
					// 有新版本
					showUpdateDialog(resultMap);
				}
			}
			break;
		case 11004:
			// A non-null reply opens the dialog only for an ok state with a UPDATEFLG other than
			// A.
			if (msg.obj != null) {
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				if (CommonUtils.isStateOk(resultMap)
						&& MapUtil.hasObjectValue(resultMap,
								"UPDATEFLG")
						&& !"A".equals(resultMap.get(
								"UPDATEFLG").toString())) {
					// 有新版本
					showUpdateDialog(resultMap);
				}
			} else {
				// A null 11004 starts a new check that replies as 11003.
				executor.execute(new UpdateCheckTask());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		AppLog.logInfo(TAG5, "2、注册Receiver和绑定Service=====>onStart");
		// Paired with onStop; unbinding a connection that is not bound throws
		// IllegalArgumentException.
		this.broadcastManager.registerReceiver(this.messageReceiver,this.actionFilter);
		this.bindService(this.serviceIntent, serviceConnection,Context.BIND_AUTO_CREATE);
		super.onStart();
	}

	@Override
	protected void onStop() {
		AppLog.logInfo(TAG5, "2、解除Service绑定和注销Receiver=====>onStop()");
		// Stops pushes and binding first, then cancels and clears the timer and task so that
		// refreshData can start new ones.
		unbindService(serviceConnection);
		broadcastManager.unregisterReceiver(this.messageReceiver);
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		if (this.timerTask != null) {
			this.timerTask.cancel();
			this.timerTask = null;
		}
		super.onStop();
	}

	protected class MessageBackReciver extends BroadcastReceiver {

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Heartbeat broadcasts are only logged.
			if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
				List<SerializableMap> message = (List<SerializableMap>) intent.getSerializableExtra("message");
				// The view is refreshed only when a non-empty push was merged into a loaded list.
				if (priceListData != null && !CollectionUtils.isEmpty(message)) {
					priceListData.updatePrices(message);
					priceListView.setData(priceListData, priceListState);
				}
			} else {
				AppLog.logInfo(TAG5, "2、接受非正式数据=====>" + intent);
			}
		}
	}

}
