/*
 * Builds and runs the home screen: it inflates the layout, sizes the status-bar spacer and title
 * bar, and wires up several blocks. These are an endless auto-scrolling banner with a dot
 * indicator, a module menu grid, an announcement list loaded page by page, a six-cell quote grid
 * and a sticky tab bar over per-category news pages. Quotes come from ATradeApp.stockInfoMap,
 * first through MarketLoader on the static threadPool and then through local broadcasts from the
 * bound BackGoService, and both write recommendItems under its lock. onCreateView must run before
 * onStart, because onStart uses the adapters, the grid and the dialog it creates. The static
 * bannerData cache lets later instances skip the banner request.
 */
package com.quarilia.mit_atrade;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.banner.BannerPagerAdapter;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.ListViewUtil;
import com.quarilia.mit_atrade.commons.util.ProgressDialogUtil;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.util.sort.MapSorter;
import com.quarilia.mit_atrade.commons.widget.AutoScrollTextView;
import com.quarilia.mit_atrade.commons.widget.CustomScrollView;
import com.quarilia.mit_atrade.commons.widget.CustomViewPagerForScrollView;
import com.quarilia.mit_atrade.commons.widget.NewWidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.commons.widget.WidgetGridView;
import com.quarilia.mit_atrade.commons.widget.XCircleIndicator;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.news.NewsApi;
import com.quarilia.mit_atrade.news.NewsListFragment;
import com.quarilia.mit_atrade.news.adapter.NewsAdapter;
import com.quarilia.mit_atrade.notice.adapter.AtyAnnounce;
import com.quarilia.mit_atrade.notice.adapter.ChannelListAdapter;
import com.quarilia.mit_atrade.notice.adapter.NoticeWsdlClient;
import com.quarilia.mit_atrade.third.autoscrollviewpager.AutoScrollViewPager;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterRecommend;
import com.quarilia.mit_atrade.trapattern.common.activity.MidServiceApi;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 名称：HomeFragment.java
 * 描述：主页
 *
 */
public class HomeFragment extends BaseFragment {

	// ==========控件==========
	Unbinder unbinder;

	/**
	 * 广告条控件
	 */
	@BindView(R.id.xCircleIndicator) XCircleIndicator indicator;// 广告条索引指示器
	/**
	 * Banner pager whose adapter is put in infinite mode in onCreateView; it auto-scrolls from
	 * onStart until onPause.
	 */
	@BindView(R.id.view_pager) AutoScrollViewPager autoScrollViewPager;

	@BindView(R.id.ibtn_live) TextView ibntLive;
	@BindView(R.id.ibtn_new_user_educate) TextView ibntNewUserEducate;
	@BindView(R.id.ibtn_hot_events) TextView ibntHotEvents;
	/**
	 * Six-cell grid of recommended quotes, backed by recommendItems through recommendAdapter.
	 */
	@BindView(R.id.gv_recommend) GridView mGvRecommend;

	@BindView(R.id.tv_more) TextView tvMoreRecommend;

	/**
	 * 模块菜单
	 */
	private WidgetGridView menuGrid;

	@BindView(R.id.ll_notice) LinearLayout llNotice;
	@BindView(R.id.tv_profit_broadcast) AutoScrollTextView tvProfitBroadcast;
	@BindView(R.id.tv_service_hotline) TextView ivService;
	@BindView(R.id.iv_open_account) ImageButton ibntOpenAccount;// 开通账户

	/**
	 * 公告列表控件
	 */
	private ListView newsListView;

	@BindView(R.id.flayout_ad_news) RelativeLayout flayoutAdNews;

	/**
	 * 修改高度的view
	 */
	@BindView(R.id.ll_empty) LinearLayout mLlEmpty;
	/**
	 * 标题栏
	 */
	@BindView(R.id.rlayout_title_bar) RelativeLayout mLlTitleBar;

	/**
	 * 适配器
	 */
	private ChannelListAdapter menuAdapter;
	/**
	 * Adapter over newsItems; NewsLoader mutates that same list and then re-sets this adapter on
	 * the list view.
	 */
	private NewsAdapter<Map<String, String>> newsAdapter;
	private BannerPagerAdapter bannerAdapter;
	AdapterRecommend recommendAdapter;

	// ==========数据==========

	// 新闻类型数据列表
	public String[] categoryNames;

	@BindView(R.id.btn_more_news) ImageView btnMoreNews;
	// 存放个类型的新闻数据
	ArrayList<Map<String, String>> newsItems;
	/**
	 * Backing list shared by reference with bannerAdapter, so BannerLoader and onStart refill it
	 * in place and then notify the adapter.
	 */
	private ArrayList<Map<String, String>> bannerItems;
	/**
	 * Non-cancelable wait dialog created in onCreateView; BannerLoader shows it before its request
	 * and dismisses it afterwards, whatever the outcome.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * Filter of socket push actions used to register pushReceiver with the local broadcast
	 * manager.
	 */
	private IntentFilter pushFilter;
	/**
	 * Kept as a field so onDestroy, or a later onCreateView, can unregister the same instance that
	 * was registered.
	 */
	private PushReceiver pushReceiver;
	private Intent serviceIntent;

	private LocalBroadcastManager broadcastManager;

