/*
 * Base screen for a quote list built from wares kept in a local store for each trading pattern.
 * initData sets up the broadcast filter, the service intent and the title-bar buttons, then hands
 * off to the subclass's buildMenuItems. refreshData opens the store and starts QuoteFetchThread,
 * which reads the wares, queries their details off the main thread and posts the result to handler
 * as message 11001. It also schedules a RefreshTimerTask every 900 ms. Subclasses implement
 * handleMessage for these codes and own the list view. Row taps copy the current list into
 * ATradeApp.patternRegistry before opening the chart screen, and update checks come back as 11003
 * for showUpdateDialog.
 */
package com.quarilia.mit_atrade.market.activity.optional;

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
import android.widget.Button;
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
import com.quarilia.mit_atrade.market.prefs.ListPreference;
import com.quarilia.mit_atrade.market.MarketAdapter;
import com.quarilia.mit_atrade.market.UpdateCancelListener;
import com.quarilia.mit_atrade.market.UpdateConfirmListener;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AtyOptionalBase extends AtyBaseMenu implements
		View.OnClickListener, WigPriceListViewBase.RowClickListener, WigPriceListViewBase.SelectionListener {
	protected static final String TAG5 = AppLog.simpleNameOf(AtyOptionalBase.class, true);
	protected Intent serviceIntent;
	protected IntentFilter actionFilter;

	protected IBackService serviceBinder;
	/**
	 * Static, so every screen instance, of either subclass, reads and replaces the same list; null
	 * until a successful 11001 result, and null again after a failed one.
	 */
	protected static MarketListBase priceListData;
	protected Handler handler;
	/**
	 * Current sort column and direction; only created when null, so a selection survives repeated
	 * initViews calls.
	 */
	protected WigPriceListViewBase.Selection priceListState;

	protected LocalBroadcastManager broadcastManager;
	protected Timer timer;
	protected TimerTask timerTask;
	protected TextView titleView;
	protected ImageButton settingButton;
	protected Button editButton;
	protected ListPreference optionalWaresStore;
	/**
	 * One static single-thread executor for all screens: OptionalInitTask and UpdateCheckTask runs
	 * are queued and executed one at a time, in submission order.
	 */
	public static ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Set only from the is_sepcial_optional string resource in initData; it decides which request
	 * key QuoteFetchThread sends the wares under.
	 */
	private boolean isSpecialOptional = false;
	protected ServiceConnection serviceConnection = new BackServiceConnection(this);
	
	@Override
	@SuppressLint("HandlerLeak")
	protected final void initViews() {
		// 股票行情的选择项
		if (priceListState == null) {
			// Default selection is column 0, ascending.
			priceListState = new WigPriceListViewBase.Selection(0, true);
		}
		// QuoteFetchThread and UpdateCheckTask obtain their messages from this handler, so it must
		// exist before either runs.
		this.handler = new OptionalHandler(this);
	}

	@Override
	protected final void initData() {
		// 初始化广播过滤器、服务意图和标题栏按钮
		this.broadcastManager = LocalBroadcastManager.getInstance(this);
		this.serviceIntent = new Intent(this, BackGoService.class);
		this.actionFilter = new IntentFilter();
		this.actionFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
		// Both push actions are accepted here; the subclass receivers act only on the data action
		// and log any other action.
		this.actionFilter.addAction("SOCKET_PUSH_DATA_ACTION");

		this.titleView = (TextView) findViewById(R.id.tvTitle);

		this.editButton = (Button) findViewById(R.id.ibtnEdit);
		this.editButton.setOnClickListener(this);

		this.settingButton = (ImageButton) findViewById(R.id.ibtnSet);
		this.settingButton.setOnClickListener(this);
		
		// Only the exact string "true" turns the flag on; any other value, "TRUE" included, leaves
		// it false.
		String special=getResources().getString(R.string.is_sepcial_optional);
		if("true".equals(special)){
			isSpecialOptional=true;
		}

		// Called last because the subclass implementations write to titleView, which must already
		// be looked up.
		buildMenuItems();
	}

	/**
	 * 行情点击明细
	 */
	@Override
	public final void onRowClick(int rowIndex) {
		// Taps are ignored until a quote list has loaded.
		if (priceListData != null) {
			// rowIndex must lie within getMarketList(); that row's entry goes to the chart screen
			// as the ListArray extra.
			EntyMarket tempMarket = priceListData.getMarketList().get(rowIndex);
			Intent intent = new Intent(this, AtyTimesharingKLine.class);
			// 设置当前要进入的是首页（自选），当前列表，当前列表选中的项
			ATradeApp.patternRegistry.setMode(1);
			ATradeApp.patternRegistry.setIndex(rowIndex);
			ATradeApp.patternRegistry.setPage(0);

			ATradeApp.patternRegistry.setFilterList(priceListData.getWareIds());
			ATradeApp.patternRegistry.setSortList(priceListData.getWareNames());
			intent.putExtra("ListArray", tempMarket);
			startActivity(intent);
		}
	}

	/**
	 * 初始化行情列表视图和广播接收器
	 */
	protected abstract void buildMenuItems();

	/**
	 * Final, so every subclass reports position 1.
	 */
	@Override
	public final int getSelectedIndex() {
		// 自选在菜单条中的位置
		return 1;
	}

	@Override
	protected final void refreshData() {
		// 初始化自选品种存储
		this.optionalWaresStore = new ListPreference(this, ATradeApp.currentPattern);
		// optionalWaresStore must be assigned before the fetch thread below starts, because its
		// run() reads from it; OptionalInitTask waits in the shared executor behind any earlier
		// task.
		executor.execute(new OptionalInitTask(this));

		
			// 获取本地自选品种行情，进行启动
			new QuoteFetchThread().start();
			// 启动定时器
			timer = new Timer();
			// Each call makes a new Timer and task; the subclasses cancel and null both when the
			// screen leaves the foreground.
			timerTask = new RefreshTimerTask(this);
			// First run after 900 ms, then every 900 ms, on the Timer's own thread.
			timer.schedule(timerTask, 900L, 900L);

	}

	/**
	 * 处理Handler发送的消息
	 */
	protected abstract void handleMessage(Message msg);

	@Override
	public void onBackPressed() {
		// super is not called, so back shows the exit dialog instead of finishing the activity.
		ExitDialog.show(this);
	}

	/**
	 * 标题栏按钮点击响应事件
	 */
	@Override
	public void onClick(View arg0) {
		// Clicks from any other view id are ignored.
		switch (arg0.getId()) {
		case R.id.ibtnSet:
			forward(AtySet.class, false);
			break;
		case R.id.ibtnEdit:
			forward(AtyEditOptional.class, false);
			break;
		default:
			break;
		}

	}

	/**
	 * Sends exactly one 11001 message per run, carrying an empty map when there are no wares or
	 * when the query fails.
	 */
	public final class QuoteFetchThread extends Thread {
		@Override
		public final void run() {
			// 耗时操作，读取本地自选品种值，拉取远程行情相关字段数据
			Message msg = handler.obtainMessage(11001);
			HashMap<String, Object> map = new HashMap<String, Object>();
			MarketAdapter adapter = new MarketAdapter();
			Map<String, String> params = new HashMap<String, String>();
			String wares = optionalWaresStore.load();
			AppLog.logInfo(TAG5, "0、自选品种==>" + wares);

			try {
				// Whitespace-only input counts as empty, so a stored value of "  " sends no
				// request.
				if (wares == null || wares.trim().equals("")) {
					AppLog.logInfo(TAG5, "1、=====>没有自选品种" + map);
				} else {
					params.put("SUBMARKET", getResources().getString(R.string.quotation_sub_market));
					// With the special flag, the SALE pattern sends the wares under XS and any
					// other pattern uses its own toString() as the key; without the flag the key
					// is WARES.
					if(isSpecialOptional){
						// 判断当前是否是SALE模式
						if (ATradeApp.currentPattern.equals(ATradePattern.EnumPattern.SALE)) {
							params.put("XS", wares.trim());
						} else {
							// 获取各自对应提交的市场代码名
							params.put(ATradeApp.currentPattern.toString(),wares.trim());
						}
						
					}else{
						params.put("WARES", wares.trim());
					}

					// The cast expects a HashMap; a ClassCastException is caught below and leaves
					// map empty.
					map = (HashMap<String, Object>) adapter.queryWareDetail(params);
				}

				AppLog.logInfo(TAG5, "1、=======>请求行情数据");
			} catch (Exception e1) {
				// Errors are only logged, and control falls through so the handler still gets its
				// message.
				e1.printStackTrace();
				AppLog.logInfo(TAG5, "1、=======>请求行情数据出错 - 1" + e1.getMessage());
			}
			msg.obj = map;
			msg.sendToTarget();
		}
	}

	/**
	 * 检查版本更新
	 */
	protected final class UpdateCheckTask implements Runnable {
		@Override
		public final void run() {
			// The reply arrives as 11003 and holds whatever fetchWithParams returned; the
			// subclasses ignore a null reply.
			Message msg = handler.obtainMessage(11003);
			CommonAdapter adapter = new CommonAdapter();
			Map<String, String> params = new HashMap<String, String>();
			params.put("TYPE", getResources().getString(R.string.update_market));
			params.put("VERSION", getResources().getString(R.string.versionName));
			msg.obj = adapter.fetchWithParams(params);
			msg.sendToTarget();
		}
	}

	/**
	 * 版本更新提示对话框
	 */
	@SuppressWarnings("deprecation")
	protected final void showUpdateDialog(final Map<String, Object> param) {
		// param must hold non-null CURVER, RELEASEDATE, UPDATELOG and UPDATEFLG values; toString()
		// on a missing one throws NullPointerException.
		CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.soft_update, null);
		// 显示当前版本
		TextView curVerText = (TextView) view.findViewById(R.id.txtCurrentVersionVal);
		curVerText.setText(this.getResources().getString(R.string.versionName));
		// 显示最新版本
		TextView newVerText = (TextView) view.findViewById(R.id.txtNewVersionVal);
		newVerText.setText(param.get("CURVER").toString());
		// 显示发布日期
		TextView newVerDate = (TextView) view.findViewById(R.id.txtReleaseDateVal);
		newVerDate.setText(param.get("RELEASEDATE").toString());
		// 显示新版本特性
		TextView newVerFeatureText = (TextView) view.findViewById(R.id.txtNewVersionFeatureVal);
		// The log is converted to half-width, its brackets are normalized, and then it is parsed
		// as HTML, so markup such as <br> renders as formatting.
		newVerFeatureText.setText(Html.fromHtml(CommonUtils.normalizeBrackets(CommonUtils.toHalfWidth(param.get("UPDATELOG").toString()))));
		builder.setContentView(view);
		builder.setTitle("更新提示");
		// 立刻升级的处理
		builder.setPositiveButton("立刻升级", new UpdateConfirmListener(this, param));
		// 是否是强制升级
		if ("B".equals(param.get("UPDATEFLG").toString())) {
			// Only flag B adds the later button; any other flag that reaches here (the subclasses
			// filter out A) shows only the upgrade button.
			builder.setNegativeButton("稍后升级", new UpdateCancelListener(this));
		}
		CustomDialog custDialog = builder.create();
		custDialog.show();
	}

}
