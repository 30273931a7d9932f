/*
 * Shows the quote list for the current OTC mode. It filters the app-wide quote map
 * ATradeApp.stockInfoMap down to entries whose keyMarketMap record has an MD equal to
 * ATradeApp.otcType, sorts them by price and shows them on the buy or sale side. initData builds
 * the views, the handler, the broadcast filter and the adapters. refreshData then selects the buy
 * side, registers PushReceiver, binds BackGoService and fills the list from cached quotes. Once
 * connected, the service is asked for all ware quotes, and SOCKET_PUSH_DATA_ACTION broadcasts are
 * merged into stockInfoMap through mergeQuote before the list is rebuilt. onStop undoes the
 * registration and binding made in refreshData.
 */
package com.quarilia.mit_atrade.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.util.sort.MapSorter;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.MarketListBase;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.adapter.MarketListAdapter;
import com.quarilia.mit_atrade.third.slideexpandable.SlideExpandableAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 首页的-行情界面
 *
 */
public class AtyMarket extends AtyBaseMenu implements View.OnClickListener {

	/** activity日志 */
	static final String TAG4 = AppLog.simpleNameOf(AtyMarket.class, true);

	/** 行情页面标题 */
	private TextView titleView;

	/** 返回上一页 */
	private TextView backView;

	/** 刷新 */
	private ImageView refreshView;

	/** 买入，卖出按钮 */
	private RadioButton buyRadio, saleRadio;

	/** 服务相关 */
	private Intent serviceIntent;
	public static ExecutorService executor = Executors.newSingleThreadExecutor();
	private IntentFilter intentFilter;
	private PushReceiver pushReceiver;

	/** 行情相关变量：行情列表，卖出列表，买入列表，买卖标志位（B,S），行情列表控件，进度条，筛选后的markets */
	ArrayList<Map<String, String>> marketList;
	/**
	 * Every rebuild adds each matching quote map to both saleList and buyList; buySellFlag decides
	 * which of them is sorted and copied into marketList.
	 */
	private ArrayList<Map<String, String>> saleList;
	private ArrayList<Map<String, String>> buyList;
	/**
	 * Holds "B" for the buy side or "S" for the sale side; it is passed to the adapter through
	 * setType and read by MessageHandler when it opens the trade screen.
	 */
	String buySellFlag;
	private ListView listView;
	private ProgressBar progressBar;
	/**
	 * Rebuilt by MessageHandler when a row opens the K-line screen; marketList and this list are
	 * package-visible so the handler can read the shown rows by position.
	 */
	List<Map<String, String>> filteredMarkets;
	/** 行情列表适配器 */
	private MarketListAdapter marketAdapter;
	/**
	 * Wraps marketAdapter and is the adapter the ListView actually receives.
	 */
	private SlideExpandableAdapter expandableAdapter;

	/** 后台服务接口 */
	IBackService socketService;
	/** 行情列表数据管理者，K线界面使用 */
	protected static MarketListBase marketEntity;