	/**
	 * Client used only by BannerLoader to fetch the banner list.
	 */
	private NoticeWsdlClient rotateApi;

	// ==========线程==========
	// 异步程序线程对象
	private BannerLoader bannerTask;

	/**
	 * Reused until it finishes; loadNews creates a new one after FINISHED because an AsyncTask can
	 * execute only once.
	 */
	private NewsLoader newsTask;
	// 公告页码
	int pageNumber = 0;

	/**
	 * 用来记录跳转到资讯分类的位置索引
	 */
	int initialNewsIndex;

	// ==========其他==========

	/**
	 * Tab容器控件(整个Tab部分)
	 */
	@BindView(R.id.ll_tabView) LinearLayout mTabViewLayout;

	/**
	 * 顶部Tab容器(通过下拉顶部)
	 */
	@BindView(R.id.ll_tabTopView) LinearLayout mTopTabViewLayout;

	/**
	 * 在顶部粘性栏Tab视图
	 */
	@BindView(R.id.tv_topView) RelativeLayout mTopView;

	/**
	 * Tab栏
	 */
	@BindView(R.id.tab_title) NewWidgetPagerSlidingTabStrip mTabs;

	/**
	 * 资讯ViewPager
	 */
	@BindView(R.id.viewpager_news_container) CustomViewPagerForScrollView mNewsViewPager;
	/**
	 * 滚动栏控件，监听滚动事件
	 */
	@BindView(R.id.custom_view_sv_content) CustomScrollView customScrollView;

	/**
	 * Fragment翻页的适配器
	 */
	private NewsPagerAdapter mNewsPagerAdapter;

	// Tab视图是否放在顶部容器中
	boolean topBarPinned;

