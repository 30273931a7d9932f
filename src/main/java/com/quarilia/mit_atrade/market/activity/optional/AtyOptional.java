/*
 * Favourites quote screen. The price list widget draws the static AtyOptional.priceListData:
 * handleMessage replaces it on each 11001 refresh reply, and MessageBackReciver patches it with
 * pushed prices. onStart registers the receiver and binds the service, and onStop undoes both and
 * cancels the timer and its task. Pushed prices are therefore handled only while the screen is
 * started. Column header taps resort the same data in onSelected and redraw it with
 * priceListState, the current sort selection. Messages 11003 and 11004 carry update-check replies.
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
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListView;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListViewBase;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.PushMarketList;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.List;
import java.util.Map;

/**
 * Activity - 自选栏目
 * 
 */
public class AtyOptional extends AtyOptionalBase {
	
	protected WigPriceListViewBase priceList;  //行情显示列表
	protected MessageBackReciver receiver;
	
	@Override
	public final int getLayoutId() {
		return R.layout.mk_optional;
	}

	@Override
	protected final void buildMenuItems() {
		// Created here because onStart registers this field and onStop unregisters it.
		this.receiver = new MessageBackReciver();
		
		//初始化控件
		this.priceList = (WigPriceListView) findViewById(R.id.optional_pricelistview);
		// The title is the entry at index 3 of the pattern's level-five names.
		this.titleView.setText((CharSequence) ATradeApp.patternRegistry.getLevelFiveNames().get(3));
		
		//设置价格Listview的监听器
		this.priceList.setOnSelectionListener((WigPriceListViewBase.SelectionListener) this);
		this.priceList.setOnRowClickListener((WigPriceListViewBase.RowClickListener) this);
	}
	
	/**
	 * 类 - 接收推送数据广播  
	 *
	 */
	protected class MessageBackReciver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			//只接收订阅频道的数据
			if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
				List<SerializableMap> wareData = (List<SerializableMap>) intent.getSerializableExtra("message");
				if(AtyOptional.priceListData != null && !CollectionUtils.isEmpty(wareData)) {
					AtyOptional.priceListData.updatePrices(wareData);
					priceList.setData(AtyOptional.priceListData, priceListState);
				}
			} else {
				AppLog.logInfo(TAG5,"2、接受非正式数据=====>" + intent);
			}
		}
	}
	
	/**
	 * 栏目列名排序事件
	 */
	@Override
	public final void onSelected(WigPriceListViewBase.Selection paramSelection) {
		// The first tap creates a selection for the tapped column with ascending set to true.
		// Later taps copy the tapped selection into the same object, and the data is then sorted
		// by its index and direction and redrawn.
		if(priceListState == null) {
			priceListState = new WigPriceListViewBase.Selection(paramSelection.getIndex(), true);
		} else {
			priceListState.copyFrom(paramSelection);
		}
		priceListData.sortMarkets(priceListState.getIndex(), priceListState.isAscending());
		priceList.setData(priceListData, priceListState);
	}
	
	/**
	 * 销毁内存释放监听器
	 */
	@Override
	protected void onStop() {
		AppLog.logInfo(TAG5,"2、解除Service绑定和注销Receiver=====>onStop()");
		// onStop unbinds the service and unregisters the receiver that onStart set up, then stops
		// the timer and its task. Both fields are nulled, so a later stop skips them.
		unbindService(serviceConnection);
		broadcastManager.unregisterReceiver(this.receiver);
		if(timer  != null) {
			timer.cancel();
			timer  =  null;
		}
		if(timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		super.onStop();
	}	

	/**
	 * 注册Service，Receiver 接收服务实例化后的handler 实时更新页面
	 */
	@Override
	protected void onStart() {
		AppLog.logInfo(TAG5,"2、注册Receiver和绑定Service=====>onStart");
		broadcastManager.registerReceiver(this.receiver, actionFilter); 
		bindService(serviceIntent, serviceConnection,Context.BIND_AUTO_CREATE);
		super.onStart();
	}
	
	/**
	 * 处理 handler 消息
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected final void handleMessage(Message msg) {
		switch (msg.what) {
		// A successful refresh replaces the whole data set and clears the sort selection, so the
		// new list is drawn unsorted. A failed reply clears the selection too and passes null data
		// to the list.
		case 11001:// 刷新
			Map result = (Map)msg.obj;
			if(CommonUtils.hasState(result) && CommonUtils.isStateOk(result)){
				try {
					List list = (List)result.get("DATAS");
					AtyOptional.priceListData = new PushMarketList(list);
					AppLog.logInfo(AtyOptionalBase.TAG5,"1、拉取数据刷新=======>");
					priceListState.clear();
					priceList.setData(AtyOptional.priceListData, priceListState);
				} 
				catch(Exception e){
					e.printStackTrace();
					AppLog.logInfo(AtyOptionalBase.TAG5, "1、解析行情数据出错=======> " + e.getMessage()+";"+result);
				}
			} 
			else {
				AppLog.logInfo(AtyOptionalBase.TAG5, "1、请求行情数据出错=======> " + result);
				priceListState.clear();
				AtyOptional.priceListData  =  null;
				priceList.setData(AtyOptional.priceListData, priceListState);
			}
			break;
		case 11002:// 恢复字体背景颜色
			// The message carries a ware id that is passed to removeWare before the list is
			// redrawn; an empty id is only logged.
			String wareId = (String)msg.obj;
			if(!StringUtils.isEmpty(wareId)){
				try {
					AtyOptional.priceListData.removeWare(wareId);
					priceList.setData(AtyOptional.priceListData, priceListState);
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.logInfo(AtyOptionalBase.TAG5, "3、恢复字体背景颜色异常============>"+wareId);
				}
			}else{
				AppLog.logInfo(AtyOptionalBase.TAG5, "3、恢复字体背景颜色为空=======> " + wareId);
			}
			break;
			
		//处理检测更新
		case 11003:
			// An update dialog appears only when the state is OK and UPDATEFLG is present and not
			// "A". With a null message, 11003 does nothing, while 11004 queues an UpdateCheckTask
			// on the executor.
			if (msg.obj != null) {
				Map m = (Map) msg.obj;
				if (CommonUtils.isStateOk(m)
						&& MapUtil.hasObjectValue(m, "UPDATEFLG")) {
					if (!"A".equals(m.get("UPDATEFLG").toString())) {
						showUpdateDialog(m);
					}
				}
			}
			break;
			//处理检测更新
			case 11004:
				if (msg.obj != null) {
					Map m = (Map) msg.obj;
					if (CommonUtils.isStateOk(m)
							&& MapUtil.hasObjectValue(m, "UPDATEFLG")) {
						if (!"A".equals(m.get("UPDATEFLG").toString())) {
							showUpdateDialog(m);
						}
					}
				}else{
					executor.execute(new UpdateCheckTask());
				}
				break;
		}
	}
}
