/*
 * Handles UI messages for the market screen; it is created in AtyMarket.initData and handed to the
 * list adapter. Code 10001 opens the time-sharing K-line screen for a tapped row, and 10000 shows
 * a ware-detail popup or sends a user without an account to login. Code 10002 opens the trade
 * screen for the current OTC mode and side, and 11003 shows an update dialog from a version check
 * result. Each branch reads shared state from ATradeApp and the activity's fields, so those must
 * be filled before these messages arrive.
 */
package com.quarilia.mit_atrade.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialog;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.PriceListUpdater;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.activity.AtyTimesharingKLine;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.xhbp.trade.XhbpAtyFragmentTransaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class MessageHandler extends Handler {
	private final AtyMarket market;

	MessageHandler(AtyMarket aty) {
		market = aty;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		// 跳转至分时K线界面
		case 10001:

			if (msg.getData() != null) {
				// position comes in the bundle as a string and indexes marketList, the rows
				// currently shown; a non-numeric value throws NumberFormatException.
				int position = Integer.valueOf(msg.getData().getString("position"));
				final List<Map<String, String>> fMLsit = new ArrayList<Map<String, String>>();
				if (fMLsit.size() > 0) {
					fMLsit.clear();
				}
				Iterator<Map.Entry<String, Map<String, String>>> iterator = ATradeApp.stockInfoMap.entrySet()
						.iterator();
				// filteredMarkets is rebuilt with the same KEY and MD filter as the list, then
				// narrowed into fMLsit to the quotes whose WAREID equals the tapped row's.
				market.filteredMarkets.clear();
				while (iterator.hasNext()) {
					Map<String, String> codeMap = iterator.next().getValue();
					if (ATradeApp.keyMarketMap.containsKey(codeMap.get("KEY"))) {
						if (ATradeApp.keyMarketMap.get(codeMap.get("KEY")).get("MD").equals(ATradeApp.otcType)) {
							market.filteredMarkets.add(codeMap);
						}
					}
				}
				for (int i = 0; i < market.filteredMarkets.size(); i++) {
					if (market.marketList.get(position).get("WAREID").equals(market.filteredMarkets.get(i).get("WAREID"))) {
						fMLsit.add(market.filteredMarkets.get(i));
					}

				}
				// 产生行情列表数据管理者
				AtyMarket.marketEntity = new PriceListUpdater(fMLsit);

				// The first market entry built from fMLsit is what the K-line screen receives as
				// ListArray.
				EntyMarket entyMarket = AtyMarket.marketEntity.getMarketList().get(0);
				Intent intent = new Intent(market, AtyTimesharingKLine.class);
				ATradeApp.patternRegistry.setMode(0);

				// The registry index becomes the position of the tapped WAREID in the updater's
				// ware id list; if an id repeats, the last match wins, and with no match the index
				// is left as it was.
				for (int j = 0; j < AtyMarket.marketEntity.getWareIds().size(); j++) {
					if (market.marketList.get(position).get("WAREID").equals(AtyMarket.marketEntity.getWareIds().get(j))) {
						ATradeApp.patternRegistry.setIndex(j);
					}
				}

				ATradeApp.patternRegistry.setPage(0);
				ATradeApp.patternRegistry.setFilterList(AtyMarket.marketEntity.getWareIds());
				ATradeApp.patternRegistry.setSortList(AtyMarket.marketEntity.getWareNames());

				intent.putExtra("ListArray", entyMarket);
				market.startActivity(intent);
			}
			break;

		// 显示商品的详细信息
		case 10000: {
			Intent intent = new Intent();
			// Details are shown only when the OTC pattern entry has an account; otherwise the user
			// is sent to LoginActivity with source home.
			if (ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.OTC).getAccount() != null) {
				if (msg.getData() != null) {
					Map<String, String> map = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
					// Static ware details from codeMap are merged into the row map taken from the
					// bundle; without a codeMap entry a toast is shown and the break leaves the
					// switch.
					if (ATradeApp.codeMap.containsKey(map.get("WAREID"))) {
						map.putAll(ATradeApp.codeMap.get(map.get("WAREID")));
					} else {
						market.showToast("暂无品种详情");
						break;
					}

					LayoutInflater inflater = (LayoutInflater) market.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// 获取浮动布局
					final View showWareView = inflater.inflate(R.layout.show_ware_info, null, true);

					TextView tv_ware_id = (TextView) showWareView.findViewById(R.id.tv_ware_id); // 商品编号
					TextView tv_ware_name = (TextView) showWareView.findViewById(R.id.tv_ware_name); // 商品名称
					TextView tv_publish_date = (TextView) showWareView.findViewById(R.id.tv_publish_date); // 发行日期
					TextView tv_department = (TextView) showWareView.findViewById(R.id.tv_department); // 发行机构
					TextView tv_house = (TextView) showWareView.findViewById(R.id.tv_house); // 交收仓库
					TextView tv_address = (TextView) showWareView.findViewById(R.id.tv_address); // 仓库地址
					TextView tv_time = (TextView) showWareView.findViewById(R.id.tv_time); // 提货期限
					TextView tv_num = (TextView) showWareView.findViewById(R.id.tv_num); // 现货编号
					ImageView bt_sure = (ImageView) showWareView.findViewById(R.id.bt_sure); // 关闭按钮

					tv_ware_id.setText(map.get("WAREID"));
					tv_ware_name.setText(map.get("WARENAME"));
					tv_publish_date.setText(map.get("FXTIME"));
					tv_department.setText(map.get("FXORG"));
					tv_house.setText(map.get("HOUSE"));
					tv_address.setText(map.get("AREA"));
					tv_time.setText(map.get("PICKDATE"));
					tv_num.setText(map.get("HODENUM"));
					// 创建PopupWindow对象
					// @param contentView 点击查看合约后出现的PopupWindow布局view
					// @param width 浮动窗口的宽
					// @param height 浮动窗口的高
					// @param focusable 设置PopupWindow是否获取焦点
					final PopupWindow popupWindow = new PopupWindow(showWareView, ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT, true);
					// 设置PopupWindow的背景，这个是为了点击“返回Back”也能使其消失
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					// 确定按钮的点击事件
					bt_sure.setOnClickListener(new PopupDismissListener(market, popupWindow));
					// The popup fills the screen and takes focus; its close image dismisses it
					// through PopupDismissListener.
					popupWindow.showAtLocation(showWareView, Gravity.CENTER, 0, 0);
					popupWindow.update();
				}
			} else {
				intent.putExtra("source", "home");
				intent.setClass(market, LoginActivity.class);
				market.startActivity(intent);
			}
			break;
		}

		// 跳转至交易界面
		case 10002:

			if (msg.getData() != null) {
				Map<String, String> map = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();

				Intent intent = new Intent();
				// The account check here uses the record for ATradeApp.currentPattern, whereas
				// case 10000 always checks the OTC entry.
				TradeRecord record = ATradeApp.patternRegistry.getEntryByName(ATradeApp.currentPattern.toString());
				if (record.getAccount() != null) {

					if (ATradeApp.otcMode == 1) {
						intent.setClass(market, SaleAtyFragmentTransaction.class);
					} else {
						intent.setClass(market, XhbpAtyFragmentTransaction.class);
					}

					// The side flag B or S is stored in ATradeApp.accountNo and sent as buyorsale,
					// and the chosen ware's id and name are written into the pattern record.
					ATradeApp.accountNo = market.buySellFlag;
					intent.putExtra("buyorsale", market.buySellFlag);
					record.setExtra(map.get("WAREID"));
					record.setExtra2(map.get("WARENAME"));
				} else {
					// Without an account, the same intent is pointed at login and started below.
					intent.setClass(market, LoginActivity.class);
				}
				market.startActivity(intent);
			}
			break;
		// 检测更新
		case 11003:
			// msg.obj is the update check result map; a dialog appears only when the state is ok
			// and UPDATEFLG is present and not A.
			if (msg.obj != null) {
				final Map data = (Map) msg.obj;
				if (CommonUtils.isStateOk(data)) {
					if (MapUtil.hasObjectValue(data, "UPDATEFLG")) {
						if (!"A".equals(data.get("UPDATEFLG").toString())) {

							CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(market);
							LayoutInflater inflater = LayoutInflater.from(market);
							View contentView = inflater.inflate(R.layout.soft_update, null);

							TextView txtCurrentVersionVal = (TextView) contentView
									.findViewById(R.id.txtCurrentVersionVal);
							txtCurrentVersionVal.setText(market.getResources().getString(R.string.versionName));

							TextView txtNewVersionVal = (TextView) contentView.findViewById(R.id.txtNewVersionVal);
							// CURVER, RELEASEDATE and UPDATELOG are read without checks, so the
							// result must contain all three.
							txtNewVersionVal.setText(data.get("CURVER").toString());

							TextView txtReleaseDateVal = (TextView) contentView.findViewById(R.id.txtReleaseDateVal);
							txtReleaseDateVal.setText(data.get("RELEASEDATE").toString());

							TextView txtNewVersionFeatureVal = (TextView) contentView
									.findViewById(R.id.txtNewVersionFeatureVal);
							// The update log goes through two CommonUtils text helpers and is then
							// rendered as HTML.
							txtNewVersionFeatureVal.setText(Html.fromHtml(CommonUtils.normalizeBrackets(
									CommonUtils.toHalfWidth(data.get("UPDATELOG").toString()))));

							builder.setContentView(contentView);
							builder.setTitle("更新提示");
							builder.setPositiveButton("立刻升级", new UpdateConfirmListener(market, data));
							// Only UPDATEFLG B adds the later button; any other value except A
							// shows only the upgrade button.
							if ("B".equals(data.get("UPDATEFLG").toString())) {
								builder.setNegativeButton("稍后升级", new UpdateCancelListener(market));
							}

							builder.create().show();
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}
}