	/** Handler */
	private Handler handler;
	/* 向后台服务绑定对象 */
	private ServiceConnection serviceConnection = new BackGoServiceConnection(this);
	/**
	 * Local broadcasts stay inside the app process, which is where the socket service pushes quote
	 * data.
	 */
	private LocalBroadcastManager broadcastManager;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_market;
	}

	@Override
	protected final void initViews() {

	}

	@Override
	protected final void initData() {
		backView = (TextView) findViewById(R.id.tv_back_closed);
		backView.setOnClickListener(new BackClickListener(this));

		// 设置页面标题
		titleView = (TextView) findViewById(R.id.txt_title);
		refreshView = (ImageView) findViewById(R.id.imv_refresh);
		refreshView.setOnClickListener(new RefreshClickListener(this));
		// otcMode 1 gives the JQ market type and any other value gives BP; otcType is the MD value
		// every list rebuild filters on, so it must be set before refreshData or a push runs.
		if (ATradeApp.otcMode == 1) {
			titleView.setText("自主报价");
			ATradeApp.otcType = "JQ";
		} else {
			titleView.setText("现货报盘");
			ATradeApp.otcType = "BP";
		}
		// 行情列表刷新，跳转，推送等消息
		handler = new MessageHandler(this);

		// 获取广播管理者
		broadcastManager = LocalBroadcastManager.getInstance(this);
		pushReceiver = new PushReceiver();
		// 后台服务
		serviceIntent = new Intent(this, BackGoService.class);
		// 创建广播过滤器
		intentFilter = new IntentFilter();
		// 行情主动推送
		intentFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
		// Heartbeat broadcasts are received too, but PushReceiver only acts on
		// SOCKET_PUSH_DATA_ACTION.
		intentFilter.addAction("SOCKET_PUSH_DATA_ACTION");

		buyRadio = (RadioButton) findViewById(R.id.rbtn_buy);
		buyRadio.setOnClickListener(this);
		saleRadio = (RadioButton) findViewById(R.id.rbtn_sale);
		saleRadio.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.proBar_quotation);
		listView = (ListView) findViewById(R.id.list_view_market);
		// The lists are created only once per instance; if initData runs again, the existing lists
		// are kept and handed to the new adapter.
		if (null == marketList) {
			filteredMarkets = new ArrayList<Map<String, String>>();
			marketList = new ArrayList<Map<String, String>>();
			saleList = new ArrayList<Map<String, String>>();
			buyList = new ArrayList<Map<String, String>>();
		}
		// 列表刷新
		marketAdapter = new MarketListAdapter<Map<String, String>>(AtyMarket.this, marketList, handler);
		expandableAdapter = new SlideExpandableAdapter(marketAdapter, (byte) 0);
		// The ListView shows marketList through both adapters, so every change to marketList has
		// to be followed by marketAdapter.notifyDataSetChanged.
		listView.setAdapter(expandableAdapter);
	}

	@Override
	protected final void refreshData() {
		/* 默认选中的界面为买入报盘 */
		buyRadio.setChecked(true);
		// Each refresh resets to the buy side to match the checked buy radio.
		buySellFlag = "B";
		// 注册广播接收者，广播过滤器
		broadcastManager.registerReceiver(this.pushReceiver, this.intentFilter);
		// 绑定后台服务,BIND_AUTO_CREATE表示自动创建服务
		AtyMarket.this.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		this.marketAdapter.setType(buySellFlag);

		// With no cached quotes, the list is left untouched and the progress bar stays visible
		// until the first push arrives and PushReceiver hides it.
		if (ATradeApp.stockInfoMap.size() > 0) {
			Iterator<Map.Entry<String, Map<String, String>>> iterator = ATradeApp.stockInfoMap.entrySet().iterator();
			this.saleList.clear();
			this.buyList.clear();
			while (iterator.hasNext()) {
				Map<String, String> codeMap = iterator.next().getValue();
				// A quote is kept only if its KEY is in keyMarketMap and that entry's MD equals
				// otcType; for example, with otcType BP, a quote whose entry has MD JQ is skipped.
				if (ATradeApp.keyMarketMap.containsKey(codeMap.get("KEY"))) {
					if (ATradeApp.keyMarketMap.get(codeMap.get("KEY")).get("MD").equals(ATradeApp.otcType)) {
						saleList.add(codeMap);
						buyList.add(codeMap);
					}

				}
			}
			// marketList is cleared and refilled in place rather than replaced, because the
			// adapter was given this same list object.
			marketList.clear();
			if ("B".equals(this.buySellFlag)) {
				MapSorter.sortByPrice(buyList);
				marketList.addAll(buyList);
			} else if ("S".equals(this.buySellFlag)) {
				MapSorter.sortByPrice(saleList);
				marketList.addAll(saleList);
			}
			this.marketAdapter.notifyDataSetChanged();

			this.progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 推送接收行情数据广播接收者
	 */
	private final class PushReceiver extends BroadcastReceiver {
		@SuppressWarnings("unchecked")
		@Override
		public final void onReceive(Context context, Intent intent) {

			// ## 行情回调响应
			if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
				// Hidden on any data push, even one whose message list turns out empty.
				progressBar.setVisibility(View.GONE);
				AppLog.logError(TAG4, "###@@@$$$@@@###UI层收到行情推送响应数据");
				// When the list is empty, the merge and rebuild are skipped, yet the adapter is
				// still notified below.
				List<SerializableMap> message = (List<SerializableMap>) intent.getSerializableExtra("message");
				if (!CollectionUtils.isEmpty(message)) {
					for (int i = 0; i < message.size(); i++) {
						Map<String, String> map = message.get(i).getMap();
						AppLog.logError(TAG4, "######" + map.toString());
						// Only entries that carry a WAREID are treated as quotes; the rest are
						// ignored.
						if (map.containsKey("WAREID")) {
							// 深度拷贝不对应的数据
							Map<String, String> stockInfo = mergeQuote(ATradeApp.stockInfoMap.get((map.get("KEY"))), map);
							AppLog.logError(TAG4, "###@@@ddddd$$$@@@###");
							// The merged copy replaces the stored quote under the same KEY;
							// because mergeQuote keeps only the keys of the stored quote, any new
							// fields in the push are dropped.
							ATradeApp.stockInfoMap.put(map.get("KEY"), stockInfo);
							AppLog.logError(TAG4, "###@@@$$$@@@###" + marketList.size());
							if (marketList.size() > 0) {
								for (int m = 0; m < marketList.size(); m++) {
									// cacheMapN maps a row's WAREID to a record whose KEY locates
									// the quote in stockInfoMap; each matching row gets the newly
									// stored NEWPRICE copied into it.
									if (ATradeApp.cacheMapN.containsKey(marketList.get(m).get("WAREID"))) {
										marketList.get(m).put("NEWPRICE", ATradeApp.stockInfoMap
												.get(ATradeApp.cacheMapN.get(marketList.get(m).get("WAREID")).get("KEY"))
												.get("NEWPRICE"));
									}
								}

							}
						}
					}
					// After all pushed entries are merged, both side lists are rebuilt from the
					// whole quote map with the same MD filter as refreshData, and marketList is
					// refilled for the current side.
					Iterator<Map.Entry<String, Map<String, String>>> iterator = ATradeApp.stockInfoMap.entrySet()
							.iterator();
					saleList.clear();
					buyList.clear();
					while (iterator.hasNext()) {
						Map<String, String> codeMap = iterator.next().getValue();
						if (ATradeApp.keyMarketMap.containsKey(codeMap.get("KEY"))) {
							if (ATradeApp.keyMarketMap.get(codeMap.get("KEY")).get("MD").equals(ATradeApp.otcType)) {
								saleList.add(codeMap);
								buyList.add(codeMap);
							}
						}
					}
					marketList.clear();
					if ("B".equals(buySellFlag)) {
						MapSorter.sortByPrice(buyList);
						marketList.addAll(buyList);
					} else if ("S".equals(buySellFlag)) {
						MapSorter.sortByPrice(saleList);
						marketList.addAll(saleList);
					}
				}
				AppLog.logError(TAG4, "###@AAAAAA@@###" + "mListMarkets.size:" + marketList.size());
				marketAdapter.notifyDataSetChanged();
				AppLog.logError(TAG4, "###@@@$$$@@@###UI层收到行情推送响应数据，刷新列表完毕");
			}
		}

	}

	@Override
	public final int getSelectedIndex() {
		return 0;
	}

	@Override
	public void onBackPressed() {
		// Back goes to AtyMain through forward instead of the default back behaviour; the back
		// text view reaches here as well, through BackClickListener.
		forward(AtyMain.class, true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Undoes the binding and the receiver registration made in refreshData, so pushes stop
		// reaching this screen while it is stopped.
		AtyMarket.this.unbindService(serviceConnection);
		broadcastManager.unregisterReceiver(pushReceiver);
	}

	@Override
	public void onClick(View v) {
		// Switching side updates buySellFlag and the adapter type and swaps the checked state and
		// text colours; the list is then refilled from the cached side list without a new request.
		switch (v.getId()) {
		case R.id.rbtn_buy:
			buySellFlag = "B";
			marketAdapter.setType("B");
			buyRadio.setChecked(true);
			saleRadio.setChecked(false);
			buyRadio.setTextColor(this.getResources().getColor(R.color.top_tab_txt));
			saleRadio.setTextColor(this.getResources().getColor(R.color.gray));
			break;
		case R.id.rbtn_sale:
			saleRadio.setChecked(true);
			buyRadio.setChecked(false);
			saleRadio.setTextColor(this.getResources().getColor(R.color.top_tab_txt));
			buyRadio.setTextColor(this.getResources().getColor(R.color.gray));

			buySellFlag = "S";
			marketAdapter.setType("S");
			break;
		default:
			break;
		}
		// This also runs for ids other than the two radios; in that case the current side is
		// simply re-sorted and reloaded.
		marketList.clear();
		if ("B".equals(buySellFlag)) {
			MapSorter.sortByPrice(buyList);
			marketList.addAll(buyList);
		} else if ("S".equals(buySellFlag)) {
			MapSorter.sortByPrice(saleList);
			marketList.addAll(saleList);
		}
		marketAdapter.notifyDataSetChanged();
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Builds a new map from the keys of first (the stored quote), taking each value from second
	 * (the pushed quote) where second has that key, so keys found only in second are not copied.
	 * The map is then logged and returned. For example, if first holds KEY, NEWPRICE and SETPRICE
	 * and second holds NEWPRICE and WAREID, the result has KEY, the pushed NEWPRICE and the stored
	 * SETPRICE, but no WAREID.
	 */
	public static Map<String, String> mergeQuote(Map<String, String> first, Map<String, String> second) {
		AppLog.logError(TAG4, "aaaaaa:" + first.toString() + ",bbbbbb:" + second.toString());
		Map<String, String> totalMap = new HashMap<String, String>();
		// 深度拷贝
		for (Map.Entry<String, String> entry : first.entrySet()) {
			if (second.containsKey(entry.getKey())) {
				totalMap.put(entry.getKey().toString(), second.get(entry.getKey()).toString());
			} else {
				totalMap.put(entry.getKey().toString(), entry.getValue().toString());
			}
		}
		AppLog.logError(TAG4, "aaaaaacccccc:" + first.toString() + ",:" + second.toString());
		// 若现货行情返回不包含涨跌幅，涨跌额和以新价
		if (!second.containsKey("ZDF") && !second.containsKey("RAISELOSE")) {
			if (second.containsKey("NEWPRICE") && NumberUtil.parseDoubleValue(second.get("NEWPRICE")) != 0) {
				// 若以新价存在则比较结束前价和以新价，涨跌额=以新价-结束前价，再计算涨跌幅
				if (second.containsKey("SETPRICE") && second.containsKey("NEWPRICE")
						&& NumberUtil.parseDoubleValue(second.get("NEWPRICE")) != 0) {
					String raiseLose = String
							.valueOf(DecimalMath.subtract2(NumberUtil.parseDoubleValue(second.get("NEWPRICE")),
									NumberUtil.parseDoubleValue(second.get("SETPRICE"))));
					totalMap.put("RAISELOSE", raiseLose);
					double zdf = DecimalMath.divide2(
							DecimalMath.subtract2(NumberUtil.parseDoubleValue(second.get("NEWPRICE")),
									NumberUtil.parseDoubleValue(second.get("SETPRICE"))),
							NumberUtil.parseDoubleValue(second.get("SETPRICE")));
					String ZDF = String.valueOf(DecimalMath.toPercentString(zdf));
					totalMap.put("ZDF", ZDF);

				} else if (first.containsKey("SETPRICE") && second.containsKey("NEWPRICE")
						&& NumberUtil.parseDoubleValue(second.get("NEWPRICE")) != 0) {
					String raiseLose = String
							.valueOf(DecimalMath.subtract2(NumberUtil.parseDoubleValue(second.get("NEWPRICE")),
									NumberUtil.parseDoubleValue(first.get("SETPRICE"))));
					totalMap.put("RAISELOSE", raiseLose);
					double zdf = DecimalMath.divide2(
							DecimalMath.subtract2(NumberUtil.parseDoubleValue(second.get("NEWPRICE")),
									NumberUtil.parseDoubleValue(first.get("SETPRICE"))),
							NumberUtil.parseDoubleValue(first.get("SETPRICE")));
					String ZDF = String.valueOf(DecimalMath.toPercentString(zdf));
					totalMap.put("ZDF", ZDF);
				} else {
					// Neither map has a SETPRICE, so no change can be computed and both fields
					// show "--".
					totalMap.put("RAISELOSE", "--");
					totalMap.put("ZDF", "--");
				}
			}

		}
		AppLog.logError(TAG4, "aaaaaadddddd:" + totalMap.toString());
		return totalMap;

	}

}