	/**
	 * Android recreates fragments through a public no-argument constructor, so this one must stay.
	 */
	public HomeFragment() {

	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the fragment manager attaches the returned
		// view itself.
		LayoutInflater inflater1 = LayoutInflater.from(getActivity());
		View view = inflater1.inflate(R.layout.home_fragment, null);
		// Fills every @BindView field from the new view; touching those fields before this call
		// would hit null references.
		unbinder = ButterKnife.bind(this, view);

		// The spacer takes the status bar's height, and the title bar takes that height plus
		// title_bar_height: a 24 px status bar and a 48 px dimension give a 72 px bar.
		int statusBarHeight = DisplayUtil.getStatusBarHeight(getContext());
		ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
		layoutParams.height = statusBarHeight;
		mLlEmpty.setLayoutParams(layoutParams);
		layoutParams = mLlTitleBar.getLayoutParams();
		layoutParams.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
		mLlTitleBar.setLayoutParams(layoutParams);

		// 等待框
		loadingDialog = ProgressDialog.show(getActivity());
		// Back cannot dismiss the dialog; it is closed in BannerLoader.onPostExecute.
		loadingDialog.setCancelable(false);

		// Used by NewsLoader to report a failed announcement response.
		errorMsgHandler = new ResponseHandler();

		// 广告条
		bannerItems = new ArrayList<Map<String, String>>();
		bannerAdapter = new BannerPagerAdapter(getActivity(), bannerItems).enableInfinite();
		autoScrollViewPager.setAdapter(bannerAdapter);
		autoScrollViewPager.setOnPageChangeListener(new BannerPageListener());

		autoScrollViewPager.stopScrollWhenTouch();
		autoScrollViewPager.startAutoScroll();

		// The start item is a multiple of the banner count, so position % count is 0 and the
		// indicator starts on the first dot: with 4 banners 1073741823 % 4 is 3, giving
		// 1073741820.
		if (bannerItems.size() > 0) {
			autoScrollViewPager.setCurrentItem(1073741823
					- 1073741823 % com.quarilia.mit_atrade.third.autoscrollviewpager.PagerUtil.getSize(bannerItems));
		}
		indicator.setCount(bannerItems.size());
		indicator.setCurrentIndex(0);
		// Created before onStart, which may launch BannerLoader, the user of this client.
		rotateApi = new NoticeWsdlClient();

		// board

		menuGrid = (WidgetGridView) view.findViewById(R.id.gv_menu_list);
		// The module grid's adapter is set in onStart from ATradeApp.quoteRows, not here.
		menuGrid.setHorizontalSpacing(0);
		menuGrid.setVerticalSpacing(0);

		// announces
		newsListView = (ListView) view.findViewById(R.id.ptrlv_info_list);
		newsItems = new ArrayList<Map<String, String>>();
		newsAdapter = new NewsAdapter<>(getActivity(), newsItems);
		newsListView.setAdapter(newsAdapter);

		// 公告列表点击处理
		newsListView.setOnItemClickListener(new AnnounceItemClickListener(this));

		// 品种列表
		recommendItems.add(new HashMap<String, String>());
		recommendItems.add(new HashMap<String, String>());
		recommendItems.add(new HashMap<String, String>());
		recommendItems.add(new HashMap<String, String>());
		recommendItems.add(new HashMap<String, String>());
		recommendItems.add(new HashMap<String, String>());
		recommendAdapter = new AdapterRecommend<>(getActivity(), recommendItems);
		mGvRecommend.setAdapter(recommendAdapter);

		// Supplies the token that appendToken adds to URLs.
		userSession = ATradeApp.patternRegistry.getDefaultEntry();
		/**
		 * 实例化 本地广播管理器
		 */
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		// Fields outlive the view, so on a second onCreateView the old receiver is removed before
		// a new one is registered, keeping one registration per instance.
		if (pushReceiver != null) {
			broadcastManager.unregisterReceiver(pushReceiver);
		}
		pushReceiver = new PushReceiver();
		serviceIntent = new Intent(getContext(), BackGoService.class);
		pushFilter = new IntentFilter();
		// 添加action
		pushFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
		pushFilter.addAction("SOCKET_PUSH_DATA_ACTION");
		pushFilter.addAction("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION");
		pushFilter.addAction("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
		pushFilter.addAction("SOCKET_PUSH_DEALS_DATA_ACTION");

		// 注册广播接收器
		broadcastManager.registerReceiver(pushReceiver, pushFilter);

		// 绑定服务端服务
		getActivity().bindService(serviceIntent, backServiceConnection, Context.BIND_AUTO_CREATE);

		// 获取行情信息
		threadPool.execute(new MarketLoader());
		// loadData re-runs the market loaders only while both visible and this flag are true.
		stopped = true;

		tvProfitBroadcast.setText("");
		tvProfitBroadcast.startScroll();

		// ////////////////////////////////////////////////////////////////////
		// 粘性Tab
		customScrollView.setScrollListener(new HomeFragmentScrollListener(this));

		// Puts mTopView into the container that matches topBarPinned, and moves it only when it is
		// not already there, since a view can have only one parent.
		if (topBarPinned) {
			if (!(mTopView.getParent() == mTopTabViewLayout)) {
				mTabViewLayout.removeView(mTopView);
				mTopTabViewLayout.addView(mTopView);
			}
		} else {
			if (!(mTopView.getParent() == mTabViewLayout)) {
				mTopTabViewLayout.removeView(mTopView);
				mTabViewLayout.addView(mTopView);
			}
		}

		///////////////////////////////////////////////////////////////////////////
		// 资讯
		// 初始化资讯分类的名称
		categoryNames = new String[ATradeApp.rowList.size()];
		for (int i = 0; i < ATradeApp.rowList.size(); i++) {
			categoryNames[i] = ATradeApp.rowList.get(i).get("cname");
		}

		// Dropped in onDestroyView, so its constructor runs again on each onCreateView.
		if (mNewsPagerAdapter == null) {
			// Built on the activity's fragment manager; the constructor eagerly creates one
			// NewsListFragment per category.
			mNewsPagerAdapter = new NewsPagerAdapter(getActivity().getSupportFragmentManager());
		}
		// The limit equals the page count, so every category page stays alive once created.
		mNewsViewPager.setOffscreenPageLimit(mNewsPagerAdapter.getCount());
		mNewsViewPager.setAdapter(mNewsPagerAdapter);
		mNewsViewPager.setCurrentItem(0);

		// Converts 4 dp to pixels for the gap between news pages; at density 2.0 this is 8 px.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		mNewsViewPager.setPageMargin(pageMargin);

		mTabs.setIndicatorColorResource(R.color.bg_color_eb8225);
		mTabs.setViewPager(mNewsViewPager);
		// Uses the top-level BannerPageListener class given this fragment, not the inner banner
		// listener of the same name.
		mTabs.onPageChangeListener = new com.quarilia.mit_atrade.BannerPageListener(this);
		if (mNewsViewPager != null) {
			// Overrides the setCurrentItem(0) above with the stored category index.
			mNewsViewPager.setCurrentItem(initialNewsIndex);
		}

		// 开户推广弹窗只显示一次
		boolean needCheckUpdate = PreferenceUtil.getBooleanOrDefault(getContext(), "2.5.3", true);
		if (needCheckUpdate) {
			PreferenceUtil.saveBoolean(getContext(), "2.5.3", false);
			// The dialog is shown first and gets its content at the end of this block; touching
			// outside does not close it.
			final Dialog confirmDialog = new Dialog(getActivity(), R.style.Dialog);
			confirmDialog.show();
			View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_open_account_promotion, null);
			// 开通账户
			LinearLayout btnContent = (LinearLayout) layout.findViewById(R.id.ll_content);
			// 关闭按钮
			ImageView btnClose = (ImageView) layout.findViewById(R.id.iv_quit);

			Button btnSubmit = (Button) layout.findViewById(R.id.btn_submit);
			// Each of the three views gets its own listener, and each listener holds both this
			// fragment and the dialog.
			btnSubmit.setOnClickListener(new DialogDismissRetryListener(this, confirmDialog));

			btnContent.setOnClickListener(new HomeFragmentDialogConfirmListener(this, confirmDialog));
			btnClose.setOnClickListener(new HomeFragmentDialogDismissListener(this, confirmDialog));

			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.setContentView(layout);
		}
		// Submitted after MarketLoader; the two tasks run in parallel on the cached pool.
		threadPool.execute(marketLoadTask);
		Log.d("HomeFragment", "onCreateView");

		return view;
	}

	/**
	 * Clears the pages and drops the adapter so the next onCreateView builds fresh pages from the
	 * current categories.
	 */
	@Override
	public void onDestroyView() {
		Log.d("HomeFragment", "onDestroyView");
		super.onDestroyView();
		mNewsPagerAdapter.fragments.clear();
		mNewsPagerAdapter = null;

	}

