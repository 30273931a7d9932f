/*
 * Shows and trades one ware at a time: a quote header, five ask and five bid levels, a deal-detail
 * list, a time-share or K-line chart pair, and buy and sell order dialogs. onCreate binds views
 * and fills the header from the intent's EntyMarket. onResume registers PushReceiver, binds
 * BackGoService and queues InitDataTask, and onStop unbinds and unregisters again. Request results
 * reach the static handleMessage through uiHandler, while socket pushes arrive as local broadcasts
 * in PushReceiver. Both paths write the same state (currentWareInfo, the five-level lists,
 * dealDetailList, klineList and the static K-line paging fields) and re-enable the ware arrows
 * that switchWare disables.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyMall;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.bytes.DayKLineUtils;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.date.DateUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTab;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.adapter.KlineDetailAdapter;
import com.quarilia.mit_atrade.market.prefs.ListPreference;
import com.quarilia.mit_atrade.market.prefs.PageFlipAnimation;
import com.quarilia.mit_atrade.third.achartengine.ChartConfig;
import com.quarilia.mit_atrade.third.achartengine.MyGraphicalView;
import com.quarilia.mit_atrade.market.activity.OrderBookFactory;
import com.quarilia.mit_atrade.trademarket.TradeApi;
import com.quarilia.mit_atrade.trapattern.jq.adapter.FiveSpeedAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单页面（5档买卖）
 *
 */
public class AtyPlaceOrder extends AtyBase implements View.OnClickListener, View.OnTouchListener {
	final static String logTag = AppLog.simpleNameOf(AtyPlaceOrder.class, true);

	@BindView(R.id.tv_my_order)
	TextView mTvMyOrder;
	@BindView(R.id.tv_trade_state)
	TextView mTvTradeState;
	@BindView(R.id.tv_trade_time)
	TextView mTvTradeTime;
	@BindView(R.id.tv_ware_name)
	TextView mTvWareName;
	@BindView(R.id.ll_empty)
	LinearLayout mLlEmpty;
	@BindView(R.id.ll_title_bar)
	LinearLayout mLlTitleBar;
	private TextView tvKLineTop01;
	private TextView tvKLineTop02;
	private TextView tvNamePriceHigh;
	private TextView tvNamePriceLow;
	@BindView(R.id.tv_set)
	TextView tvRight;

	IBackService socketClient;
	private IntentFilter pushFilter;
	private PushReceiver pushReceiver;

	/**
	 * Fee and margin settings per ware, keyed by WAREID and filled by loadWareFeeInfo. The buy and
	 * sell dialogs look up the selected code here. When no entry exists yet, their fee and margin
	 * fields keep the text the layout gives them.
	 */
	Map<String, Map<String, String>> wareInfoMap = new HashMap<String, Map<String, String>>();
	private ListPreference optionManager;   //自选管理
	/**
	 * Maximum buy and sell quantities shown in the dialog titles. Both are written only in
	 * AgreementQueryTask.onPostExecute. The buy dialog therefore shows the value left by the last
	 * sale query, or the initial value if none has run.
	 */
	String buyOrderNum = "";
	String sellOrderNum = "";
	/**
	 * Starts true, so the first sale tap runs AgreementQueryTask. Once a query row comes back
	 * without ISSIGN "Y" it becomes false, and later sale taps open the sale dialog directly.
	 */
	volatile boolean needAgreement = true;
	AgreementQueryTask queryAgreementTask;

	private LocalBroadcastManager broadcastManager;
	private Intent serviceIntent;
	/**
	 * Static, so the index outlives this activity instance. It is reloaded from patternRegistry in
	 * onCreate and switchWare before use, and switchWare writes it back.
	 */
	private static int wareIndex;

	/**
	 * Offset into klineList used to keep the chart window where the user left it. handleMessage
	 * 11006 sets it while merging pages, and PushReceiver uses it to place the x-axis range
	 * relative to the end of the list. It is zeroed when the ware changes.
	 */
	int klineMiCount;
	static String klineSize;
	/**
	 * Static paging state shared by all instances. klinePage is the history page last asked for,
	 * starting at 1, and the scroll fields are zeroed on every redraw. resetKLineState restores
	 * the initial values.
	 */
	static int klinePage = 1;
	static int klineScrollX = 0;
	static int klineScrollY = 0;
	/**
	 * Passed to every showChart call, and set back to true whenever a redraw happens while
	 * klinePage is 1. Nothing in this class sets it false.
	 */
	static boolean klineFirstLoad = true;

	long createTime;
	private String currentTab;
	private Map<String, String> currentWareInfo;
	private TimerTask refreshTask;
	/**
	 * Static, so a timer scheduled by one instance is cancelled by whichever instance reaches
	 * onStop. Both it and refreshTask are nulled after cancelling, so a second onStop skips them.
	 */
	private static Timer refreshTimer;

	TextView tvNewPrice;
	TextView tvZdf;
	TextView tvRaiseLose;
	TextView tvOpenPrice;
	TextView tvSetPrice;
	TextView tvPriceHigh;
	TextView tvPriceLow;
	TextView tvDialogBuyPrice;
	TextView tvDialogSalePrice;
	TextView tvName;
	Button btnPrevTab;
	Button btnNextTab;
	ImageView ivPrevArrow;
	ImageView ivNextArrow;
	TextView tvTitle;
	private View btnBack;
	private View btnBackLandscape;
	private ListView listSellFive;
	private ListView listBuyFive;
	private FiveSpeedAdapter sellAdapter;
	private FiveSpeedAdapter buyAdapter;
	private ArrayList<Map<String, Object>> sellDataList;
	private ArrayList<Map<String, Object>> buyDataList;
	KlineDetailAdapter dealDetailAdapter;
	ArrayList<Map<String, String>> dealDetailList;
	ListView listDealDetail;

	/* 五档 */
	private RelativeLayout layoutDetail1;
	private View layoutDetail2;
	LinearLayout layoutTimeLine;
	private Button btnFiveSpeed1;
	private Button btnFiveSpeed2;
	private ViewAnimator viewAnimator;
	/**
	 * Three in/out pairs are built in initViews. Only the pair at animIndex is handed to
	 * viewAnimator, and each pair uses the same Animation object for entering and leaving.
	 */
	private Animation[] inAnimations;
	private Animation[] outAnimations;
	private int animIndex;    //动画数组下标
	private int animDuration;    //动画播放时间（毫秒）

	/* K线 */
	private Button btnDetail1;
	private Button btnDetail2;
	private LinearLayout layoutKlineDetail;
	/**
	 * Cleared in onResume, and again whenever a K-line broadcast for the current tab arrives,
	 * whether or not it was a history page.
	 */
	boolean historyLoading;
	/**
	 * COUNTDATE of the first bar the chart holds after a K-line broadcast, recorded as the
	 * starting point for loading older history.
	 */
	String lastKlineDate = "";
	/**
	 * True until clearKlineInitial runs. While it is true, redraws leave the chart's x-axis range
	 * as showChart sets it. Once it is false, handleMessage 11006 and PushReceiver reposition the
	 * window using klineMiCount.
	 */
	boolean klineInitial = true;
	Handler uiHandler;
	ArrayList<Map<String, String>> klineList;
	ArrayList<Map<String, String>> timeLineList;
	/**
	 * Fallback point appended to timeLineList when a time-share request fails, so the chart is
	 * still redrawn with the data already held.
	 */
	Map<String, String> lastTimeLinePoint;

	/**
	 * Whether the chart area was last expanded through chartBtn1. updateChartVisibility and
	 * handleMessage 11003 restore the chart container from it after a reload.
	 */
	boolean chartExpanded;
	MyGraphicalView chartKLine;
	MyGraphicalView chartKLineNum;
	ProgressBar progressBar;
	View btnChart;
	View btnChartAlt;
	LinearLayout layoutChart;
	private WidgetSlidingTab slidingTab;

	TradeApi marketApi;
	ProgressDialog loadingDialog;
	/**
	 * Both formatters pin a locale, so parsing does not depend on device settings.
	 * mergeDealDetails joins today's dateFormat output with a deal's HQTIME and parses the result
	 * with dateTimeFormatter.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	OrderBookFactory marketRequester;

	/**
	 * Created once per instance, so the same reference goes to bindService in onResume and to
	 * unbindService in onStop. Android requires these to match.
	 */
	private ServiceConnection serviceConnection = new BackServiceConnection(this);

	/** K线滑动后不再是初始状态 */
	static boolean clearKlineInitial(AtyPlaceOrder order) {
		// Returns false in every case. Its only effect is the flag change, which makes later
		// redraws keep the scrolled window instead of the initial one.
		order.klineInitial = false;
		return false;
	}

