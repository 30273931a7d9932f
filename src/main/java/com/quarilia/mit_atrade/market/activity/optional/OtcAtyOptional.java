/*
 * Portrait-locked quote screen over a WigPriceListView. handleMessage turns each 11001 result into
 * a PriceListUpdater stored in the shared static priceListData, or clears that list on failure;
 * 11002 removes a ware, and 11003 and 11004 drive the update dialog. While the screen is resumed,
 * MessageBackReciver is registered for local broadcasts and the back service is bound, so pushed
 * prices are merged into the loaded list. onPause undoes both and stops the base refresh timer.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListView;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListViewBase;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.PriceListUpdater;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.List;
import java.util.Map;

/**
 * OTC自选行情页面
 */
public class OtcAtyOptional extends AtyOptionalBase {
	protected WigPriceListViewBase priceListView;
	protected MessageBackReciver messageReceiver;

	@Override
	public final int getLayoutId() {
		return R.layout.otc_optional;
	}

	@Override
	protected final void buildMenuItems() {
		// 创建本地广播接收器
		this.messageReceiver = new MessageBackReciver();

		// 根据实际风格，设置标题
		priceListView = (WigPriceListView) findViewById(R.id.optional_pricelistview);
		// The title is entry 6 of the registry's level-five names.
		titleView.setText((CharSequence) ATradeApp.patternRegistry.getLevelFiveNames().get(6));
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		priceListView.setOnSelectionListener(this);
		// 进入行情点击项
		priceListView.setOnRowClickListener(this);
	}

	@Override
	public final void onSelected(WigPriceListViewBase.Selection newSelState) {
		// Reuses the stored selection and copies the new one into it; when none exists, a new one
		// takes the new column with ascending order.
		if (priceListState == null) {
			priceListState = new WigPriceListViewBase.Selection(newSelState.getIndex(), true);
		} else {
			priceListState.copyFrom(newSelState);
		}
		// Needs a loaded list, because priceListData is dereferenced without a null check.
		priceListData.sortMarkets(priceListState.getIndex(),priceListState.isAscending());
		priceListView.setData(priceListData, priceListState);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
		case 11001:
			Map<String, Object> stateInfo = (Map<String, Object>) msg.obj;
			// An ok state replaces the list, while a bad state or a missing state empties it; a
			// parse exception keeps the previous list on screen.
			if (CommonUtils.hasState(stateInfo)) {
				if (CommonUtils.isStateOk(stateInfo)) {
					try {
						// DATAS must be a list of string maps; a cast or constructor failure is
						// caught below.
						List<Map<String, String>> datas = (List<Map<String, String>>) stateInfo.get("DATAS");
						priceListData = new PriceListUpdater(datas);
						// 拉取数据刷新界面
						AppLog.logInfo("OtcActiyOptional", "1、拉取数据刷新=======>");
						// The sort selection is reset for every freshly loaded list.
						priceListState.clear();
						priceListView.setData(priceListData, priceListState);
					} catch (Exception e) {
						e.printStackTrace();
						AppLog.logInfo("OtcActiyOptional", "1、解析行情数据出错=======> " + e.getMessage() + ";" + stateInfo);
					}
				} else {
					AppLog.logInfo("OtcActiyOptional", "1、请求行情数据出错=======> " + stateInfo);
					priceListState.clear();
					// The field is static, so every screen sharing it sees the cleared list.
					priceListData = null;
					// 无数据时，清空原来的缓存对象
					priceListView.setData(priceListData, priceListState);
				}

			} else {
				AppLog.logInfo("OtcActiyOptional", "1、请求行情数据出错=======> " + stateInfo);
				priceListState.clear();
				priceListData = null;
				// 无数据时，清空原来的缓存对象
				priceListView.setData(priceListData, priceListState);
			}

			break;
		case 11002:
			String warId = (String) msg.obj;
			// A null or empty id is only logged; removeWare failures, including a null list, are
			// caught.
			if (!StringUtils.isEmpty(warId)) {
				try {
					priceListData.removeWare(warId);
					priceListView.setData(priceListData, priceListState);
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.logInfo("OtcActiyOptional", "3、恢复字体背景颜色异常============>" + warId);
				}
			} else {
				AppLog.logInfo("OtcActiyOptional", "3、恢复字体背景颜色为空=======> " + warId);
			}
			break;
		case 11003:
			// The dialog appears only when the state is ok and UPDATEFLG is present and not A; a
			// null reply does nothing.
			if (msg.obj != null) {
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				if (CommonUtils.isStateOk(resultMap)
						&& MapUtil.hasObjectValue(resultMap,"UPDATEFLG")
						&& !"A".equals(resultMap.get("UPDATEFLG").toString())) {
					// 有新版本
					showUpdateDialog(resultMap);
				}
			}
			break;
		case 11004:
			if (msg.obj != null) {
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				if (CommonUtils.isStateOk(resultMap)
						&& MapUtil.hasObjectValue(resultMap,"UPDATEFLG")
						&& !"A".equals(resultMap.get("UPDATEFLG").toString())) {
					// 有新版本
					showUpdateDialog(resultMap);
				}
			} else {
				// A null 11004 queues a fresh check, whose result comes back as 11003.
				executor.execute(new UpdateCheckTask());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		AppLog.logInfo("OtcActiyOptional", "2、注册Receiver和绑定Service=====>onStart");
		// Registered and bound on each resume and undone in onPause, so the two stay paired;
		// unbindService on an unbound connection throws IllegalArgumentException.
		broadcastManager.registerReceiver(messageReceiver, actionFilter);
		OtcAtyOptional.this.bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		super.onResume();
	}

	@Override
	protected void onPause() {
		AppLog.logInfo("OtcActiyOptional",
				"2、解除Service绑定和注销Receiver=====>onStop()");
		// 解除绑定
		unbindService(serviceConnection);
		// 取消注册Receiver
		broadcastManager.unregisterReceiver(messageReceiver);
		// 停止定时器
		if (timer != null) {
			// Both the timer and its task are cancelled and cleared, so the next refreshData call
			// starts new ones.
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		super.onPause();
	}

	/**
	 * 接收推送过来的信息，然后更新数据
	 */
	protected class MessageBackReciver extends BroadcastReceiver {

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Heartbeat broadcasts fall to the else branch and are only logged.
			if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
				List<SerializableMap> message = (List<SerializableMap>) intent.getSerializableExtra("message");
				// Pushes are dropped until a first list has loaded, and an empty push changes
				// nothing.
				if (priceListData != null
						&& !CollectionUtils.isEmpty(message)) {
					priceListData.updatePrices(message);
					priceListView.setData(priceListData, priceListState);
				} else {
					AppLog.logInfo("OtcActiyOptional", "2、还没初始化列表数据对象=====>" + priceListData);
				}
				// The view is set again for every data broadcast, even when nothing was merged, so
				// a null list is pushed as well.
				priceListView.setData(priceListData, priceListState);
			} else {
				AppLog.logInfo("OtcActiyOptional", "2、接受非正式数据=====>" + intent);
			}
		}
	}
}