	// 拼接token
	String appendToken(String url) {
		String fullUrl = "";
		URL _url;
		try {
			_url = new URL(url);
			String protocol = _url.getProtocol();
			String host = _url.getHost();
			// getPort gives -1 when the URL names no port, and the four-argument URL constructor
			// then leaves the port out.
			int port = _url.getPort();
			String file = _url.getFile();
			String ref = _url.getRef();

			// The separator depends on whether the file part already has a query: "&" if it does,
			// "?" if not.
			if (file.contains("?")) {
				file += "&token=" + userSession.getDealNo();
			} else {
				file += "?token=" + userSession.getDealNo();
			}

			_url = new URL(protocol, host, port, file);
			fullUrl = _url.toString();
			if (ref != null) {
				fullUrl += "#" + ref;
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		// Returns an empty string when the input cannot be parsed as a URL.
		return fullUrl;
	}

	/**
	 * Refreshes the banner, rebuilds the module menu, reloads announcement page 1 and checks for
	 * an update each time the fragment starts.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// 广告条
		if (autoScrollViewPager != null) {
			autoScrollViewPager.startAutoScroll();
			// A static cache filled by an earlier BannerLoader lets this start skip the network
			// request.
			if (HomeFragment.bannerData.size() > 0) {
				bannerItems.clear();
				bannerItems.addAll(HomeFragment.bannerData);
				bannerAdapter.setRealCount(HomeFragment.bannerData.size());
				bannerAdapter.notifyDataSetChanged();
				indicator.setCount(bannerItems.size());
				indicator.setCurrentIndex(0);
			} else {
				if (bannerTask == null) {
					bannerTask = new BannerLoader();
				}
				// An AsyncTask runs once: PENDING means it is unused, RUNNING means this call is
				// skipped, and FINISHED means it is replaced by a new task.
				if (bannerTask.getStatus() == AsyncTask.Status.PENDING) {
					// 线程之前还未执行过，执行线程对象
					bannerTask.execute();
				} else if (bannerTask.getStatus() == AsyncTask.Status.RUNNING) {
					// 线程正在使用中，不执行操作
					Log.e("HomeFragment", "正在查询");
				} else if (bannerTask.getStatus() == AsyncTask.Status.FINISHED) {
					// 上次查询已完成，重新创建新的线程执行任务
					bannerTask = new BannerLoader();
					bannerTask.execute();
				}
			}
		}

		// 获取模块列表
		menuAdapter = new ChannelListAdapter<>(getActivity(), ATradeApp.quoteRows);
		menuGrid.setAdapter(menuAdapter);
		menuGrid.setOnItemClickListener(new HomeItemClickListener(this));

		// 页码重置
		pageNumber = 0;
		// 刷新公告内容
		loadNews(++pageNumber);

		// 检测更新内容
		new UpdateChecker().execute(getActivity().getResources().getString(R.string.versionName));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Re-requests quotes only when the page is visible and the stopped flag set in onCreateView is
	 * true.
	 */
	@Override
	protected final void loadData() {
		if (visible && stopped) {
			// 获取品种最新行情信息
			threadPool.execute(new MarketLoader());
			threadPool.execute(marketLoadTask);

		}
	}

	private ServiceConnection backServiceConnection = new BackServiceConnection(this);
	/**
	 * Shared between MarketLoader on a pool thread and PushReceiver on the main thread, so both
	 * change it only inside synchronized (recommendItems).
	 */
	private ArrayList<Map<String, String>> recommendItems = new ArrayList<>();
	/**
	 * Listener for pull-to-refresh, given this fragment.
	 */
	PullToRefreshBase.OnRefreshListener refreshListener = new RefreshListener(this);

	/**
	 * 广播
	 */
	private final class PushReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("SOCKET_PUSH_DATA_ACTION")) {
				Log.e("HomeFragment", "###@@@$$$@@@###UI层收到行情推送响应数据");
				// 接收推送过来的消息
				List<SerializableMap> marketMap = (List<SerializableMap>) intent.getSerializableExtra("message");
				Map<String, String> marketMapTmp;
				synchronized (recommendItems) {
				if (!CollectionUtils.isEmpty(marketMap)) {
					for (int i = 0; i < marketMap.size(); i++) {
						marketMapTmp = marketMap.get(i).getMap();
						// Only entries carrying WAREID are treated as quotes.
						if (marketMapTmp.containsKey("WAREID")) {
							// Replaces the stored quote for KEY with the merged map, so fields
							// missing from the push keep their previous values.
							Map<String, String> marketNewMap = mergeQuote(ATradeApp.stockInfoMap.get(marketMapTmp.get("KEY")), marketMapTmp);
							ATradeApp.stockInfoMap.put(marketMapTmp.get("KEY"), marketNewMap);
							if (recommendItems.size() > 0) {
								for (int j = 0; j < recommendItems.size(); j++) {
									if (ATradeApp.cacheMapN.containsKey(recommendItems.get(j).get("WAREID"))) {
										String key1 = ATradeApp.cacheMapN.get(recommendItems.get(j).get("WAREID")).get("KEY");
										if(ATradeApp.stockInfoMap.containsKey(key1)){
											recommendItems.get(j).put("NEWPRICE",ATradeApp.stockInfoMap.get(key1).get("NEWPRICE"));
										}
									}
								}
							}
						}
					}
					// After the price updates, every stockInfoMap entry whose WAREID matches a
					// grid item copies all its fields into that item, including the derived ZDF
					// and RAISELOSE.
					for (Map.Entry<String, Map<String, String>> stringMapEntry : ATradeApp.stockInfoMap.entrySet()) {
						Map<String, String> itemTmp = stringMapEntry.getValue();
						for (Map<String, String> block : recommendItems) {
							if (itemTmp.get("WAREID") != null && itemTmp.get("WAREID").equals(block.get("WAREID"))) {
								block.putAll(itemTmp);
							}
						}
					}
				}
				}
				// Notified outside the lock, on the main thread where broadcasts are delivered.
				recommendAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 初始化品种列表
	 */
	protected final class MarketLoader implements Runnable {
		/**
		 * Keeps a reference to the enclosing fragment for tasks built from this runnable.
		 */
		final HomeFragment homeFragment = HomeFragment.this;

		@Override
		public final void run() {
			// 获取品种最新行情信息
			Log.d("HomeFragment", "获取品种列表");

			// 等待行情数据
			while (ATradeApp.stockInfoMap.size() == 0) {
				try {
					Thread.currentThread();
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (ATradeApp.stockInfoMap.size() > 0) {
				Set<Map.Entry<String, Map<String, String>>> set = ATradeApp.stockInfoMap.entrySet();
				Iterator<Map.Entry<String, Map<String, String>>> it = set.iterator();
				Map<String, String> itemMap;
				List<Map<String, String>> list = new ArrayList<>();
				while (it.hasNext()) {
					itemMap = it.next().getValue();

					// The size check runs before each add, so the list stops at seven entries:
					// with ten quotes, entries 1 to 7 are taken and the sort then picks six of
					// them.
					if(list.size()>6){
						break;
					}
					list.add(itemMap);

				}
				// Replaces the six placeholder maps, or earlier data, in one locked step so
				// PushReceiver never sees a half-filled list.
				synchronized (recommendItems) {
					Log.d("HomeFragment", "品种查询成功" + list.size());
					recommendItems.clear();
					MapSorter.sortByPrice(list);
					if (list.size() > 6) {
						recommendItems.addAll(list.subList(0, 6));
					} else {
						recommendItems.addAll(list);
					}
				}
			}
			// 刷新UI
			Runnable runnable = new AdapterRefreshTask(this);
			// This runs on a threadPool thread, so the adapter refresh is posted to the UI thread,
			// while the page is still on one (it may have been left while the quotes were awaited).
			if (getActivity() != null) {
				getActivity().runOnUiThread(runnable);
			}
			// Stays null until a service connection is set; a RemoteException is logged and the
			// request is dropped.
			if (socketService != null) {
				try {
					socketService.sendMessage("getAllWaresMarket");
				} catch (RemoteException e) {
					Log.i("HomeFragment", "2行情订阅品种异常========>");
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public final void onInvisible() {
		super.onInvisible();
	}

	// ==========Activity生命周期==========

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with startAutoScroll in onStart, so the banner does not move while the page is
		// paused.
		autoScrollViewPager.stopAutoScroll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the bind and the receiver registration made in onCreateView.
		getActivity().unbindService(backServiceConnection);
		broadcastManager.unregisterReceiver(pushReceiver);
	}

	// ==========事件函数==========

	@OnClick({ R.id.tv_service_hotline, R.id.ll_notice, R.id.tv_more, R.id.iv_open_account, R.id.ibtn_live, R.id.ibtn_new_user_educate, R.id.ibtn_hot_events }) public void onViewClicked(View view) {
		// Read afresh on each click, so it reflects the current default entry rather than the
		// field set at creation.
		TradeRecord userSession = ATradeApp.patternRegistry.getDefaultEntry();
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.tv_service_hotline:
			intent.setClass(getActivity(), AtyHotLine.class);
			startActivity(intent);
			break;
		case R.id.ll_notice:
			intent.setClass(getActivity(), AtyAnnounce.class);
			startActivity(intent);
			break;
		case R.id.tv_more:
			// The host sets menuClickListener; when it is null, "more" does nothing.
			if (menuClickListener != null) {
				menuClickListener.onClick(view);
			}
			break;
		case R.id.iv_open_account:
			// With neither a trust price nor an account, the open-account page opens; otherwise
			// the click goes to the host listener.
			if (userSession.getTrustPrice() == null && userSession.getAccount() == null) {
				openAccount();
			} else {
				if (menuClickListener != null) {
					menuClickListener.onClick(view);
				}
			}
			break;
		case R.id.ibtn_live:
			intent.setClass(getActivity(), AtyMall.class);
			intent.putExtra("url", getString(R.string.course_url));
			intent.putExtra("title", "教学课堂");
			startActivity(intent);
			break;
		case R.id.ibtn_new_user_educate:
			intent.setClass(getActivity(), AtyMall.class);
			// The H5 pages are built from the h5_base_url resource plus a fixed relative path.
			intent.putExtra("url", getString(R.string.h5_base_url) + "help/xsxt.html");
			intent.putExtra("title", "新手学堂");
			startActivity(intent);
			break;
		case R.id.ibtn_hot_events:
			intent.setClass(getActivity(), AtyMall.class);
			intent.putExtra("url", getString(R.string.h5_base_url) + "help/flzq.html");
			intent.putExtra("title", "福利专区");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 下拉刷新：重新获取行情，公告从第一页重新加载
	 */
	void refreshAll() {
		// Resets the page counter and calls loadData, which fetches quotes again only when visible
		// and stopped are both true.
		pageNumber = 0;
		loadData();
	}

	/**
	 * 异步请求公告列表
	 * @param pageIndex 页码
	 */
	void loadNews(int pageIndex) {
		// Same single-use AsyncTask pattern as the banner: while a request is running, later calls
		// are logged and ignored.
		if (newsTask == null) {
			newsTask = new NewsLoader();
		}
		if (newsTask.getStatus() == AsyncTask.Status.PENDING) {
			// 线程之前还未执行过，执行线程对象
			newsTask.execute(String.valueOf(pageIndex));
		} else if (newsTask.getStatus() == AsyncTask.Status.RUNNING) {
			// 线程正在使用中，不执行操作
			Log.e("HomeFragment", "正在查询资讯类别");
		} else if (newsTask.getStatus() == AsyncTask.Status.FINISHED) {
			// 上次查询已完成，重新创建新的线程执行任务
			newsTask = new NewsLoader();
			newsTask.execute(String.valueOf(pageIndex));
		}
	}

	/**
	 * 合并行情数据
	 * @param sourceMap 源
	 * @param changedMap 变化（合并进去的）
	 * @return 合并后的行情
	 */
	public static Map<String, String> mergeQuote(Map<String, String> sourceMap, Map<String, String> changedMap) {
		// Builds a new map over the source's keys, taking any value present in changedMap; keys
		// found only in changedMap, a pushed ZDF included, are not copied.
		Map<String, String> result = new HashMap<String, String>();
		Map.Entry entry;
		for (Iterator it = sourceMap.entrySet().iterator(); it.hasNext();) {
			entry = (Map.Entry) it.next();
			if (changedMap.containsKey(entry.getKey())) {
				result.put(entry.getKey().toString(), changedMap.get(entry.getKey()).toString());
			} else {
				result.put(entry.getKey().toString(), entry.getValue().toString());
			}
		}

		// The change values are derived only when the push has neither ZDF nor RAISELOSE and
		// carries a nonzero NEWPRICE; otherwise the source values stay.
		if (!changedMap.containsKey("ZDF") && !changedMap.containsKey("RAISELOSE")) {
			if (changedMap.containsKey("NEWPRICE") && NumberUtil.parseDoubleValue(changedMap.get("NEWPRICE")) != 0) {
				// 本次推送带有SETPRICE，用本次的NEWPRICE和SETPRICE计算涨跌幅
				if (changedMap.containsKey("SETPRICE") && changedMap.containsKey("NEWPRICE") && NumberUtil.parseDoubleValue(changedMap.get("NEWPRICE")) != 0) {
					// For NEWPRICE 105 and SETPRICE 100, RAISELOSE is 5 and ZDF is the percent
					// string of 5 / 100 = 0.05.
					result.put("RAISELOSE", "" + DecimalMath.subtract2(NumberUtil.parseDoubleValue(changedMap.get("NEWPRICE")), NumberUtil.parseDoubleValue(changedMap.get("SETPRICE"))));
					result.put("ZDF", "" + DecimalMath.toPercentString(DecimalMath.divide2(DecimalMath.subtract2(NumberUtil.parseDoubleValue(changedMap.get("NEWPRICE")), NumberUtil.parseDoubleValue(changedMap.get("SETPRICE"))), NumberUtil.parseDoubleValue(changedMap.get("SETPRICE")))));

					// 否则用之前记录的SETPRICE计算涨跌幅
				} else if (sourceMap.containsKey("SETPRICE") && changedMap.containsKey("NEWPRICE") && NumberUtil.parseDoubleValue(changedMap.get("NEWPRICE")) != 0) {
					result.put("RAISELOSE", "" + DecimalMath.subtract2(NumberUtil.parseDoubleValue(changedMap.get("NEWPRICE")), NumberUtil.parseDoubleValue(sourceMap.get("SETPRICE"))));
					result.put("ZDF", "" + DecimalMath.toPercentString(DecimalMath.divide2(DecimalMath.subtract2(NumberUtil.parseDoubleValue(changedMap.get("NEWPRICE")), NumberUtil.parseDoubleValue(sourceMap.get("SETPRICE"))), NumberUtil.parseDoubleValue(sourceMap.get("SETPRICE")))));
				} else {
					result.put("RAISELOSE", "--");
					result.put("ZDF", "--");
				}
			}
		}
		return result;

	}

	/**
	 * 异步调用资讯 调用HTTP API资讯程序线程
	 */
	final class NewsLoader extends AsyncTask<String, Integer, Map<String, Object>> {
		@SuppressWarnings({ "deprecation", "resource" }) @Override
		protected final Map<String, Object> doInBackground(String... paramArrays) {
			return requestNewsPage(paramArrays);
		}

		@SuppressWarnings("unchecked") @Override
		protected final void onPostExecute(Map<String, Object> dataMap) {
			try {
				// The dismiss applies only while no announcements are shown, that is, on the first
				// load.
				if (newsItems.size() == 0) {
					ProgressDialogUtil.dismiss();
				}
				try {
					if (dataMap.containsKey("success") && "true".equals(dataMap.get("success").toString())) {
						if (dataMap.containsKey("data") && dataMap.get("data").toString().length() > 0) {
							List<Map<String, String>> mapList = JSON.parseObject(dataMap.get("data").toString(), new ListTypeReference(this));

							if (mapList != null && mapList.size() > 0) {
								Log.e("HomeFragment", "请求资讯-=-=-=-=列表数量：" + mapList.size());
								// 页码为1，清空消息列表后再刷新系统公告列表
								if (pageNumber == 1) {
									newsItems.clear();
								}
								// The adapter is set again, and ListViewUtil is called after each
								// change, because the list lives inside a scroll view.
								newsItems.addAll(mapList);
								newsListView.setAdapter(newsAdapter);
								ListViewUtil.setListViewHeight(newsListView);
							} else {
								Log.e("HomeFragment", "请求资讯-=-=-=-=列表为空：" + dataMap.toString());
								// 页码为1，清空消息列表后再刷新系统公告列表
								if (pageNumber == 1) {
									newsItems.clear();
									newsListView.setAdapter(newsAdapter);
									ListViewUtil.setListViewHeight(newsListView);
									// An empty page 1 clears the list and shows no_data; an empty
									// later page keeps the items and shows no_more_data.
									showToast(R.string.no_data);
								} else {
									showToast(R.string.no_more_data);
								}
								pageNumber--;
							}
						}
					} else {
						// A map without a "true" success value lands here, including the empty map
						// returned when the request throws.
						Log.e("HomeFragment", "请求资讯-=-=-=-=列表失败：" + dataMap.toString());
						// 页码为1，清空消息列表后再刷新系统公告列表
						if (pageNumber == 1) {
							newsItems.clear();
							newsListView.setAdapter(newsAdapter);
							ListViewUtil.setListViewHeight(newsListView);
						}
						pageNumber--;
						errorMsgHandler.handleResponse(null, getActivity(), dataMap, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Throwable e) {
				throw e;
			}
			super.onPostExecute(dataMap);
		}

		/**
		 * The page number is sent as offset, with a fixed limit of 40; any exception is printed
		 * and an empty map comes back.
		 */
		private Map<String, Object> requestNewsPage(String... pageIndexs) {
			Map<String, Object> map = new HashMap<String, Object>();
			NewsApi newsApi = new NewsApi();
			Map<String, String> params = new HashMap<String, String>();
			params.put("offset", pageIndexs[0]);
			params.put("limit", "40");
			try {
				map = newsApi.post("/controller/announcement/listData?", params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return map;
		}

	}

	// 资讯分类的ViewPager适配器
	public final class NewsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Filled once in the constructor; onDestroyView clears it.
		 */
		List<Fragment> fragments = new ArrayList<Fragment>();

		public NewsPagerAdapter(FragmentManager fm) {
			super(fm);
			Log.d("HomeFragment", "MyPagerAdapter()");

			for (int i = 0; i < categoryNames.length; i++) {
				// Each page gets its category row and the matching name; rowList and categoryNames
				// must have the same length here.
				fragments.add(new NewsListFragment(ATradeApp.rowList.get(i), categoryNames[i]));
			}

		}

		@Override
		public final CharSequence getPageTitle(int position) {
			return categoryNames[position];
		}

		@Override
		public final Fragment getItem(int position) {
			return fragments.get(position);

		}

		@Override
		public final int getCount() {
			// The count comes from categoryNames, so the array must not change while this adapter
			// is in use.
			return categoryNames.length;
		}

	}

	public final class BannerPageListener implements ViewPager.OnPageChangeListener {
		// 滚动监听
		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		// 选中监听
		@Override
		public final void onPageSelected(int position) {
			// 顶部广告栏Change
			if (bannerItems.size() > 0) {
				// Maps the unbounded pager position to a real banner: with 3 banners, position 7
				// selects dot 1.
				indicator.setCurrentIndex(position % com.quarilia.mit_atrade.third.autoscrollviewpager.PagerUtil.getSize(bannerItems));
			}

		}

		@Override
		public final void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * 异步获取广告条数据
	 */
	final class BannerLoader extends AsyncTask<String, Integer, Map<String, Object>> {
		@SuppressWarnings({ "deprecation", "resource" }) @Override
		protected final Map<String, Object> doInBackground(String... paramArrays) {
			return requestBanners();
		}

		@Override
		protected final void onPostExecute(Map<String, Object> dataMap) {
			// A "true" success stores the parsed list in the static cache, or an empty list if
			// parsing yields null, so a later onStart requests again only when the cache is empty.
			super.onPostExecute(dataMap);
			// 解析和封装查询结果
			try {
				Log.e("HomeFragment", dataMap.toString() + "---------->");
				if (dataMap.get("success") != null) {
					if ("true".equals(dataMap.get("success").toString())) {

						List<Map<String, String>> mapList = JSON.parseObject(dataMap.get("data").toString(), new NewsListType(this));
						HomeFragment.bannerData = mapList != null ? mapList : new ArrayList<Map<String, String>>();
						if (mapList != null && mapList.size() > 0) {
							bannerItems.clear();
							bannerItems.addAll(mapList);
							bannerAdapter.setRealCount(bannerItems.size());
							bannerAdapter.notifyDataSetChanged();
							indicator.setCount(bannerItems.size());
							indicator.setCurrentIndex(0);
						}

					}

				}

				// Dismissed whether or not the request succeeded; any exception while parsing is
				// printed.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}

		/**
		 * Posts empty parameters to the rotate list endpoint; an exception leaves an empty map,
		 * which onPostExecute ignores.
		 */
		private Map<String, Object> requestBanners() {
			Map<String, Object> map = new HashMap<String, Object>();
			HashMap<String, String> params = new HashMap<String, String>();
			try {
				map = rotateApi.requestWsdl("/controller/rotate/listData?", params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return map;
		}
	}

	/**
	 * Callback the host gives for the "more" and open-account clicks.
	 */
	public interface ViewClickListener {
		void onClick(View v);
	}

	/** 唯一的用户信息 */
	TradeRecord userSession;
	/**
	 * socket 服务
	 */
	IBackService socketService;
	/**
	 * 缓存广告条数据
	 */
	public static List<Map<String, String>> bannerData = new ArrayList<Map<String, String>>();

	/**
	 * 线程池
	 */
	public static ExecutorService threadPool = Executors.newCachedThreadPool();

	/**
	 * 更多及开户的点击回调
	 */
	ViewClickListener menuClickListener;

	/**
	 * Run on threadPool from onCreateView and loadData, alongside MarketLoader.
	 */
	Runnable marketLoadTask = new BroadcastLoader(this);

	/**
	 * Opens the account page: its URL is open_account_url with open_account_channel appended.
	 */
	final void openAccount() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), AtyMall.class);
		intent.putExtra("url", getContext().getResources().getString(R.string.open_account_url) + getResources().getString(R.string.open_account_channel));
		intent.putExtra("title", "开户");
		startActivity(intent);
	}

	private final class UpdateChecker extends AsyncTask<String, Integer, Map<String, Object>> {
		@SuppressWarnings("deprecation") @Override
		protected final Map<String, Object> doInBackground(String... paramArrays) {
			return requestUpdateInfo(paramArrays);
		}

		@Override
		protected final void onPostExecute(Map<String, Object> result) {
			try {
				if (result.containsKey("result") && "000000".equals(result.get("result").toString())) {
					JSONObject resultInfo = new JSONObject(result.get("data").toString());
					JSONObject dataResult1 = new JSONObject(resultInfo.get("data").toString());
					if ("1".equals(resultInfo.get("code").toString())) {
						final CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(getActivity());
						View updateView = LayoutInflater.from(getActivity()).inflate(R.layout.soft_update, null);

						TextView txtCurrentVersion = (TextView) updateView.findViewById(R.id.txtCurrentVersionVal);
						txtCurrentVersion.setText(getResources().getString(R.string.versionName));

						TextView txtNewVersion = (TextView) updateView.findViewById(R.id.txtNewVersionVal);
						String downloadUrl;
						try {
							txtNewVersion.setText(dataResult1.get("version").toString());
							TextView txtReleaseDate = (TextView) updateView.findViewById(R.id.txtReleaseDateVal);
							downloadUrl = dataResult1.get("file").toString();
							txtReleaseDate.setText(getResources().getString(R.string.versionName));
							TextView txtNewVersionFeature = (TextView) updateView.findViewById(R.id.txtNewVersionFeatureVal);
							// The remark is converted to half-width and has its brackets
							// normalized before it is rendered as HTML.
							txtNewVersionFeature.setText(Html.fromHtml(CommonUtils.normalizeBrackets(CommonUtils.toHalfWidth(dataResult1.get("remark").toString()))));
							builder.setContentView(updateView);
							builder.setTitle("更新提示");
							builder.setPositiveButton("立刻升级", new ConfirmActionListener(HomeFragment.this, downloadUrl));
							// The later button is added only when force is "0"; in any other case
							// the dialog offers only the upgrade.
							if ("0".equals(dataResult1.get("force").toString())) {
								builder.setNegativeButton("稍后升级", new DismissDialogListener(HomeFragment.this));
							}
							final CustomDialog dialog = builder.create();
							dialog.show();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				} else {
					Log.e("HomeFragment", "请求软件更新失败：" + result.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("HomeFragment", "解析升级检测结果出错：" + e.getMessage());
			}
			super.onPostExecute(result);
		}

		/**
		 * Sends the platform flag "A", the current version and the update_market resource as flag
		 * to the service code MO0024; on exception an empty map is returned, which onPostExecute
		 * logs as a failure.
		 */
		private Map<String, Object> requestUpdateInfo(String... paramArrays) {
			Map<String, Object> map = new HashMap<String, Object>();

			Map<String, String> params = new HashMap<String, String>();
			params.put("tp", "A");
			params.put("ver", paramArrays[0]);
			params.put("flag", ATradeApp.getInstance().getResources().getString(R.string.update_market));

			try {
				MidServiceApi midServiceApi = new MidServiceApi();
				map = midServiceApi.callApi(params, "MO0024");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return map;

		}

	}

}