	/**
	 * Activity加载时调用该方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the app-wide pageListMap before anything else on this screen runs. The map lives
		// on ATradeApp, so its content is gone for every other user of it as well.
		ATradeApp.pageListMap.clear();
		klinePage = 1;
		int layoutRes = R.layout.activity_place_order;
		// Landscape uses a fullscreen window, the horizontal layout and 70 bars per chart page,
		// while portrait uses 50. ChartConfig.pageSize is static and feeds every K-line window
		// calculation below, so it must be set before any chart is drawn.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ChartConfig.pageSize = 70;
			layoutRes = com.quarilia.mit_atrade.kjds.n01.R.layout.timesharingkline_horscreen;
		} else
			ChartConfig.pageSize = 50;
		setContentView(layoutRes);
		ButterKnife.bind(this);

		// The empty spacer takes the status bar height, and the title bar gets that height plus
		// title_bar_height.
		int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
		ViewGroup.LayoutParams layoutParams1 = mLlEmpty.getLayoutParams();
		layoutParams1.height = statusBarHeight;
		mLlEmpty.setLayoutParams(layoutParams1);

		ViewGroup.LayoutParams layoutParams2 = mLlTitleBar.getLayoutParams();
		layoutParams2.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
		mLlTitleBar.setLayoutParams(layoutParams2);

		setTopBarTransparent();

		optionManager = new ListPreference(this, ATradeApp.currentPattern);
		lastTimeLinePoint = new HashMap<String, String>();

		// marketRequester is built around uiHandler, and showLoadingDialog posts through the same
		// handler.
		uiHandler = new ActivityMessageHandler(this);
		marketRequester = new OrderBookFactory(uiHandler);
		createTime = SystemClock.elapsedRealtime();

		String[] crumbs = getResources().getStringArray(R.array.time_kline);
		timeLineList = new ArrayList<Map<String, String>>();
		klineList = new ArrayList<Map<String, String>>();
		ivPrevArrow = (ImageView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.imgViewLeft);
		ivNextArrow = (ImageView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.imgViewRight);
		tvTitle = (TextView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.txtTitle);
		tvName = (TextView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.txtName);
		tvNewPrice = (TextView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.newpriceTxtView);
		tvRaiseLose = (TextView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.raiseloseTxtView);
		tvZdf = (TextView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.ZDFTxtView);
		tvKLineTop01 = (TextView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.kLineTop01);
		tvKLineTop02 = (TextView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.kLineTop02);
		tvNamePriceHigh = (TextView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.tv_name_price_high);
		tvNamePriceLow = (TextView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.tv_name_price_low);
		tvOpenPrice = (TextView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.openpriceTxtView);
		tvSetPrice = (TextView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.setpriceTxtview);
		tvPriceHigh = (TextView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.tv_price_high);
		tvPriceLow = (TextView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.tv_price_low);
		btnChart = (ImageButton) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.chartBtn);
		btnChartAlt = (ImageButton) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.chartBtn1);
		layoutChart = (LinearLayout) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.myView);
		chartKLine = (MyGraphicalView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.chart);
		chartKLineNum = (MyGraphicalView) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.chartNum);
		// Both chart views share this activity as their touch listener. onTouch feeds each event
		// to both, so the price and volume charts move together.
		chartKLine.setOnTouchListener(this);
		chartKLineNum.setOnTouchListener(this);
		btnChart.setOnClickListener(this);
		btnChartAlt.setOnClickListener(this);

		layoutTimeLine = (LinearLayout) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.time_line_layout);
		progressBar = (ProgressBar) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.proBar_quotation);

		slidingTab = (WidgetSlidingTab) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.tab11);
		slidingTab.setTabs(crumbs);
		slidingTab.setTabTextColor(CommonUtils.COLOR_LIGHT_GRAY);
		slidingTab.setTabTextSize(getResources().getDimensionPixelSize(R.dimen.little_font_size));
		btnPrevTab = (Button) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.left);
		btnNextTab = (Button) findViewById(com.quarilia.mit_atrade.kjds.n01.R.id.right);
		mTvMyOrder.setOnClickListener(this);
		findViewById(R.id.addoption_txt).setOnClickListener(this);
		findViewById(R.id.deloption_txt).setOnClickListener(this);
		mBtnBuy.setOnClickListener(this);
		mBtnSale.setOnClickListener(this);
		slidingTab.setTabSelectListener(new KLineTabSelectListener(this));
		slidingTab.setTabPositionListener(new SlidingTabStateListener(this));
		chartExpanded = false;

		/** 注册SocketService的推送广播 **/
		broadcastManager = LocalBroadcastManager.getInstance(this);
		pushReceiver = new PushReceiver();
		serviceIntent = new Intent(this, BackGoService.class);
		// The five push actions PushReceiver handles. The filter is only built here. It is
		// registered in onResume and removed in onStop, so pushes arrive only between those calls.
		pushFilter = new IntentFilter();
		pushFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
		pushFilter.addAction("SOCKET_PUSH_DATA_ACTION");
		pushFilter.addAction("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION");
		pushFilter.addAction("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
		pushFilter.addAction("SOCKET_PUSH_DEALS_DATA_ACTION");

		// Reads the ware passed as "ListArray" and the index from patternRegistry. The selected
		// code is reset to the filter-list entry at that index, and every later lookup uses it.
		if (getIntent() != null) {
			EntyMarket entyMarket = getIntent().getParcelableExtra("ListArray");
			AppLog.logInfo(logTag, "1、数据初始化---品种属性初始化=====>" + entyMarket);
			wareIndex = ATradeApp.patternRegistry.getIndex();
			if ((ATradeApp.patternRegistry.getFilterList() != null)) {
				final List<String> codes = ATradeApp.patternRegistry.getFilterList();
				ATradeApp.patternRegistry.setSelectedCode(codes.get(wareIndex));
				// Fills the header from the passed quote before any request returns. Each price is
				// coloured by comparing it with SETPRICE through compareColor. The change and
				// change-rate fields take the colour of the new price.
				if (entyMarket != null) {
					tvTitle.setText((CharSequence) entyMarket.getData().get("WARENAME"));
					mTvWareName.setText((CharSequence) entyMarket.getData().get("WARENAME"));
					tvName.setText((CharSequence) entyMarket.getData().get("WAREID"));
					final String SETPRICE = entyMarket.getData().get("SETPRICE");
					final int color1 = CommonUtils.compareColor(entyMarket.getData().get("NEWPRICE"), SETPRICE);
					tvNewPrice.setTextColor(color1);
					// When otcMode is 4, prices go through formatStrippedAmount and
					// formatAmountScaled; otherwise they go through formatTrimmedAmount and
					// formatAmount. The same split recurs in showWareInfo and handleMessage 10002.
					if (ATradeApp.otcMode == 4) {
						tvNewPrice.setText(NumberUtil.formatStrippedAmount(entyMarket.getData().get("NEWPRICE"), 1, true));
					} else {
						tvNewPrice.setText(NumberUtil.formatTrimmedAmount(entyMarket.getData().get("NEWPRICE"), 1));
						if (tvDialogSalePrice != null) {
							tvDialogSalePrice.setText(NumberUtil.formatTrimmedAmount(entyMarket.getData().get("NEWPRICE"), 1));
						}
					}
					final int color2 = CommonUtils.compareColor(entyMarket.getData().get("HIGHPRICE"), SETPRICE);
					tvPriceHigh.setTextColor(color2);
					tvPriceHigh.setText(NumberUtil.formatTrimmedAmount(entyMarket.getData().get("HIGHPRICE"), 1));
					final int color3 = CommonUtils.compareColor(entyMarket.getData().get("LOWPRICE"), SETPRICE);
					tvPriceLow.setTextColor(color3);
					tvPriceLow.setText(NumberUtil.formatTrimmedAmount(entyMarket.getData().get("LOWPRICE"), 1));
					tvRaiseLose.setTextColor(color1);
					if (ATradeApp.otcMode == 4) {
						tvRaiseLose.setText(NumberUtil.formatAmountScaled(entyMarket.getData().get("RAISELOSE"), 1, true));
					} else {
						tvRaiseLose.setText(NumberUtil.formatAmount(entyMarket.getData().get("RAISELOSE"), 1));
					}
					tvZdf.setTextColor(color1);
					// ZDF gets a percent sign only when formatAmount returns something other than
					// "--". A rate that formats to "--" therefore shows as "--", not "--%".
					if ("--".equals(NumberUtil.formatAmount(entyMarket.getData().get("ZDF"), 1))) {
						tvZdf.setText("--");
					} else {
						tvZdf.setText(NumberUtil.formatAmount(entyMarket.getData().get("ZDF"), 1) + "%");
					}
					final int color4 = CommonUtils.compareColor(entyMarket.getData().get("OPENPRICE"), SETPRICE);
					tvOpenPrice.setTextColor(color4);
					entyMarket.getData();
					if (ATradeApp.otcMode == 4) {
						tvOpenPrice.setText(NumberUtil.formatStrippedAmount(entyMarket.getData().get("OPENPRICE"), 1, true));
						tvSetPrice.setText(NumberUtil.formatStrippedAmount(entyMarket.getData().get("SETPRICE"), 1, true));
					} else {
						tvOpenPrice.setText(NumberUtil.formatTrimmedAmount(entyMarket.getData().get("OPENPRICE"), 1));
						tvSetPrice.setText(NumberUtil.formatTrimmedAmount(entyMarket.getData().get("SETPRICE"), 1));
					}

					// The ware id and name are stored on the current pattern's registry entry.
					// showWareInfo and handleMessage 10002 overwrite them whenever the shown ware
					// changes.
					TradeRecord record = ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern);
					record.setExtra(entyMarket.getWareId());
					record.setExtra2(entyMarket.getData().get("WARENAME"));
					// The back control differs between layouts: optBack in landscape and ibtnBack
					// in portrait. Only the one present is looked up, and onClick treats both ids
					// the same.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						btnBackLandscape = (ImageView) findViewById(R.id.optBack);
						btnBackLandscape.setOnClickListener(this);
					} else {
						btnBack = findViewById(R.id.ibtnBack);
						btnBack.setOnClickListener(this);
					}
				}
				// initViews builds the five-level lists, adapters and detail panels. onResume
				// reads btnFiveSpeed1 and those lists, so it relies on this having run.
				initViews();
			}
		} else
			initViews();
		// The progress dialog cannot be cancelled by the user. It stays up until hideLoadingDialog
		// runs, which happens in onPause, onBackPressed and AgreementQueryTask.
		loadingDialog = ProgressDialog.show(this);
		loadingDialog.setCancelable(false);
		marketApi = new TradeApi();
		// The right title action is stripped of drawables and labelled "品种详情" but kept invisible.
		// buildRightView makes it visible later.
		tvRight.setCompoundDrawables(null, null, null, null);
		ivPrevWare.setVisibility(View.VISIBLE);
		ivNextWare.setVisibility(View.VISIBLE);
		tvRight.setText("品种详情");
		tvRight.setVisibility(View.INVISIBLE);
		tvRight.setOnClickListener(this);
		ivNextWare.setOnClickListener(this);
		ivPrevWare.setOnClickListener(this);
	}

	/** 在后台线程加载初始化数据 */
	private void loadInitialData() {
		// InitDataTask runs on OrderBookFactory's shared executor, so it is queued behind any
		// earlier task there. It is queued on every onResume and on every ware switch.
		OrderBookFactory.executor.execute(new InitDataTask(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		/* 注册广播 */
		broadcastManager.registerReceiver(pushReceiver, pushFilter);
		AppLog.logInfo(logTag, "bindService is called .");
		// BIND_AUTO_CREATE starts BackGoService if it is not already running. The binding is
		// released in onStop.
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		/* 加载初始化数据 */
		loadInitialData();
		AppLog.logError(logTag, "initTask is called");
		historyLoading = false;
		// Each resume starts the K-line at page 1 with an empty bar list, and the chart stays
		// hidden until data comes back.
		resetKLineState();

		// With page 1 selected, the chart container follows chartExpanded. Other pages leave it as
		// resetKLineState left it.
		if (1 == ATradeApp.patternRegistry.getPage())
			updateChartVisibility();
		"3".equals(currentTab);

		btnFiveSpeed1.setText("B/S");
		btnFiveSpeed2.setText("B/S");
		// Only on the first resume is currentWareInfo null. It is then looked up through the "KEY"
		// that cacheMapN holds for the selected code, and the five levels are drawn from it with
		// its own SETPRICE. Later resumes keep the quote merged from pushes.
		if (currentWareInfo == null) {
			currentWareInfo = ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(ATradeApp.patternRegistry.getSelectedCode()).get("KEY"));
			showFiveSpeed(currentWareInfo, currentWareInfo.get("SETPRICE"));
		}

		showTradeState(currentWareInfo);    //更新交易状态和时间
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideLoadingDialog();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideLoadingDialog();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The default registry entry decides every order action below. With a non-null order
		// number, the buy, sale and my-order actions go ahead. Without one, each action sets
		// otcMode 1 and otcType "JQ" and opens LoginActivity with from=other.
		TradeRecord record = ATradeApp.patternRegistry.getDefaultEntry();
		switch (v.getId()) {
			case R.id.left:
				slidingTab.selectPrevious();
				break;
			case R.id.right:
				slidingTab.selectNext();
				break;
			case R.id.tv_my_order:
				if (record.getOrderNo() != null) {
					intent.setClass(this, AtyMyOrder.class);
				} else {
					ATradeApp.otcMode = 1;
					ATradeApp.otcType = "JQ";
					intent.putExtra("from", "other");
					intent.setClass(this, LoginActivity.class);
				}
				startActivity(intent);
				break;
			case R.id.btn_buy:
				if (record.getOrderNo() != null) {
					//购买对话框
					final Dialog dialog = new Dialog(AtyPlaceOrder.this, R.style.Dialog);
					dialog.show();
					View view = LayoutInflater.from(this).inflate(R.layout.dlg_place_order_buy, null);
					ImageView quit = (ImageView) view.findViewById(R.id.iv_quit);        //取消下单

					TextView tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);      //商品名称
					tvGoodsName.setText(mTvWareName.getText().toString());

					// Fee and margin settings for the selected ware, or null until loadWareFeeInfo
					// has stored them.
					final Map<String, String> wareInfo = wareInfoMap.get(ATradeApp.patternRegistry.getSelectedCode());

					TextView serviceCharge = (TextView) view.findViewById(R.id.tv_service_fee);    //手续费
					// With COMMFLAG "A", the fee is the fixed sum of SBCOMM and BACOMM. Otherwise
					// that sum is a percentage of the shown new price. Example: BACOMM 0.1, SBCOMM
					// 0.2 and a price of 500 give 0.3 * 500 / 100 = 1.5, shown to two places with
					// "元".
					if (wareInfo != null && "A".equals(wareInfo.get("COMMFLAG"))) {
						Double serviceCharges = NumberUtil.parseDouble(wareInfo.get("BACOMM"));
						Double commissionCharges = NumberUtil.parseDouble(wareInfo.get("SBCOMM"));
						Double totalCharge = commissionCharges + serviceCharges;
						serviceCharge.setText(NumberUtil.formatTrimmedAmount(totalCharge + "", 2) + "元");
					} else if (wareInfo != null) {
						Double serviceCharges = NumberUtil.parseDouble(wareInfo.get("BACOMM"));
						Double commissionCharges = NumberUtil.parseDouble(wareInfo.get("SBCOMM"));
						Double totalCharge = commissionCharges + serviceCharges;
						serviceCharge.setText(NumberUtil.formatTrimmedAmount(totalCharge * NumberUtil.parseDouble(tvNewPrice.getText().toString()) / 100 + "", 2) + "元");
					}

					final TextView tvGuaranteeMoney = (TextView) view.findViewById(R.id.tv_guarantee_money);    //保证金
					TextView tvCharge = (TextView) view.findViewById(R.id.tv_charge);
					// With BAILFLAG "A", the margin per lot is BBAIL itself. Otherwise BBAIL is a
					// percentage of the new price, so a price of 500 with BBAIL 10 gives 500 * 10
					// / 100 = 50. The same value fills both the total and the per-lot label.
					if (wareInfo != null && "A".equals(wareInfo.get("BAILFLAG"))) {
						tvGuaranteeMoney.setText(NumberUtil.formatTrimmedAmount(wareInfo.get("BBAIL"), 2) + "元");
						tvCharge.setText("(" + NumberUtil.formatTrimmedAmount(wareInfo.get("BBAIL"), 2) + "元/手)");
					} else if (wareInfo != null) {
						double newPrice = NumberUtil.parseDouble(tvNewPrice.getText().toString());
						double bail = newPrice * NumberUtil.parseDouble(wareInfo.get("BBAIL")) / 100;

						tvGuaranteeMoney.setText(NumberUtil.formatTrimmedAmount(bail + "", 2) + "元");
						tvCharge.setText("(" + NumberUtil.formatTrimmedAmount(bail + "", 2) + "元/手)");
					}

					TextView tvTitleCount = (TextView) view.findViewById(R.id.tv_title_count);    //最大采购量
					tvTitleCount.setText("(最大可采购数量:" + buyOrderNum + ")");

					// Kept in a field so that updateLatestSellPrice can keep the dialog's price on
					// the current 卖1 row. showFiveSpeed calls it on every push.
					tvDialogBuyPrice = (TextView) view.findViewById(R.id.tv_goods_price);
					ToggleButton togbAnonmity = (ToggleButton) view.findViewById(R.id.tgbtn_anonymous); //匿名交易
					sellAdapter.getReferencePrice();
					updateLatestSellPrice();

					EditText edtBuyCount = (EditText) view.findViewById(R.id.edt_buy_count);//购买数量
					showWindowSoftInput(edtBuyCount);
					edtBuyCount.requestFocus();
					edtBuyCount.setFocusable(true);
					edtBuyCount.addTextChangedListener(new OrderAmountWatcher(this, edtBuyCount, tvGuaranteeMoney, serviceCharge, wareInfo));

					ImageView iv_dec = (ImageView) view.findViewById(R.id.iv_dec);            //减少货品数量
					iv_dec.setOnClickListener(new QuantityDecrementListener(this, edtBuyCount, tvGuaranteeMoney, serviceCharge));

					ImageView iv_plus = (ImageView) view.findViewById(R.id.iv_plus);        //增加货品数量
					iv_plus.setOnClickListener(new QuantityIncrementListener(this, edtBuyCount, tvGuaranteeMoney, serviceCharge));

					Button btn_submit = (Button) view.findViewById(R.id.btn_submit);        //确认购买
					btn_submit.setOnClickListener(new PlaceOrderClickListener(this,
							edtBuyCount, btn_submit, togbAnonmity, dialog));

					quit.setOnClickListener(new CancelOrderClickListener(this, edtBuyCount, dialog));
					dialog.setOnDismissListener(new OnDismissHideKeyboardListener(this, edtBuyCount));
					dialog.setContentView(view);
				} else {
					ATradeApp.otcMode = 1;
					ATradeApp.otcType = "JQ";
					intent.putExtra("from", "other");
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.btn_sale:
				if (record.getOrderNo() != null) {
					if (needAgreement) {
						/** 查询是否需要签署协议 **/
						// Created lazily so a task is only built once a sale is actually
						// attempted.
						if (queryAgreementTask == null)
							queryAgreementTask = new AgreementQueryTask();
						if (isNetworkAvailable(this)) {
							showLoadingDialog();
							// An AsyncTask instance can execute only once. A pending task runs,
							// and a finished one is replaced by a fresh instance. A running one is
							// left alone, so a tap during an active query starts nothing new.
							if (queryAgreementTask.getStatus().equals(AsyncTask.Status.PENDING)) {
								queryAgreementTask.execute();
							} else if (queryAgreementTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
								queryAgreementTask = new AgreementQueryTask();
								queryAgreementTask.execute();
							}
						} else {
							showToast(R.string.network_except);
						}
					} else {
						// A false needAgreement means an earlier query found no agreement needed,
						// so the sale dialog opens without another query.
						showSaleDialog();
					}
				} else {
					ATradeApp.otcMode = 1;
					ATradeApp.otcType = "JQ";
					intent.putExtra("from", "other");
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.ibtnBack:
			case R.id.optBack:
				onBackPressed();
				break;
			// The arrows step through patternRegistry's filter list. klineMiCount is zeroed so the
			// next ware's chart does not inherit the old window offset.
			case R.id.imgViewLeft:
				AppLog.logError(logTag, "######查看上一品种######");
				klineMiCount = 0;
				switchWare(true);
				resetKLineState();    //恢复到初始状态
				break;
			case R.id.imgViewRight:
				AppLog.logError(logTag, "######查看下一品种######");
				klineMiCount = 0;
				switchWare(false);
				resetKLineState();    //恢复到初始状态
				break;
			/* 品种详情 */
			case R.id.tv_set:
				Intent intent1 = new Intent();
				intent1.setClass(this, AtyMall.class);
				// Builds the detail page URL from serverUrl and the filter-list code at wareIndex,
				// which serves as both folder and file name. AtyMall receives it with the ware
				// name as title.
				final String id = "" + ATradeApp.patternRegistry.getFilterList().get(wareIndex);
				intent1.putExtra("url", ATradeApp.serverUrl + "/fileServer/file/txt/F10/" + id + "/" + id + ".HTML");
				intent1.putExtra("title", mTvWareName.getText().toString());
				startActivity(intent1);
				break;
			case R.id.chartBtn:
				// chartBtn collapses the chart and shows chartBtn1, which expands it again.
				// chartExpanded records the choice for later reloads.
				chartExpanded = false;
				btnChart.setVisibility(View.GONE);
				btnChartAlt.setVisibility(View.VISIBLE);
				layoutChart.setVisibility(View.GONE);
				break;
			case R.id.chartBtn1:
				chartExpanded = true;
				btnChart.setVisibility(View.VISIBLE);
				btnChartAlt.setVisibility(View.GONE);
				layoutChart.setVisibility(View.VISIBLE);
				break;
			// layoutDetail2 is the view with id chartRight1, and layoutDetail1 is the one with id
			// chartRight2. Tapping either panel therefore hides it and shows the other.
			case R.id.chartRight1:
				layoutDetail2.setVisibility(View.GONE);
				layoutDetail1.setVisibility(View.VISIBLE);
				break;
			case R.id.chartRight2:
				layoutDetail1.setVisibility(View.GONE);
				layoutDetail2.setVisibility(View.VISIBLE);
				break;
			// Adds or removes the selected code in the ListPreference that onCreate created for
			// ATradeApp.currentPattern.
			case R.id.addoption_txt:
				optionManager.add(ATradeApp.patternRegistry.getSelectedCode());
				break;
			case R.id.deloption_txt:
				optionManager.remove(ATradeApp.patternRegistry.getSelectedCode());
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 显示出售对话框
	 */
	private void showSaleDialog() {
		//出售对话框
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		// Opens the sale dialog. It mirrors the buy dialog but reads the sell-side keys: BBCOMM
		// plus SACOMM for the fee, SBAIL for the margin and sellOrderNum for the limit, and it
		// adds a price-difference box. Its price field starts from tvNewPrice and, outside otcMode
		// 4, is refreshed with each new header price.
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_place_order_sale, null);

		ImageView iv_quit = (ImageView) view.findViewById(R.id.iv_quit);        //关闭
		TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);        //商品名称
		tv_goods_name.setText(mTvWareName.getText().toString());
		tvDialogSalePrice = (TextView) view.findViewById(R.id.tv_goods_price);            //商品价格
		tvDialogSalePrice.setText(tvNewPrice.getText().toString());
		final Map<String, String> wareInfo = wareInfoMap.get(ATradeApp.patternRegistry.getSelectedCode());//货品信息
		TextView tv_service_fee = (TextView) view.findViewById(R.id.tv_service_fee);    //手续费
		// Example for the percentage case: BBCOMM 0.1, SACOMM 0.2 and a new price of 500 give 0.3
		// * 500 / 100 = 1.5 元. With COMMFLAG "A" the fee is simply 0.3 元.
		if (wareInfo != null && "A".equals(wareInfo.get("COMMFLAG"))) {
			Double serviceCharges = NumberUtil.parseDouble(wareInfo.get("BBCOMM"));
			Double commissionCharges = NumberUtil.parseDouble(wareInfo.get("SACOMM"));
			Double totalCharge = commissionCharges + serviceCharges;
			tv_service_fee.setText(NumberUtil.formatTrimmedAmount(totalCharge + "", 2) + "元");
		} else if (wareInfo != null) {
			Double serviceCharges = NumberUtil.parseDouble(wareInfo.get("BBCOMM"));
			Double commissionCharges = NumberUtil.parseDouble(wareInfo.get("SACOMM"));
			Double totalCharge = commissionCharges + serviceCharges;
			tv_service_fee.setText(NumberUtil.formatTrimmedAmount(totalCharge * NumberUtil.parseDouble(tvNewPrice.getText().toString()).doubleValue() / 100 + "", 2) + "元");
		}

		final TextView tv_guarantee_money = (TextView) view.findViewById(R.id.tv_guarantee_money);    //保证金
		TextView tv_charge = (TextView) view.findViewById(R.id.tv_charge);
		// The margin follows the buying rule, using SBAIL. It is fixed per lot when BAILFLAG is
		// "A", and otherwise SBAIL percent of the new price.
		if (wareInfo != null && "A".equals(wareInfo.get("BAILFLAG"))) {
			tv_guarantee_money.setText(NumberUtil.formatTrimmedAmount(wareInfo.get("SBAIL"), 2) + "元");
			tv_charge.setText("(" + NumberUtil.formatTrimmedAmount(wareInfo.get("SBAIL"), 2) + "元/手)");
		} else if (wareInfo != null) {
			double newPrice = NumberUtil.parseDouble(tvNewPrice.getText().toString());
			double bail = newPrice * NumberUtil.parseDouble(wareInfo.get("SBAIL")) / 100;

			tv_guarantee_money.setText(NumberUtil.formatTrimmedAmount(bail + "", 2) + "元");
			tv_charge.setText("(" + NumberUtil.formatTrimmedAmount(bail + "", 2) + "元/手)");
		}

		ToggleButton togbAnonmity = (ToggleButton) view.findViewById(R.id.tgbtn_anonymous);    //匿名销售

		TextView tv_title_count = (TextView) view.findViewById(R.id.tv_title_count);
		tv_title_count.setText("(最大可销售量:" + sellOrderNum + ")");

		final EditText edt_buy_count = (EditText) view.findViewById(R.id.edt_buy_count);    //货品数量
		edt_buy_count.requestFocus();
		showWindowSoftInput(edt_buy_count);
		edt_buy_count.addTextChangedListener(new AmountWatcher(this, edt_buy_count, tv_guarantee_money, tv_service_fee, wareInfo));
		ImageView iv_dec = (ImageView) view.findViewById(R.id.iv_dec);
		iv_dec.setOnClickListener(new DecrementClickListener(this, edt_buy_count, tv_guarantee_money, tv_service_fee));

		ImageView iv_plus = (ImageView) view.findViewById(R.id.iv_plus);    //增加
		iv_plus.setOnClickListener(new IncrementClickListener(this, edt_buy_count, tv_guarantee_money, tv_service_fee));

		EditText edt_diff_price = (EditText) view.findViewById(R.id.edt_diff_price);    //差价
		// LeadingZeroWatcher watches the price-difference box. SubmitOrderClickListener receives
		// the box together with the quantity field and the anonymity toggle.
		edt_diff_price.addTextChangedListener(new LeadingZeroWatcher(this));

		Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new SubmitOrderClickListener(this, edt_diff_price, edt_buy_count, btn_submit, togbAnonmity, dialog));

		iv_quit.setOnClickListener(new InputCloseListener(this, edt_buy_count, dialog));
		dialog.setOnDismissListener(new InputDismissListener(this, edt_buy_count));
		dialog.setContentView(view);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Chart touches go to both chart views so price and volume pan together. On ACTION_DOWN, a
		// touch on a five-level list shows layoutDetail1 and hides layoutDetail2, and a touch on
		// the deal list does the reverse.
		switch (v.getId()) {
			case R.id.chart:
				// Until both chart views exist, the event is consumed without being forwarded.
				if (chartKLineNum == null || chartKLine == null)
					return true;
				chartKLineNum.onTouchEvent(event);
				chartKLine.onTouchEvent(event);
				break;
			case R.id.chartNum:
				if (chartKLineNum == null || chartKLine == null)
					return true;
				chartKLineNum.onTouchEvent(event);
				chartKLine.onTouchEvent(event);
				break;
			case R.id.listViewSFiveSpeed:
			case R.id.listViewBFiveSpeed:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					layoutDetail1.setVisibility(View.VISIBLE);
					layoutDetail2.setVisibility(View.GONE);
				}
				break;
			case R.id.liviDealDetail:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					layoutDetail1.setVisibility(View.GONE);
					layoutDetail2.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
		// Returning true marks every event as consumed, so the touched view's own onTouchEvent is
		// not called for it. The charts receive events only through the explicit calls above.
		return true;
	}

	@Override
	protected void onStop() {
		AppLog.logInfo(logTag, "6、分时k线===解除Service绑定和注销Receiver=====>onStop()");
		// Undoes onResume. The service binding and push receiver are released, and the static
		// refresh timer and its task are cancelled and cleared.
		unbindService(serviceConnection);
		broadcastManager.unregisterReceiver(pushReceiver);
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

	/** K线图添加滑动翻页改变数据变化的监听器 */
	final void bindChartListener() {
		// Installs a fresh KLineScrollListener. It is called after every K-line redraw.
		chartKLine.setScrollListener(new KLineScrollListener(this));
	}

	/** K线滑动后重绘：成交量图跟随K线图的横轴范围 */
	final void refreshKLine() {
		// Copies the K-line chart's current x range to the volume chart before both redraw, so the
		// two stay aligned after a scroll.
		chartKLineNum.renderer.setXAxisMin(chartKLine.renderer.getXAxisMin());
		chartKLineNum.renderer.setXAxisMax(chartKLine.renderer.getXAxisMax());
		chartKLine.postRedraw();
		chartKLineNum.postRedraw();
	}

	/** 签约信息加载后显示标题栏右侧的“品种详情”入口（可从后台线程调用） */
	final void buildRightView() {
		runOnUiThread(new RightViewShowTask(this));
	}

	/** K线初始状态值 **/
	final void resetKLineState() {
		// Returns K-line paging to page 1 with no bars. It hides both chart toggle buttons and the
		// chart until a time-share or K-line result shows them again.
		klinePage = 1;
		klineScrollX = 0;
		klineScrollY = 0;
		klineList.clear();
		btnChart.setVisibility(View.GONE);
		btnChartAlt.setVisibility(View.GONE);
		layoutChart.setVisibility(View.GONE);
	}

	/**
	 * 更新买卖五档的UI
	 */
	private void showFiveSpeed(Map<String, String> wareInfo,
	                           String setprice) {
		/* 卖的五个档 */
		sellDataList.clear();
		// Rebuilds both level lists from the ware map. Sell rows run from 卖5 down to 卖1
		// (SALPRICE5/SALQTY5 to SALPRICE1/SALQTY1), so 卖1 is the last sell row. Buy rows run from
		// 买1 to 买5, using BUYPRICEn and BUYQTYn. A missing key gives a null price or quantity.
		for (int i = 5; i > 0; i--) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("NAME", "卖" + i);
			map.put("PRICE", wareInfo.get("SALPRICE" + i));
			map.put("QTY", wareInfo.get("SALQTY" + i));
			sellDataList.add(map);
		}
		// Adapter updates happen under the adapter's own lock, the same lock clearFiveSpeed takes.
		synchronized (sellAdapter) {
			// setprice is handed to each adapter as its reference price. Callers pass the ware's
			// SETPRICE, or YSETPRICE in handleMessage 10005.
			sellAdapter.setReferencePrice(setprice);
			sellAdapter.notifyDataSetChanged();
		}
		final double price = NumberUtil.parseDouble(setprice);
		// Keeps an open buy dialog's price on the new 卖1 row.
		updateLatestSellPrice();

		/* 买的五个档 */
		buyDataList.clear();
		for (int i = 1; i <= 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("NAME", "买" + i);
			map.put("PRICE", wareInfo.get("BUYPRICE" + i));
			map.put("QTY", wareInfo.get("BUYQTY" + i));
			buyDataList.add(map);
		}
		synchronized (buyAdapter) {
			buyAdapter.setReferencePrice(setprice);
			buyAdapter.notifyDataSetChanged();
		}
	}

	/** 购买对话框中显示卖一价 */
	private void updateLatestSellPrice() {
		if (tvDialogBuyPrice != null) {
			// The 卖1 row is the last of the sell rows, so the index is size - 1 capped at 4; with
			// the usual five rows it is 4. A missing key, a null price or a price that parses to 0
			// shows "--" instead of a number.
			int idx = sellDataList.size() - 1;
			if (idx > 4) idx = 4;
			if (sellDataList.get(idx).containsKey("PRICE") && sellDataList.get(idx).get("PRICE") != null && NumberUtil.parseDouble(sellDataList.get(idx).get("PRICE").toString()).doubleValue() != 0.0) {
				tvDialogBuyPrice.setText(NumberUtil.formatTrimmedAmount(sellDataList.get(idx).get("PRICE").toString(), 1));
			} else {
				tvDialogBuyPrice.setText("--");
			}
		}
	}

	/**
	 * Replaces all ten levels with "--" placeholders. It is used when a five-level result fails or
	 * belongs to another ware. The adapters keep their previous reference prices.
	 */
	final void clearFiveSpeed() {
		sellDataList.clear();
		buyDataList.clear();
		HashMap<String, Object> map;
		for (int i = 5; i > 0; i--) {
			map = new HashMap<String, Object>();
			map.put("NAME", "卖" + i);
			map.put("PRICE", "--");
			map.put("QTY", "--");
			sellDataList.add(map);
		}
		for (int i = 1; i <= 5; i++) {
			map = new HashMap<String, Object>();
			map.put("NAME", "买" + i);
			map.put("PRICE", "--");
			map.put("QTY", "--");
			buyDataList.add(map);
		}
		synchronized (sellAdapter) {
			sellAdapter.notifyDataSetChanged();
		}
		synchronized (buyAdapter) {
			buyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 切换到上一个或下一个品种
	 */
	private void switchWare(Boolean preview) {
		// Moves to the previous or next ware in patternRegistry's filter list, wrapping at both
		// ends. With four codes, previous from index 0 gives 3, and next from 3 gives 0. names
		// comes from getSortList and is indexed the same way, so both lists must line up.
		final List<String> codes = ATradeApp.patternRegistry.getFilterList();
		AppLog.logInfo(logTag, "商品代码集合:" + codes.toString());
		final List<String> names = ATradeApp.patternRegistry.getSortList();
		AppLog.logInfo(logTag, "商品名称集合:" + names.toString());
		/* 设置当前商品的下标，如果到第一个要返回到最后一个 */
		wareIndex = ATradeApp.patternRegistry.getIndex();
		if (preview) {
			if (!CollectionUtils.isEmpty(codes) && wareIndex > 0) {
				wareIndex--;
			} else {
				wareIndex = codes.size() - 1;
			}
		} else {
			if (!CollectionUtils.isEmpty(codes) && wareIndex < codes.size() - 1) {
				wareIndex++;
			} else {
				wareIndex = 0;
			}
		}
		tvTitle.setText((CharSequence) names.get(wareIndex));
		mTvWareName.setText((CharSequence) names.get(wareIndex));
		tvName.setText((CharSequence) codes.get(wareIndex));

		AppLog.logError(logTag, "切换前品种信息：" + currentWareInfo.toString());
		// The new quote comes from stockInfoMap, through the "KEY" that cacheMapN stores for the
		// new code. Both caches must already hold the ware.
		currentWareInfo = ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(codes.get(wareIndex)).get("KEY"));
		AppLog.logError(logTag, "切换后品种信息：" + currentWareInfo.toString());
		// The arrows stay disabled and the progress bar visible until a request result or a push
		// re-enables them. Taps cannot start a second switch while the first is loading.
		ivPrevArrow.setEnabled(false);
		ivNextArrow.setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		layoutTimeLine.setVisibility(View.GONE);
		/** 更新全局缓存 **/
		ATradeApp.patternRegistry.setIndex(wareIndex);
		ATradeApp.patternRegistry.setSelectedCode(codes.get(wareIndex));
		ATradeApp.patternRegistry.setSelectedName(names.get(wareIndex));
		resetDealDetail();    //更新成交明细为初始状态
		showWareInfo(currentWareInfo);    //更新头部信息
		showFiveSpeed(currentWareInfo, currentWareInfo.get("SETPRICE"));    //更新五档
		// Reloads the base data and resubscribes K-lines for the new ware on the OrderBookFactory
		// executor. resetKLineState clears the bars of the previous ware first.
		loadInitialData();
		resetKLineState();    //恢复到初始状态
		OrderBookFactory.executor.execute(new KLineResubscribeTask(this));
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Binds the detail panels, the five-level and deal lists and the ViewAnimator, and
		// installs placeholder rows. It must run before showFiveSpeed, clearFiveSpeed or
		// resetDealDetail, which use the lists and adapters created here.
		layoutKlineDetail = (LinearLayout) findViewById(R.id.kline_Detail_llyt);
		layoutDetail2 = (RelativeLayout) findViewById(R.id.chartRight1);
		layoutDetail2.setOnClickListener(this);
		btnFiveSpeed1 = (Button) findViewById(R.id.fiveSpeed1);
		btnFiveSpeed1.setOnClickListener(this);
		btnDetail1 = (Button) findViewById(R.id.detail1);
		btnDetail1.setOnClickListener(this);
		layoutDetail1 = (RelativeLayout) findViewById(R.id.chartRight2);
		layoutDetail1.setOnClickListener(this);
		btnDetail2 = (Button) findViewById(R.id.detail2);
		btnDetail2.setOnClickListener(this);
		btnFiveSpeed2 = (Button) findViewById(R.id.fiveSpeed2);
		btnFiveSpeed2.setOnClickListener(this);
		layoutDetail2.setVisibility(View.GONE);

		// -------------------------------- 动画效果 -----------------------------
		viewAnimator = (ViewAnimator) findViewById(R.id.viewaniFiveMx);
		// Index 1 selects the PageFlipAnimation pair. Each animation runs for 390 ms.
		animIndex = 1;
		animDuration = 390;
		inAnimations = new Animation[3];
		outAnimations = new Animation[3];
		inAnimations[0] = new ScaleAnimation(0.1F, 1.0F, 1.0f, 1.0f);
		outAnimations[0] = inAnimations[0];
		inAnimations[0].setDuration(animDuration);
		inAnimations[0].setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_interpolator));
		inAnimations[1] = new PageFlipAnimation();
		outAnimations[1] = inAnimations[1];
		inAnimations[1].setDuration(animDuration);
		inAnimations[2] = new TranslateAnimation(0, 100, 0, 0);
		inAnimations[2].setDuration(animDuration);
		outAnimations[2] = inAnimations[2];
		inAnimations[2].setRepeatMode(TranslateAnimation.INFINITE);
		inAnimations[2].setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_decelerate_interpolator));
		// ------------------------------ 动画效果 end -----------------------------
		viewAnimator.setInAnimation(inAnimations[animIndex]);
		viewAnimator.setOutAnimation(outAnimations[animIndex]);
		listDealDetail = (ListView) findViewById(R.id.liviDealDetail);
		listSellFive = (ListView) findViewById(R.id.listViewSFiveSpeed);
		listBuyFive = (ListView) findViewById(R.id.listViewBFiveSpeed);
		// showFiveSpeed and clearFiveSpeed refill these lists in place and then notify the
		// adapters built on them.
		sellDataList = OrderBookFactory.sellRows();
		sellAdapter = new FiveSpeedAdapter(this, sellDataList);
		buyDataList = OrderBookFactory.buyRows();
		buyAdapter = new FiveSpeedAdapter(this, buyDataList);
		listSellFive.setAdapter(sellAdapter);
		listBuyFive.setAdapter(buyAdapter);
		listSellFive.setOnTouchListener(this);
		listBuyFive.setOnTouchListener(this);
		listDealDetail.setOnTouchListener(this);
		btnPrevTab.setOnClickListener(this);
		btnNextTab.setOnClickListener(this);
		ivPrevArrow.setOnClickListener(this);
		ivNextArrow.setOnClickListener(this);
		dealDetailList = new ArrayList<Map<String, String>>();
		Map<String, String> map;
		// Pre-fills OrderBookFactory.depth rows of "--". mergeDealDetails and PushReceiver tell
		// placeholder rows from real ones by the "--" in HQTIME.
		for (int i = 0; i < OrderBookFactory.depth; i++) {
			map = new HashMap<String, String>();
			map.put("HQTIME", "--:--:--");
			map.put("NEWPRICE", "--");
			map.put("NOWNUM", "--");
			dealDetailList.add(map);
		}
		// The adapter takes the set-price text as it stands now. handleMessage 10005 later passes
		// YSETPRICE through setPreviousClose.
		dealDetailAdapter = new KlineDetailAdapter(this, dealDetailList, tvSetPrice.getText().toString());
		synchronized (dealDetailAdapter) {
			listDealDetail.setAdapter(dealDetailAdapter);
			dealDetailAdapter.notifyDataSetChanged();
		}
	}

	/** 清空并重置实时成交明细数据为初始值 */
	final void resetDealDetail() {
		// Restores depth placeholder rows, as initViews does, and reattaches the adapter under its
		// lock. switchWare calls it so the old ware's deals are not shown under the new one.
		dealDetailList.clear();
		Map<String, String> initialRow;
		for (int i = 0; i < OrderBookFactory.depth; i++) {
			initialRow = new HashMap<String, String>();
			initialRow.put("HQTIME", "--:--:--");
			initialRow.put("NEWPRICE", "--");
			initialRow.put("NOWNUM", "--");
			dealDetailList.add(initialRow);
		}
		synchronized (dealDetailAdapter) {
			listDealDetail.setAdapter(dealDetailAdapter);
			dealDetailAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 合并商品的新旧数据
	 */
	public static Map<String, String> mergeQuote(Map<String, String> oldQuote, Map<String, String> newQuote) {
		// Builds a new map from the keys of oldQuote. Each value comes from newQuote when present
		// there, and from oldQuote otherwise. Keys found only in newQuote are dropped, and neither
		// input map is modified.
		Map valsnew = new HashMap();
		for (Map.Entry<String, String> oldQuoteEntry : oldQuote.entrySet()) {
			if (newQuote.containsKey(oldQuoteEntry.getKey())) {
				valsnew.put(oldQuoteEntry.getKey().toString(), newQuote.get(oldQuoteEntry.getKey()).toString());
			} else {
				valsnew.put(oldQuoteEntry.getKey().toString(), oldQuoteEntry.getValue().toString());
			}
		}
		/** 涨跌额 **/
		if (newQuote.containsKey("NEWPRICE")) {
			// When the push carries NEWPRICE, RAISELOSE and ZDF are recomputed against the stored
			// SETPRICE, replacing any pushed values. Example: SETPRICE 100 and NEWPRICE 102 give
			// subtract2 = 2 and divide2(2, 100) = 0.02, which toPercentString then formats.
			valsnew.put("RAISELOSE", "" + DecimalMath.subtract2(NumberUtil.parseDoubleValue(newQuote.get("NEWPRICE")),
					NumberUtil.parseDoubleValue(oldQuote.get("SETPRICE"))));
			AppLog.logInfo(logTag, "新行情：" + newQuote.toString());
			AppLog.logInfo(logTag, "本地行情：" + oldQuote.toString());
			/** 涨跌幅 **/
			double m =
					DecimalMath.divide2(DecimalMath.subtract2(NumberUtil.parseDoubleValue(newQuote.get("NEWPRICE")),
									NumberUtil.parseDoubleValue(oldQuote.get("SETPRICE"))),
							NumberUtil.parseDoubleValue(oldQuote.get("SETPRICE")));
			valsnew.put("ZDF", DecimalMath.toPercentString(m) + "");
		}
		return valsnew;
	}

	/** 显示品种行情信息并更新交易状态 */
	private void showWareInfo(Map<String, String> m) {
		// Stores the map as currentWareInfo and redraws the header from it, with prices coloured
		// against SETPRICE. When RAISELOSE or ZDF is missing, the old text stays and only a log
		// line is written.
		currentWareInfo = m;
		tvTitle.setText(m.get("WARENAME"));
		tvName.setText(m.get("WAREID"));
		final int color1 = CommonUtils.compareColor(m.get("NEWPRICE"), m.get("SETPRICE"));
		tvNewPrice.setTextColor(color1);
		if (ATradeApp.otcMode == 4) {
			tvNewPrice.setText(NumberUtil.formatStrippedAmount(m.get("NEWPRICE"), 1, true));
		} else {
			tvNewPrice.setText(NumberUtil.formatTrimmedAmount(m.get("NEWPRICE"), 1));
			if (tvDialogSalePrice != null) {
				tvDialogSalePrice.setText(NumberUtil.formatTrimmedAmount(m.get("NEWPRICE"), 1));
			}
		}
		tvRaiseLose.setTextColor(color1);
		if (m.containsKey("RAISELOSE")) {
			if (ATradeApp.otcMode == 4) {
				tvRaiseLose.setText(NumberUtil.formatAmountScaled(m.get("RAISELOSE"), 1, true));
			} else {
				tvRaiseLose.setText(NumberUtil.formatAmount(m.get("RAISELOSE"), 1));
			}
		} else {
			AppLog.logInfo(logTag, "获取涨跌量时出错啦，不存在RAISELOSE键值");
		}
		tvZdf.setTextColor(color1);
		if (m.containsKey("ZDF")) {
			if ("--".equals(NumberUtil.formatAmount(m.get("ZDF"), 1))) {
				tvZdf.setText("--");
			} else {
				tvZdf.setText(NumberUtil.formatAmount(m.get("ZDF"), 1) + "%");
			}
		} else {
			AppLog.logInfo(logTag, "获取涨跌幅时出错啦，不存在ZDF键值");
		}
		tvOpenPrice.setTextColor(CommonUtils.compareColor(m.get("OPENPRICE"), m.get("SETPRICE")));
		tvPriceHigh.setTextColor(CommonUtils.compareColor(m.get("HIGHPRICE"), m.get("SETPRICE")));
		tvPriceLow.setTextColor(CommonUtils.compareColor(m.get("LOWPRICE"), m.get("SETPRICE")));

		if (ATradeApp.otcMode == 4) {
			tvOpenPrice.setText(NumberUtil.formatStrippedAmount(m.get("OPENPRICE"), 1, true));
			tvSetPrice.setText(NumberUtil.formatStrippedAmount(m.get("SETPRICE"), 1, true));
			tvPriceHigh.setText(NumberUtil.formatStrippedAmount(m.get("HIGHPRICE"), 1, true));
			tvPriceLow.setText(NumberUtil.formatStrippedAmount(m.get("LOWPRICE"), 1, true));
		} else {
			tvOpenPrice.setText(NumberUtil.formatTrimmedAmount(m.get("OPENPRICE"), 1));
			tvSetPrice.setText(NumberUtil.formatTrimmedAmount(m.get("SETPRICE"), 1));
			tvPriceHigh.setText(NumberUtil.formatTrimmedAmount(m.get("HIGHPRICE"), 1));
			tvPriceLow.setText(NumberUtil.formatTrimmedAmount(m.get("LOWPRICE"), 1));
		}

		// Keeps the registry entry's ware id and name in step with the header, then refreshes the
		// trading state.
		TradeRecord record = ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern);
		record.setExtra(m.get("WAREID"));
		record.setExtra2(m.get("WARENAME"));
		showTradeState(m);    //更新交易状态和时间
	}

	/**
	 * 更新交易状态，如开市，暂停等
	 */
	final void showTradeState(Map<String, String> wareMap) {
		final String timeSeperation =
				ATradeApp.wareBidMap.get(ATradeApp.patternRegistry.getSelectedCode()).substring(0, 2);
		final String tims = ATradeApp.bidTradeTimeMap.get(timeSeperation);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat formatter1 = new SimpleDateFormat("HHmmss");
		// TIME is left-padded with zeros to six digits, parsed as HHmmss and printed as HH:mm:ss.
		// For example, "93005" becomes "093005" and shows 09:30:05. Parsing and formatting both
		// use the default time zone, so the time of day passes through unchanged. A parse failure
		// leaves the previous time.
		String times1 = wareMap.get("TIME").toString();
		int leng = times1.length();
		if (leng < 6) {
			for (int i = 0; i < 6 - leng; i++) {
				times1 = "0" + times1;
			}
		}
		try {
			Date date1 = formatter1.parse(times1);
			final long time = date1.getTime();
			mTvTradeState.setTextColor(getResources().getColor(R.color.green));
			mTvTradeTime.setText(formatter.format(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The state is read from stateMap under "JQ" for every ware. States "2", "3" and "4" show
		// 交易中 and keep the green colour and parsed time set above. "1", "5", "A", "B", "C" and any
		// other value show their label in grey, with "--:--:--" replacing the time.
		String stat = ATradeApp.stateMap.get("JQ");
		if ("1".equals(stat)) {
			/** 未开市 */
			mTvTradeState.setText("未开市");
			mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
			mTvTradeTime.setText("--:--:--");
		} else if ("2".equals(stat)) {
			mTvTradeState.setText("交易中");
		} else if ("3".equals(stat)) {
			mTvTradeState.setText("交易中");
		} else if ("4".equals(stat)) {
			mTvTradeState.setText("交易中");
		} else if ("5".equals(stat)) {
			/** 暂停 */
			mTvTradeState.setText("开市暂停");
			mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
			mTvTradeTime.setText("--:--:--");
		} else if ("A".equals(stat)) {
			/** 挂起 */
			mTvTradeState.setText("挂起");
			mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
			mTvTradeTime.setText("--:--:--");
		} else if ("B".equals(stat)) {
			/** 强行闭市 */
			mTvTradeState.setText("强行闭市");
			mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
			mTvTradeTime.setText("--:--:--");
		} else if ("C".equals(stat)) {
			/** 未交易 */
			mTvTradeState.setText("未交易");
			mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
			mTvTradeTime.setText("--:--:--");
		} else {
			mTvTradeState.setText("闭市");
			mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
			mTvTradeTime.setText("--:--:--");
		}
	}

	/**
	 * 合并推送明细数据到本地明细集合
	 * @param clientDetails 本地前十二笔数据
	 * @param messageDetail 推送数据
	 */
	public final List<Map<String, String>> mergeDealDetails(List<Map<String, String>> clientDetails, List<SerializableMap> messageDetail) {
		// Merges pushed deal rows into the local twelve-row list. clientDetails must hold at least
		// 12 rows, because slots 0 and 11 are read directly. The result always holds at least
		// OrderBookFactory.depth rows, padded with "--" placeholders. When it comes out longer
		// than 12, only the newest 12 are kept.
		List<Map<String, String>> valsnew = new ArrayList<Map<String, String>>();
		Map<String, String> lastRecord = new HashMap<String, String>();
		AppLog.logInfo(logTag, "本地成交明细：" + clientDetails.toString());
		AppLog.logInfo(logTag, "本地第1笔成交明细时间：" + clientDetails.get(0).get("HQTIME"));
		AppLog.logInfo(logTag, "本地第12笔成交明细时间：" + clientDetails.get(11).get("HQTIME"));
		int position;
		/** 倒序获取本地最新一笔成交明细数据 **/
		for (position = 11; position >= 0; position--) {
			// Scans from slot 11 back to 0 for the newest real row, the last one whose HQTIME has
			// no "--". Five real rows followed by seven placeholders stop the scan at position 4.
			// With no real row the loop ends at -1, position is clamped to 0 and lastRecord stays
			// empty.
			if (!clientDetails.get(position).get("HQTIME").contains("--")) {
				lastRecord = clientDetails.get(position);
				break;
			}
		}
		if (position < 0) {
			position = 0;
		}
		AppLog.logInfo(logTag, "本地最新成交明细时间：" + lastRecord.get("HQTIME"));
		if (lastRecord.size() > 0) {
			String lt = "";
			// Rows carrying TIMESTAMP hold a full date-time in HQTIME. Other rows hold only a
			// time, so today's date is prefixed before parsing. Either way lt becomes epoch
			// milliseconds as a string, or stays empty if parsing fails.
			if (lastRecord.containsKey("TIMESTAMP")) {
				try {
					lt = dateTimeFormatter.parse(lastRecord.get("HQTIME")).getTime() + "";
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				try {
					lt = dateTimeFormatter.parse(dateFormat.format(new Date()) + " " + lastRecord.get("HQTIME")).getTime() + "";
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			AppLog.logInfo(logTag, "推送行情记录数：" + messageDetail.size());
			for (int i = 0; i < messageDetail.size(); i++) {
				Map<String, String> vals = messageDetail.get(i).getMap();
				/* 只处理当前查看品种的推送 */
				if (ATradeApp.patternRegistry.getSelectedCode().equals(vals.get("WAREID"))) {
					AppLog.logInfo(logTag, "推送行情：" + vals.toString());
					try {
						// A pushed row qualifies when its HQTIME, parsed as a full date-time, is
						// not earlier than lt. The merge then keeps local rows 0..position and
						// appends every current-ware row from that push index on. For example,
						// five local rows plus three qualifying pushes give eight rows before
						// padding.
						if (DateUtils.isNumberGreaterOrEqual(dateTimeFormatter.parse(vals.get("HQTIME")).getTime() + "", lt)) {
							List<SerializableMap> newTransMaps = messageDetail.subList(i, messageDetail.size());
							valsnew.addAll(clientDetails.subList(0, position + 1));
							for (int x = 0; x < newTransMaps.size(); x++) {
								if (ATradeApp.patternRegistry.getSelectedCode().equals(newTransMaps.get(x).getMap().get("WAREID"))) {
									AppLog.logInfo(logTag, "补充行情：" + newTransMaps.get(x).getMap().toString());
									valsnew.add(newTransMaps.get(x).getMap());
								}
							}
							// Only the first qualifying pushed row starts a merge; later rows have
							// already been taken through the sublist. If no pushed row qualifies,
							// the local rows are kept below.
							break;
						} else {
							AppLog.logError(logTag, "position111:" + position);
						}
					} catch (ParseException e) {
						e.printStackTrace();
						AppLog.logInfo(logTag, "合并推送成交明细到本地发生错误：" + e.getMessage());
					}
				}
			}
			// If no pushed row qualifies, the local rows up to the newest real one are kept.
			if (valsnew.isEmpty()) {
				valsnew.addAll(clientDetails.subList(0, position + 1));
			}
			if (valsnew.size() > 0) {
				AppLog.logInfo(logTag, "推送、本地成交明细合并后第1笔：" + valsnew.get(0).toString());
				AppLog.logInfo(logTag, "推送、本地成交明细合并后最后1笔：" + valsnew.size() + "---" + valsnew.get(valsnew.size() - 1).toString());
			}
			// Trimming replaces valsnew with a subList view of its last 12 rows. On the padding
			// side, the loop adds one placeholder for each index from the current size up to depth
			// - 1.
			if (valsnew.size() > 12) {
				valsnew = valsnew.subList(valsnew.size() - 12, valsnew.size());
				AppLog.logInfo(logTag, "valsnew第1笔：" + valsnew.get(0).toString());
				AppLog.logInfo(logTag, "valsnew最后1笔：" + valsnew.size() + "---" + valsnew.get(valsnew.size() - 1).toString());
				return valsnew;
			} else if (valsnew.size() < 12) {
				Map<String, String> d;
				for (int i = 0; i < OrderBookFactory.depth; i++) {
					d = new HashMap<String, String>();
					if (valsnew.size() <= i) {
						d.put("HQTIME", "--:--:--");
						d.put("NEWPRICE", "--");
						d.put("NOWNUM", "--");
						valsnew.add(d);
					}
				}
			}
		} else {
			// Without a real local row, the result is just the current-ware pushed rows, padded
			// with placeholders up to depth.
			for (int i = 0; i < messageDetail.size(); i++) {
				Map<String, String> vals = messageDetail.get(i).getMap();
				if (ATradeApp.patternRegistry.getSelectedCode().equals(vals.get("WAREID"))) {
					valsnew.add(vals);
				} else {
					AppLog.logInfo(logTag, "接受新成交明细数据不是当前查看品种的数据");
				}
			}
			Map<String, String> d;
			for (int i = 0; i < OrderBookFactory.depth; i++) {
				d = new HashMap<String, String>();
				if (valsnew.size() <= i) {
					d.put("HQTIME", "--:--:--");
					d.put("NEWPRICE", "--");
					d.put("NOWNUM", "--");
					valsnew.add(d);
				}
			}
		}
		AppLog.logInfo(logTag, "最终合并后成交明细：" + valsnew.toString());
		return valsnew;
	}

	/** K线视图切换 */
	private void updateChartVisibility() {
		// Both toggle buttons are hidden in either case; only the chart container follows
		// chartExpanded.
		if (chartExpanded) {
			btnChart.setVisibility(View.GONE);
			btnChartAlt.setVisibility(View.GONE);
			layoutChart.setVisibility(View.VISIBLE);
		} else {
			btnChart.setVisibility(View.GONE);
			btnChartAlt.setVisibility(View.GONE);
			layoutChart.setVisibility(View.GONE);
		}
	}

	final void showLoadingDialog() {
		// Posts through uiHandler, so the dialog is shown on the handler's thread whichever thread
		// calls this.
		uiHandler.post(new ShowDialogTask(this));
	}

	final synchronized void hideLoadingDialog() {
		// Synchronized on the activity, and it dismisses only a showing dialog. Repeated calls
		// from onPause, onBackPressed and the agreement task therefore have no further effect.
		if (loadingDialog.isShowing()) loadingDialog.dismiss();
	}

	/** 查询各品种的保证金和手续费设置 */
	static void loadWareFeeInfo(AtyPlaceOrder order) {
		// Calls queryWareFee. When the result code matches and data holds a DATA JSON array, one
		// map per row goes into order.wareInfoMap, keyed by WAREID. Each map starts from all
		// fields through JsonUtil.toMap, then has the fee and margin keys set with getString. A
		// row missing any of them throws JSONException, which ends the loop with the earlier rows
		// already stored.
		Map map = TradeApi.queryWareFee(new HashMap<String, String>());
		if ("000000".equals(map.get("result"))) {
			if (map.get("data") != null && !"null".equals(map.get("data"))) {
				Map<String, String> dataMap = JsonUtil.parseMap((String) map.get("data"));
				if (dataMap.get("DATA") != null) {
					try {
						JSONArray arrays = new JSONArray(dataMap.get("DATA"));
						for (int i = 0; i < arrays.length(); i++) {
							JSONObject jsonObject = arrays.getJSONObject(i);
							HashMap<String, String> wareInfo = new HashMap<String, String>();
							wareInfo.putAll(JsonUtil.toMap(jsonObject));
							wareInfo.put("POINT", jsonObject.getString("POINT"));
							wareInfo.put("BAILFLAG", jsonObject.getString("BAILFLAG"));
							wareInfo.put("BBAIL", jsonObject.getString("BBAIL"));
							wareInfo.put("SBAIL", jsonObject.getString("SBAIL"));
							wareInfo.put("COMMFLAG", jsonObject.getString("COMMFLAG"));
							wareInfo.put("BACOMM", jsonObject.getString("BACOMM"));
							wareInfo.put("SACOMM", jsonObject.getString("SACOMM"));
							order.wareInfoMap.put(jsonObject.getString("WAREID"), wareInfo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						AppLog.logError(logTag, "bd2120解析失败: " + e.toString());
					}
				} else {
					AppLog.logError(logTag, "bd2120 获取失败DATA: " + map);
				}
			} else {
				AppLog.logError(logTag, "bd2120 获取失败: " + map);
			}
		} else {
			AppLog.logError(logTag, "getData: " + map.get("msg"));
		}
	}

	/** 处理行情请求返回的消息 */
	static void handleMessage(AtyPlaceOrder order, Message message) {
		// Handles the results of OrderBookFactory requests on the UI thread. Each case re-enables the
		// ware arrows that switchWare disabled, except where a case breaks out early.
		switch (message.what) {
			// Updates the header from the first row of DATAS, formatted as in onCreate. An empty
			// list or a failed state check changes nothing on screen. The arrows are re-enabled in
			// every outcome, including after an exception.
			case 10002:
				try {
					Map obj = (Map) message.obj;
					if (CommonUtils.isStateOk(obj)) {
						ArrayList list = (ArrayList) obj.get("DATAS");
						if (!CollectionUtils.isEmpty(list)) {
							Map map = (Map) list.get(0);
							AppLog.logInfo(logTag, "4.2、 品种ID信息获取====>" + map);
							order.tvTitle.setText((CharSequence) map.get("WARENAME"));
							order.tvName.setText((CharSequence) map.get("WAREID"));
							int color = CommonUtils.compareColor((String) map.get("NEWPRICE"), (String) map.get("SETPRICE"));
							order.tvNewPrice.setTextColor(color);
							if (ATradeApp.otcMode == 4) {
								order.tvNewPrice.setText(NumberUtil.formatStrippedAmount((String) map.get("NEWPRICE"), 1, true));
							} else {
								order.tvNewPrice.setText(NumberUtil.formatTrimmedAmount((String) map.get("NEWPRICE"), 1));
								if (order.tvDialogSalePrice != null) {
									order.tvDialogSalePrice.setText(NumberUtil.formatTrimmedAmount((String) map.get("NEWPRICE"), 1));
								}
							}
							order.tvRaiseLose.setTextColor(color);
							if (ATradeApp.otcMode == 4) {
								order.tvRaiseLose.setText(NumberUtil.formatAmountScaled((String) map.get("RAISELOSE"), 1, true));
							} else {
								order.tvRaiseLose.setText(NumberUtil.formatAmount((String) map.get("RAISELOSE"), 1));
							}
							order.tvZdf.setTextColor(color);
							if ("--".equals(NumberUtil.formatAmount((String) map.get("ZDF"), 1))) {
								order.tvZdf.setText("--");
							} else {
								order.tvZdf.setText(NumberUtil.formatAmount((String) map.get("ZDF"), 1) + "%");
							}
							order.tvOpenPrice.setTextColor(CommonUtils.compareColor((String) map.get("OPENPRICE"), (String) map.get("SETPRICE")));
							order.tvPriceHigh.setTextColor(CommonUtils.compareColor((String) map.get("HIGHPRICE"), (String) map.get("SETPRICE")));
							order.tvPriceLow.setTextColor(CommonUtils.compareColor((String) map.get("LOWPRICE"), (String) map.get("SETPRICE")));
							if (ATradeApp.otcMode == 4) {
								order.tvOpenPrice.setText(NumberUtil.formatStrippedAmount((String) map.get("OPENPRICE"), 1, true));
								order.tvSetPrice.setText(NumberUtil.formatStrippedAmount((String) map.get("SETPRICE"), 1, true));
								order.tvPriceHigh.setText(NumberUtil.formatStrippedAmount((String) map.get("HIGHPRICE"), 1, true));
								order.tvPriceLow.setText(NumberUtil.formatStrippedAmount((String) map.get("LOWPRICE"), 1, true));
							} else {
								order.tvOpenPrice.setText(NumberUtil.formatTrimmedAmount((String) map.get("OPENPRICE"), 1));
								order.tvSetPrice.setText(NumberUtil.formatTrimmedAmount((String) map.get("SETPRICE"), 1));
								order.tvPriceHigh.setText(NumberUtil.formatTrimmedAmount((String) map.get("HIGHPRICE"), 1));
								order.tvPriceLow.setText(NumberUtil.formatTrimmedAmount((String) map.get("LOWPRICE"), 1));
							}
							TradeRecord record = ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern);
							record.setExtra((String) map.get("WAREID"));
							record.setExtra2((String) map.get("WARENAME"));
							order.showTradeState(map);
						}
					} else {
						AppLog.logInfo(logTag, "4.2 获取单个品种发生异常====>");
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.logInfo(logTag, "4.2 获取单个品种发生异常====>");
				}
				order.ivPrevArrow.setEnabled(true);
				order.ivNextArrow.setEnabled(true);
				break;
			case 10005:
				try {
					Map obj = (Map) message.obj;
					if (CommonUtils.isStateOk(obj)) {
						// A result for a ware other than the selected code is replaced by
						// placeholders, which covers a response arriving after switchWare.
						// YSETPRICE becomes the reference for both level lists and for the deal
						// adapter.
						if (obj.get("WAREID").equals(ATradeApp.patternRegistry.getSelectedCode())) {
							order.showFiveSpeed((Map) ((ArrayList) obj.get("DATAS")).get(0), obj.get("YSETPRICE").toString());
							order.dealDetailAdapter.setPreviousClose(obj.get("YSETPRICE").toString());
						} else {
							AppLog.logInfo(logTag, "4.1、不是当前品种====>" + obj);
							order.clearFiveSpeed();
						}
					} else {
						order.clearFiveSpeed();
					}
				} catch (Exception e) {
					e.printStackTrace();
					order.clearFiveSpeed();
				}
				break;
			// Replaces the deal rows with DATAS and pads them to depth with placeholders. Any
			// failure resets the list instead.
			case 11002:
				try {
					Map obj = (Map) message.obj;
					if (CommonUtils.isStateOk(obj)) {
						order.dealDetailList.clear();
						order.dealDetailList.addAll((ArrayList) obj.get("DATAS"));
						for (int i = 0; i < OrderBookFactory.depth; i++) {
							Map<String, String> d = new HashMap<String, String>();
							if (order.dealDetailList.size() <= i) {
								d.put("HQTIME", "--:--:--");
								d.put("NEWPRICE", "--");
								d.put("NOWNUM", "--");
								order.dealDetailList.add(d);
							}
						}
						synchronized (order.dealDetailAdapter) {
							order.listDealDetail.setAdapter(order.dealDetailAdapter);
							order.dealDetailAdapter.notifyDataSetChanged();
						}
					} else {
						order.resetDealDetail();
						AppLog.logInfo(logTag, "4.3、明细数据为空=====>");
					}
				} catch (Exception e) {
					order.resetDealDetail();
					e.printStackTrace();
					AppLog.logInfo(logTag, "获取明细信息发生异常" + e.getMessage());
				}
				break;
			case 11003: {
				int typeIndex = ATradeApp.patternRegistry.getPage();
				// Time-share results are used only while the code for the selected page is "EE";
				// otherwise the message is ignored.
				if ("EE".equals(OrderBookFactory.codes[typeIndex])) {
					if (message.obj != null) {
						try {
							Map obj = (Map) message.obj;
							if (CommonUtils.isStateOk(obj)) {
								order.timeLineList = (ArrayList) obj.get("DATAS");
								long startTime = System.currentTimeMillis();
								AppLog.logInfo(logTag, "2、分时线程==================>开始绘制图形" + startTime);
								order.chartKLine.showTimeChart(order.timeLineList, order.currentWareInfo.get("SETPRICE"), "0");
								order.chartKLineNum.showTimeChart(order.timeLineList, order.currentWareInfo.get("SETPRICE"), "1");
								long endTime = System.currentTimeMillis();
								AppLog.logInfo(logTag, "2、分时线程==================>绘制图形所需时间" + (endTime - startTime));
							} else {
								AppLog.logError(logTag, "2、获取分时数据不成功======>" + obj);
								// On a failed state, the held timeLineList is kept,
								// lastTimeLinePoint is appended, and both charts are redrawn
								// against SETPRICE.
								if (order.timeLineList == null) {
									order.timeLineList = new ArrayList<Map<String, String>>();
								}
								order.timeLineList.add(order.lastTimeLinePoint);
								order.chartKLine.showTimeChart(order.timeLineList, order.currentWareInfo.get("SETPRICE"), "0");
								order.chartKLineNum.showTimeChart(order.timeLineList, order.currentWareInfo.get("SETPRICE"), "1");
							}
						} catch (Exception e) {
							e.printStackTrace();
							AppLog.logError(logTag, "2、获取分时数据异常======>" + e.getMessage());
						}
						order.layoutTimeLine.setVisibility(View.VISIBLE);
					} else {
						AppLog.logError(logTag, "2、获取分时数据为null======>");
						order.layoutTimeLine.setVisibility(View.INVISIBLE);
					}
					// Restores the toggle buttons and chart container from chartExpanded, since
					// resetKLineState hid them, then clears the progress bar.
					if (order.chartExpanded) {
						order.btnChart.setVisibility(View.VISIBLE);
						order.btnChartAlt.setVisibility(View.GONE);
						order.layoutChart.setVisibility(View.VISIBLE);
					} else {
						order.btnChart.setVisibility(View.GONE);
						order.btnChartAlt.setVisibility(View.VISIBLE);
						order.layoutChart.setVisibility(View.GONE);
					}
					order.progressBar.setVisibility(View.GONE);
					order.ivPrevArrow.setEnabled(true);
					order.ivNextArrow.setEnabled(true);
				}
				break;
			}
			case 11006: {
				int typeIndex = ATradeApp.patternRegistry.getPage();
				// K-line results are used only while the code for the current page equals the
				// registry tag. message.arg1 must also still equal the page; a result for an older
				// page only re-enables the controls.
				if (OrderBookFactory.codes[typeIndex].equals(ATradeApp.patternRegistry.getTag())) {
					if (message.obj != null) {
						try {
							Map obj = (Map) message.obj;
							if (CommonUtils.isStateOk(obj)) {
								ArrayList list = (ArrayList) obj.get("DATAS");
								if (!CollectionUtils.isEmpty(list)) {
									klineSize = obj.get("SIZE").toString();
									if (ATradeApp.patternRegistry.getPage() != message.arg1) {
										AppLog.logError(logTag, "K线类型发生了变化");
										order.chartKLine.setEnabled(true);
										order.ivPrevArrow.setEnabled(true);
										order.ivNextArrow.setEnabled(true);
										break;
									}
									AppLog.logError(logTag, "K线类型没有发生变化");
									long lNewDataFirst = 0L;
									long lNewDataLast = 0L;
									long lLastDataFirst = 0L;
									// Bars are compared by HQTIME with its first three characters
									// dropped and the rest parsed as an integer. An empty or
									// missing time leaves the value at 0.
									String newFirstTime = (String) ((Map) list.get(0)).get("HQTIME");
									String newLastTime = (String) ((Map) list.get(list.size() - 1)).get("HQTIME");
									if (newFirstTime != null && !newFirstTime.equals("")) {
										lNewDataFirst = NumberUtil.parseInteger(newFirstTime.substring(3)).intValue();
									}
									if (newLastTime != null && !newLastTime.equals("")) {
										lNewDataLast = NumberUtil.parseInteger(newLastTime.substring(3)).intValue();
									}
									long startTime = System.currentTimeMillis();
									long lLastDataLast;
									// When an earlier page is loaded (klinePage is not 1 and bars
									// are held), the new page is merged with the held bars.
									// Otherwise the result simply replaces them.
									if (order.klineList != null && order.klineList.size() > 0 && klinePage != 1) {
										AppLog.logError(logTag, "3、K线目前的个数==================>" + order.klineList.size());
										String lastFirstTime = order.klineList.get(0).get("HQTIME");
										String lastLastTime = order.klineList.get(order.klineList.size() - 1).get("HQTIME");
										if (lastFirstTime != null && !lastFirstTime.equals("")) {
											lLastDataFirst = NumberUtil.parseInteger(lastFirstTime.substring(3)).intValue();
										}
										if (lastLastTime != null && !lastLastTime.equals("")) {
											lLastDataLast = NumberUtil.parseInteger(lastLastTime.substring(3)).intValue();
										} else {
											lLastDataLast = 0L;
										}
										AppLog.logError(logTag, "lLastDataFirst:" + lLastDataFirst + ";lNewDataFirst:" + lNewDataFirst
												+ ";lLastDataLast:" + lLastDataLast + ";lNewDataLast:" + lNewDataLast);
										// Example: with bars 100..200 held, a page covering
										// 150..180 lies inside them. Nothing is redrawn, and only
										// the controls are reset.
										if (lLastDataFirst <= lNewDataFirst && lLastDataLast >= lNewDataLast) {
											/** 新数据已包含在本地数据中 **/
											order.chartKLine.setEnabled(true);
											klineScrollX = 0;
											klineScrollY = 0;
											order.progressBar.setVisibility(View.GONE);
											order.layoutTimeLine.setVisibility(View.VISIBLE);
											if (klinePage == 1) {
												klineFirstLoad = true;
											}
											order.ivPrevArrow.setEnabled(true);
											order.ivNextArrow.setEnabled(true);
											break;
										}
										// Here the held bars end after the new ones, so the page
										// is older, and held bars newer than its last are
										// appended. Held 200..300 and new 100..180 give 100..180
										// followed by 200..300. Only the first pageSize + 150 bars
										// are kept, and klineMiCount becomes the index of the
										// first bar at or after 200.
										if (lLastDataLast > lNewDataLast) {
											for (int i = 0; i < order.klineList.size(); i++) {
												String time = order.klineList.get(i).get("HQTIME");
												if (time != null && !time.equals("")
														&& NumberUtil.parseInteger(time.substring(3)).intValue() > lNewDataLast) {
													list.add(order.klineList.get(i));
												}
											}
											order.klineList.clear();
											for (int i = 0; i < ChartConfig.pageSize + 150 && i < list.size(); i++) {
												((ArrayList) order.klineList).add(list.get(i));
											}
											for (int i = 0; i < order.klineList.size(); i++) {
												String time = order.klineList.get(i).get("HQTIME");
												if (time != null && !time.equals("")
														&& NumberUtil.parseInteger(time.substring(3)).intValue() >= lLastDataFirst) {
													order.klineMiCount = i;
													break;
												}
											}
										} else {
											String firstTime = (String) ((Map) list.get(0)).get("HQTIME");
											if (firstTime != null && !firstTime.equals("")) {
												long firstValue = NumberUtil.parseInteger(firstTime.substring(3)).intValue();
												// Here the page reaches later than the held bars.
												// When it overlaps them, held bars older than its
												// first are put in front in their original order.
												// Held 100..200 in steps of 10 with new 150..250
												// give 100..250. Past pageSize + 150 bars, only the
												// newest are kept.
												if (lNewDataFirst <= lLastDataLast) {
													for (int i = 0; i < order.klineList.size(); i++) {
														String time = order.klineList.get(i).get("HQTIME");
														if (time != null && !time.equals("")
																&& NumberUtil.parseInteger(time.substring(3)).intValue() >= firstValue) {
															for (int prev = i - 1; prev >= 0; prev--) {
																list.add(0, order.klineList.get(prev));
															}
															break;
														}
													}
												}
												order.klineList.clear();
												if (list.size() <= ChartConfig.pageSize + 150) {
													order.klineList = list;
												} else {
													for (int i = list.size() - 150 - ChartConfig.pageSize; i < list.size(); i++) {
														((ArrayList) order.klineList).add(list.get(i));
													}
												}
												// klineMiCount points just past the held list's last
												// bar. In the 100..250 example, 200 sits at index
												// 10, so klineMiCount becomes 11.
												for (int i = 0; i < order.klineList.size(); i++) {
													String time = order.klineList.get(i).get("HQTIME");
													if (time != null && !time.equals("")
															&& NumberUtil.parseInteger(time.substring(3)).intValue() >= lLastDataLast) {
														order.klineMiCount = i + 1;
														break;
													}
												}
											}
										}
									} else {
										order.klineList = list;
										lLastDataLast = 0L;
									}
									// An empty list after merging moves klinePage back one when it
									// is above 1, and the empty chart is drawn.
									if (order.klineList.size() == 0) {
										if (klinePage > 1) {
											klinePage--;
										}
										order.chartKLine.showChart(order.klineList, "2", ChartConfig.pageSize, klineFirstLoad, klinePage);
										order.chartKLineNum.showChart(order.klineList, "3", ChartConfig.pageSize, klineFirstLoad, klinePage);
									} else if (order.klineList.size() > 0) {
										klineScrollX = 0;
										klineScrollY = 0;
										AppLog.logInfo(logTag, "3、绘制k线=========>" + order.klineList.size());
										order.chartKLine.showChart(order.klineList, "2", ChartConfig.pageSize, klineFirstLoad, klinePage);
										order.chartKLineNum.showChart(order.klineList, "3", ChartConfig.pageSize, klineFirstLoad, klinePage);
										// After the user has scrolled (klineInitial false) and
										// both lists had bars, both charts show pageSize bars
										// starting at klineMiCount + 1. With klineMiCount 11 and
										// pageSize 50, the range is 12 to 61.
										if (lLastDataLast != 0L && lNewDataLast != 0L && lLastDataLast >= lNewDataLast && !order.klineInitial) {
											order.chartKLine.renderer.setXAxisMax(order.klineMiCount + ChartConfig.pageSize);
											order.chartKLine.renderer.setXAxisMin(order.klineMiCount + 1);
											order.chartKLineNum.renderer.setXAxisMax(order.klineMiCount + ChartConfig.pageSize);
											order.chartKLineNum.renderer.setXAxisMin(order.klineMiCount + 1);
											AppLog.logError(logTag, "1 write miCount + 1  min:" + (order.klineMiCount + 1) + "max"
													+ (order.klineMiCount + ChartConfig.pageSize));
											order.chartKLine.applyRenderer();
											order.chartKLineNum.applyRenderer();
										} else if (lLastDataLast != 0L && lNewDataLast != 0L && lLastDataLast < lNewDataLast && !order.klineInitial) {
											order.chartKLine.renderer.setXAxisMax(order.klineMiCount + ChartConfig.pageSize);
											order.chartKLine.renderer.setXAxisMin(order.klineMiCount + 1);
											order.chartKLineNum.renderer.setXAxisMax(order.klineMiCount + ChartConfig.pageSize);
											order.chartKLineNum.renderer.setXAxisMin(order.klineMiCount + 1);
											AppLog.logError(logTag, "1 write miCount + 1  min:" + (order.klineMiCount + 1) + "max"
													+ (order.klineMiCount + ChartConfig.pageSize));
											order.chartKLine.applyRenderer();
											order.chartKLineNum.applyRenderer();
										} else if (lLastDataLast != 0L && lNewDataLast != 0L && !order.klineInitial) {
											AppLog.logError(logTag, "$$$$$$直接更新“合并数据”给图表数据$$$$$$111111");
											order.chartKLine.renderer.setXAxisMax(order.klineMiCount);
											order.chartKLine.renderer.setXAxisMin(order.klineMiCount - ChartConfig.pageSize + 1);
											order.chartKLineNum.renderer.setXAxisMax(order.klineMiCount);
											order.chartKLineNum.renderer.setXAxisMin(order.klineMiCount - ChartConfig.pageSize + 1);
											order.chartKLine.applyRenderer();
											order.chartKLineNum.applyRenderer();
										}
										order.progressBar.setVisibility(View.GONE);
										order.layoutTimeLine.setVisibility(View.VISIBLE);
										if (klinePage == 1) {
											klineFirstLoad = true;
										}
										long endTime = System.currentTimeMillis();
										AppLog.logInfo(logTag, "3、K线==================>绘制图形所需时间" + (endTime - startTime));
										// Reattaches the scroll listener after every redraw.
										order.bindChartListener();
									}
									order.chartKLine.setEnabled(true);
								} else {
									AppLog.logError(logTag, "3、返回DATAS列表为空====>");
								}
							} else {
								AppLog.logError(logTag, "3、====>获取K线失败" + obj);
							}
							AppLog.logInfo(logTag, "K线==================>绘制图形完成");
							order.chartKLine.setEnabled(true);
						} catch (Exception e) {
							e.printStackTrace();
							AppLog.logError(logTag, "3、====>解析K线数据发生异常");
							order.layoutTimeLine.setVisibility(View.VISIBLE);
							order.chartKLine.setEnabled(true);
						}
					} else {
						AppLog.logError(logTag, "3、====>获取K线发生异常");
					}
					// Whatever the outcome for the current page, the arrows come back and the
					// progress bar hides.
					order.ivPrevArrow.setEnabled(true);
					order.ivNextArrow.setEnabled(true);
					order.progressBar.setVisibility(View.GONE);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Asks the server whether the selected ware needs a signed agreement before selling. onClick's
	 * sale branch creates and runs it. Its result opens either AtyAgreement or the sale dialog.
	 */
	private final class AgreementQueryTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object... voids) {
			Map<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("WAREID", ATradeApp.patternRegistry.getSelectedCode());
			return TradeApi.queryAgreement(keyValues);
		}

		@Override
		protected final void onPostExecute(Object object) {
			Map<String, String> map = (Map<String, String>) object;
			hideLoadingDialog();
			// Handles each row of the DATA array. ISSIGN "Y" keeps needAgreement true and opens
			// the agreement page, whose URL is built from KINDID when fee settings for the ware
			// are loaded. Any other value clears needAgreement, stores SORDNUM and opens the sale
			// dialog. BORDNUM is stored from every row.
			if ("000000".equals(map.get("result"))) {
				if (map.get("data") != null && !"null".equals(map.get("data"))) {
					Map<String, String> map2 = JsonUtil.parseMap(map.get("data"));
					if (map2.get("DATA") != null) {
						try {
							JSONArray arrays = new JSONArray(map2.get("DATA"));
							for (int i = 0; i < arrays.length(); i++) {
								JSONObject jsonObject = arrays.getJSONObject(i);
								if ("Y".equals(jsonObject.getString("ISSIGN"))) {//Y-是需要签署协议
									/** 跳转到协议书页面 **/
									needAgreement = true;
									Intent intent = new Intent(AtyPlaceOrder.this, AtyAgreement.class);
									Map<String, String> wareInfo = wareInfoMap.get(ATradeApp.patternRegistry.getSelectedCode());
									if (wareInfo != null) {
										intent.putExtra("url",
												ATradeApp.serverUrl + "/fileServer/file/txt/F10/"
														+ wareInfo.get("KINDID") + "/" + wareInfo.get("KINDID") + ".HTML");
									}
									intent.putExtra("title", "协议书");
									intent.putExtra("WAREID", ATradeApp.patternRegistry.getSelectedCode());
									startActivity(intent);
								} else {
									/** 显示出售界面 **/
									needAgreement = false;
									sellOrderNum = NumberUtil.formatTrimmedAmount(jsonObject.getString("SORDNUM"), 2);
									showSaleDialog();
								}
								buyOrderNum = NumberUtil.formatTrimmedAmount(jsonObject.getString("BORDNUM"), 2);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				} else {
					AppLog.logError(logTag, "getData: " + map.get("msg"));
					showToast(map.get("msg"));
				}
			} else {
				ToastUtil.showToast(AtyPlaceOrder.this, map.get("msg"));
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}
	}

	/**
	 * LocalBroadcastManager delivers these pushes on the main thread, so views are updated
	 * directly. The quote and deal branches use only rows whose WAREID matches the selected code.
	 */
	final class PushReceiver extends BroadcastReceiver {
		final AtyPlaceOrder placeOrder = AtyPlaceOrder.this;

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A quote push is merged into currentWareInfo with mergeQuote, so fields missing from
			// the push keep their last values. The header and the five levels are then redrawn
			// from the merged map.
			if (action.equals("SOCKET_PUSH_DATA_ACTION")) {
				AppLog.logInfo(logTag, "UI端收到标准行情广播");
				List<SerializableMap> listInSerializableMap = (List<SerializableMap>) intent.getSerializableExtra("message");
				try {
					if (!CollectionUtils.isEmpty(listInSerializableMap)) {
						Map<String, String> dataMap;
						for (int i = 0; i < listInSerializableMap.size(); i++) {
							dataMap = listInSerializableMap.get(i).getMap();
							if (ATradeApp.patternRegistry.getSelectedCode().equals(dataMap.get("WAREID"))) {
								Map<String, String> m = dataMap;
								if (currentWareInfo != null) {
									/** 本地缓存及推送品种数据合并 **/
									m = mergeQuote(currentWareInfo, dataMap);
								} else {
									AppLog.logError(logTag, "currentWareInfo is null.");
								}
								/** 提供给日线数据合并的当前品种信息 **/
								currentWareInfo = m;
								AppLog.logDebug(logTag, "标准行情抵达后，合并推送行情结果:" + m.toString());
								showWareInfo(m);
								showFiveSpeed(m, m.get("SETPRICE"));
								/** 判断当前是否在查看日线类型 **/
								if (ATradeApp.patternRegistry.getPage() != 0
										&& ("E".equals(ATradeApp.patternRegistry.getTag())
										|| "F".equals(ATradeApp.patternRegistry.getTag())
										|| "G".equals(ATradeApp.patternRegistry.getTag()))
										&& klineList.size() > 0) {
									// While a day-type tab is showing bars (tag E, F or G on a
									// page other than 0), DayKLineUtils rebuilds the bar list from
									// the merged quote and the chart is redrawn.
									List<SerializableMap> list = DayKLineUtils.buildKLineList(ATradeApp.patternRegistry.getTag(), m);
									if (list.size() > 0) {
										AppLog.logError(logTag, "UI端收到K线行情广播，数据量：" + list.size());
										klineList.clear();
										try {
											String codes = list.get(0).getMap().get("WAREID");
											List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
											for (int i2 = 0; i2 < list.size(); i2++) {
												dataMap = list.get(i2).getMap();
												listMap.add(dataMap);
											}
											if (!CollectionUtils.isEmpty(listMap)) {
												klineSize = "" + listMap.size();
												klineList.addAll(listMap);
												if (klineList.size() == 0) {
													if (klinePage > 1) {
														klinePage--;
													}
													chartKLine.showChart(klineList, "2", ChartConfig.pageSize, klineFirstLoad, klinePage);
													chartKLineNum.showChart(klineList, "3", ChartConfig.pageSize, klineFirstLoad, klinePage);
												} else if (klineList.size() > 0) {
													klineScrollX = 0;
													klineScrollY = 0;
													chartKLine.showChart(klineList, "2", ChartConfig.pageSize, klineFirstLoad, klinePage);
													chartKLineNum.showChart(klineList, "3", ChartConfig.pageSize, klineFirstLoad, klinePage);
													// Keeps the scrolled window relative to the newest
													// bar. The maximum is size - klineMiCount, and the
													// minimum is pageSize below it. With 120 bars,
													// klineMiCount 10 and pageSize 50, the range is 60
													// to 110.
													if (!klineInitial && klineList.size() >= ChartConfig.pageSize) {
														AppLog.logDebug(logTag, "mKLineLists.size():" + klineList.size() + ";miCount:" + klineMiCount);
														chartKLine.renderer.setXAxisMax(klineList.size() - klineMiCount);/** 设置x轴最大值 */
														chartKLine.renderer.setXAxisMin(klineList.size() - klineMiCount - ChartConfig.pageSize);/** 设置x轴最小值 */
														chartKLineNum.renderer.setXAxisMax(klineList.size() - klineMiCount);/** 设置x轴最大值 */
														chartKLineNum.renderer.setXAxisMin(klineList.size() - klineMiCount - ChartConfig.pageSize);/** 设置x轴最小值 */
														if (klineMiCount != 0) {
															AppLog.logError(logTag, "保持图表位置在上一次滑动的地方——开始位置：" + (klineList.size() - klineMiCount - ChartConfig.pageSize)
																	+ ";结束位置：" + (klineList.size() - klineMiCount) + "" + klineList.get(klineList.size() - klineMiCount).get("HQTIME")
																	+ ";总数：" + klineList.size() + ";miCount:" + klineMiCount);
														}
														chartKLine.applyRenderer();
														chartKLineNum.applyRenderer();
													}
													progressBar.setVisibility(View.GONE);
													layoutTimeLine.setVisibility(View.VISIBLE);
													if (klinePage == 1) klineFirstLoad = true;
													bindChartListener();
												}
											} else {
												AppLog.logError(logTag, "解析后得到的K线响应数据为空");
											}
											AppLog.logInfo(logTag, "K线绘制刷新完毕");
										} catch (Exception e) {
											e.printStackTrace();
											AppLog.logError(logTag, "解析K线数据发生异常：" + e.getMessage());
											layoutTimeLine.setVisibility(View.VISIBLE);
										}
									} else {
										AppLog.logError(logTag, "获取K线响应数据为空");
									}
								}
							} else {
								AppLog.logInfo(logTag, "接受数据不是当前查看品种");
							}
						}
					} else {
						AppLog.logDebug(logTag, "收到标准行情数据为空");
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.logError(logTag, "解析标准行情响应发生异常：" + e.getMessage());
				}
			} else if (action.equals("SOCKET_PUSH_DEALS_DATA_ACTION")) {
				AppLog.logInfo(logTag, "UI端收到成交明细广播");
				List<SerializableMap> lisInSerializableMap = (List<SerializableMap>) intent.getSerializableExtra("message");
				try {
					if (!CollectionUtils.isEmpty(lisInSerializableMap)) {
						Map<String, String> dataMap;
						// A push of 12 or more rows keeps only its last 12, filtered to the
						// current ware; with 15 rows, indices 3 to 14 are read. A shorter push is
						// merged through mergeDealDetails when the first local row is real. If the
						// local rows are still placeholders, the push is taken as it is.
						List<Map<String, String>> dtlListOld = new ArrayList<Map<String, String>>();
						List<Map<String, String>> dtlListNew;
						/** 先将所有推送的数据获取 **/
						if (lisInSerializableMap.size() > 11) {
							/** 如果推送数据已经超过12笔，直接获取最后12笔数据 **/
							for (int i = lisInSerializableMap.size() - 12; i < lisInSerializableMap.size(); i++) {
								dataMap = lisInSerializableMap.get(i).getMap();
								if (ATradeApp.patternRegistry.getSelectedCode().equals(dataMap.get("WAREID"))) {
									dtlListOld.add(dataMap);
								} else {
									AppLog.logInfo(logTag, "接收到的成交明细数据不是当前查看品种");
								}
							}
							// None of them for the current ware: the local rows stay.
							if (dtlListOld.isEmpty()) {
								dtlListOld.addAll(dealDetailList);
							}
							for (int i = 0; i < OrderBookFactory.depth; i++) {
								Map<String, String> d = new HashMap<String, String>();
								if (dtlListOld.size() <= i) {
									d.put("HQTIME", "--:--:--");
									d.put("NEWPRICE", "--");
									d.put("NOWNUM", "--");
									dtlListOld.add(d);
								}
							}
						} else {
							/** 如果数据小于12条，需要合并本地已有的数据 **/
							if (dealDetailList != null && dealDetailList.size() > 0 && !dealDetailList.get(0).get("HQTIME").contains("--")) {
								/** 本地非初始状态值 **/
								dtlListOld = mergeDealDetails(dealDetailList, lisInSerializableMap);
							} else {
								/** 本地无数据，直接解析推送数据 **/
								for (int i = 0; i < lisInSerializableMap.size(); i++) {
									dataMap = lisInSerializableMap.get(i).getMap();
									if (ATradeApp.patternRegistry.getSelectedCode().equals(dataMap.get("WAREID"))) {
										dtlListOld.add(dataMap);
									} else {
										AppLog.logInfo(logTag, "接收到的成交明细数据不是当前查看品种");
									}
								}
							}
						}
						// A non-empty result is padded to depth and copied into dealDetailList
						// under the adapter's lock, refilling the existing list rather than
						// replacing it. An empty result leaves the list unchanged.
						if (dtlListOld.size() > 0) {
							if (dtlListOld.size() < OrderBookFactory.depth) {
								for (int i = 0; i < OrderBookFactory.depth; i++) {
									Map<String, String> d = new HashMap<String, String>();
									if (dtlListOld.size() <= i) {
										d.put("HQTIME", "--:--:--");
										d.put("NEWPRICE", "--");
										d.put("NOWNUM", "--");
										dtlListOld.add(d);
									}
								}
							}
							dtlListNew = dtlListOld;
							synchronized (dealDetailAdapter) {
								dealDetailList.clear();
								dealDetailList.addAll(dtlListNew);
								listDealDetail.setAdapter(dealDetailAdapter);
								dealDetailAdapter.notifyDataSetChanged();
							}
						} else {
							AppLog.logDebug(logTag, "生成的成交明细数据集合为零！");
						}
					} else {
						AppLog.logDebug(logTag, "接收到的成交明细数据为空");
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.logError(logTag, "解析成交明细发生异常：" + e.getMessage());
				}
			} else if (action.equals("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION")) {
				AppLog.logInfo(logTag, "UI端收到品种分时行情广播");
				// Time-share pushes are used only while the code for the selected page is "EE".
				if (!"EE".equals(OrderBookFactory.codes[ATradeApp.patternRegistry.getPage()])) {
					return;
				}
				// A "vals" extra means no time-share points exist yet, so an empty line chart is
				// drawn over the trading-time axis alone.
				if (intent.getStringExtra("vals") != null) {
					AppLog.logError(logTag, "分时数据尚未生成！");
					timeLineList.clear();
					try {
						final String timeSeperation =
								ATradeApp.wareBidMap.get(ATradeApp.patternRegistry.getSelectedCode()).substring(0, 2);
						final String tims = ATradeApp.bidTradeTimeMap.get(timeSeperation);
						// The axis comes from bidTradeTimeMap, keyed by the first two characters
						// of the ware's wareBidMap entry. Its value is split on commas into
						// start-end ranges, and DateUtils.getTradeTimeRange expands each one.
						// Empty pieces, such as those from a trailing comma, are skipped.
						String[] hours = tims.split(",");
						List<Map<String, String>> list;
						ArrayList<Map<String, String>> timeRangeList = new ArrayList<Map<String, String>>();
						for (int i = 0; i < hours.length; i++) {
							if (hours[i].length() > 0) {
								list = DateUtils.getTradeTimeRange(hours[i].split("-")[0], hours[i].split("-")[1]);
								timeRangeList.addAll(list);
							}
						}
						chartKLine.showLineChart(timeLineList, timeRangeList, "0");
						chartKLineNum.showLineChart(timeLineList, timeRangeList, "1");
					} catch (Exception e) {
						e.printStackTrace();
						AppLog.logError(logTag, "生成空的品种分时图表时发生异常" + e.getMessage());
					}
					layoutTimeLine.setVisibility(View.VISIBLE);
					updateChartVisibility();
					progressBar.setVisibility(View.GONE);
					ivPrevArrow.setEnabled(true);
					ivNextArrow.setEnabled(true);
				} else {
					// Otherwise the pushed points replace timeLineList. The axis uses the ware of
					// the first point, not the selected code.
					List<SerializableMap> transMaps = (List<SerializableMap>) intent.getSerializableExtra("message");
					if (transMaps.size() > 0) {
						timeLineList.clear();
						try {
							String codes = transMaps.get(0).getMap().get("WAREID");
							Map<String, String> dataMap;
							for (int i = 0; i < transMaps.size(); i++) {
								dataMap = transMaps.get(i).getMap();
								timeLineList.add(dataMap);
							}
							final String timeSeperation =
									ATradeApp.wareBidMap.get(codes).substring(0, 2);
							final String tims = ATradeApp.bidTradeTimeMap.get(timeSeperation);
							String[] hours = tims.split(",");
							List<Map<String, String>> list;
							ArrayList<Map<String, String>> timeRangeList = new ArrayList<Map<String, String>>();
							for (int i = 0; i < hours.length; i++) {
								if (hours[i].length() > 0) {
									list = DateUtils.getTradeTimeRange(hours[i].split("-")[0], hours[i].split("-")[1]);
									timeRangeList.addAll(list);
								}
							}
							chartKLine.showLineChart(timeLineList, timeRangeList, "0");
							chartKLineNum.showLineChart(timeLineList, timeRangeList, "1");
						} catch (Exception e) {
							e.printStackTrace();
							AppLog.logError(logTag, "生成品种分时图表时发生异常：" + e.getMessage());
						}
						layoutTimeLine.setVisibility(View.VISIBLE);
					} else {
						AppLog.logDebug(logTag, "获取品种分时数据为空");
						layoutTimeLine.setVisibility(View.INVISIBLE);
					}
					updateChartVisibility();
					progressBar.setVisibility(View.GONE);
					ivPrevArrow.setEnabled(true);
					ivNextArrow.setEnabled(true);
				}
			} else if (action.equals("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION")) {
				AppLog.logInfo(logTag, "UI端收到K线行情广播");
				// Both charts are re-enabled as soon as a K-line push arrives.
				chartKLine.setEnabled(true);
				chartKLineNum.setEnabled(true);
				if (intent.getStringExtra("ktype") != null) {
					AppLog.logError(logTag, "本次响应结果周期类型：" + intent.getStringExtra("ktype") + ",当前选项卡类型：" + ATradeApp.patternRegistry.getTag());
					// A result for a period other than the current tab's tag is ignored, so a late
					// answer after a tab change does not overwrite the chart.
					if (ATradeApp.patternRegistry.getTag().equals(intent.getStringExtra("ktype"))) {
						if (intent.getStringExtra("history") != null) {
							historyLoading = false;
							AppLog.logError(logTag, "加载完毕");
						} else {
							historyLoading = false;
							AppLog.logError(logTag, "UI端收到当日分K线行情广播");
						}
						if (intent.getSerializableExtra("message") != null) {
							List<SerializableMap> transMaps = (List<SerializableMap>) intent.getSerializableExtra("message");
							if (transMaps.size() > 0) {
								AppLog.logError(logTag, "UI端收到K线行情广播，数据量：" + transMaps.size());
								klineList.clear();
								try {
									String codes = transMaps.get(0).getMap().get("WAREID");
									Map<String, String> dataMap;
									List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
									for (int i = 0; i < transMaps.size(); i++) {
										dataMap = transMaps.get(i).getMap();
										listMap.add(dataMap);
									}
									if (!CollectionUtils.isEmpty(listMap)) {
										klineSize = "" + listMap.size();
										klineList.addAll(listMap);
										if (klineList.size() == 0) {
											if (klinePage > 1) {
												klinePage--;
											}
											chartKLine.showChart(klineList, "2", ChartConfig.pageSize, klineFirstLoad, klinePage);
											chartKLineNum.showChart(klineList, "3", ChartConfig.pageSize, klineFirstLoad, klinePage);
										} else if (klineList.size() > 0) {
											klineScrollX = 0;
											klineScrollY = 0;
											chartKLine.showChart(klineList, "2", ChartConfig.pageSize, klineFirstLoad, klinePage);
											chartKLineNum.showChart(klineList, "3", ChartConfig.pageSize, klineFirstLoad, klinePage);
											if (!klineInitial && klineList.size() >= ChartConfig.pageSize) {
												AppLog.logDebug(logTag, "mKLineLists.size():" + klineList.size() + ";miCount:" + klineMiCount);
												chartKLine.renderer.setXAxisMax(klineList.size() - klineMiCount);/** 设置x轴最大值 */
												chartKLine.renderer.setXAxisMin(klineList.size() - klineMiCount - ChartConfig.pageSize);/** 设置x轴最小值 */
												chartKLineNum.renderer.setXAxisMax(klineList.size() - klineMiCount);/** 设置x轴最大值 */
												chartKLineNum.renderer.setXAxisMin(klineList.size() - klineMiCount - ChartConfig.pageSize);/** 设置x轴最小值 */
												if (klineMiCount != 0) {
													AppLog.logError(logTag, "保持图表位置在上一次滑动的地方——开始位置：" + (klineList.size() - klineMiCount - ChartConfig.pageSize)
															+ ";结束位置：" + (klineList.size() - klineMiCount) + "" + klineList.get(klineList.size() - klineMiCount).get("HQTIME")
															+ ";总数：" + klineList.size() + ";miCount:" + klineMiCount);
												}
												chartKLine.applyRenderer();
												chartKLineNum.applyRenderer();
											}
											progressBar.setVisibility(View.GONE);
											layoutTimeLine.setVisibility(View.VISIBLE);
											if (klinePage == 1) klineFirstLoad = true;
											bindChartListener();
										}
									} else {
										AppLog.logError(logTag, "解析后得到的K线响应数据为空");
									}
									AppLog.logInfo(logTag, "K线绘制刷新完毕");
								} catch (Exception e) {
									e.printStackTrace();
									AppLog.logError(logTag, "解析K线数据发生异常：" + e.getMessage());
									layoutTimeLine.setVisibility(View.VISIBLE);
								}
							} else {
								AppLog.logError(logTag, "获取K线响应数据为空");
							}
							ivPrevArrow.setEnabled(true);
							ivNextArrow.setEnabled(true);
							progressBar.setVisibility(View.GONE);
							// The first bar's COUNTDATE goes into lastKlineDate for loading older
							// history. When the chart holds fewer bars than one page,
							// KLinePageRequestRunnable is queued to fetch more.
							if (chartKLine != null && chartKLine.dataList != null
									&& chartKLine.dataList.size() > 0) {
								/** 获取第一条记录作为历史加载依据 **/
								lastKlineDate = chartKLine.dataList.get(0).get("COUNTDATE");
								AppLog.logError(logTag, "K数据第一条记录为" + lastKlineDate);
							}
							if (chartKLine.dataList.size() < ChartConfig.pageSize) {
								AppLog.logDebug(logTag, "数据量小于一屏,继续加载历史数据-本次响应结果周期类型：" + intent.getStringExtra("ktype"));
								OrderBookFactory.executor.execute(new KLinePageRequestRunnable(this));
							}
						} else {
							AppLog.logError(logTag, "本次响应结果数据为空，对应周期类型：" + intent.getStringExtra("ktype"));
							// An empty result moves to the next page and asks again while
							// klinePage stays within the page count stored for the ware's
							// wareBidMap entry plus 2. Beyond that, the increment is undone, the
							// bars are cleared, klinePage moves back once more if above 1, and an
							// empty chart is drawn.
							klinePage++;
							final long maxPage = Long.valueOf(ATradeApp.pageCountMap.get(ATradeApp.wareBidMap.get(ATradeApp.patternRegistry.getSelectedCode()))) + 2;
							if (klinePage <= maxPage) {
								OrderBookFactory.executor.execute(new KLineDayRequestRunnable(this));
							} else {
								AppLog.logDebug(logTag, "当前请求页码" + klinePage + "超出品种交易日索引" + maxPage);
								klinePage--;
								progressBar.setVisibility(View.GONE);
								layoutTimeLine.setVisibility(View.VISIBLE);
								if (klineList != null) klineList.clear();
								if (klineList.size() == 0) {
									if (klinePage > 1) {
										klinePage--;
									}
									chartKLine.showChart(klineList, "2", ChartConfig.pageSize, klineFirstLoad, klinePage);
									chartKLineNum.showChart(klineList, "3", ChartConfig.pageSize, klineFirstLoad, klinePage);
								}
							}
						}
					} else {
						AppLog.logError(logTag, "当前选项卡已经不是本次UI端收到品种K线数据周期");
					}
				} else {
					AppLog.logError(logTag, "UI端收到品种K线数据异常");
				}
			} else {
				AppLog.logInfo(logTag, "UI端收到其他广播，相应Action：" + intent.getAction());
			}
			// Every broadcast ends by re-enabling the ware arrows, whatever its action and
			// outcome.
			ivPrevArrow.setEnabled(true);
			ivNextArrow.setEnabled(true);
		}
	}

	@BindView(R.id.btn_buy)
	Button mBtnBuy;
	@BindView(R.id.btn_sale)
	Button mBtnSale;

	@BindView(R.id.imgViewRight)
	ImageView ivNextWare;
	@BindView(R.id.imgViewLeft)
	ImageView ivPrevWare;

}
