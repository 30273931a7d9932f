/*
 * Runs the news screen: a looping image banner above category tabs and a pull-to-refresh article
 * list. initData wires the views and listeners, then starts two background requests, one for the
 * banner entries and one for the categories. When the categories arrive, the tabs are filled and
 * the first category's list is requested. Tab selection, pull-down and pull-up all go through
 * queryInformationList, using the static paging fields that TabSelectListener and RefreshListener
 * set before each call. The banner advances every three seconds through AutoScrollHandler, which
 * reads viewPager, autoScrollPosition and autoScrollHandler from this activity.
 */
package com.quarilia.mit_atrade.information.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.adapter.ArticleAdapter;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTabInfor;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯 Activity
 */
public class AtyInformation extends AtyBaseMenu {

	/**
	 * 日志TAG
	 */
	private static final String TAG3 = AppLog.simpleNameOf(AtyInformation.class, true);

	@Override
	public final int getLayoutId() {
		return R.layout.mk_information;
	}

	@Override
	public final int getSelectedIndex() {
		return 2;
	}

	@Override
	protected final void initViews() {
	}

	@Override
	protected final void refreshData() {
	}

	/**
	 * Package-visible so AutoScrollHandler can read and advance the current page.
	 */
	ViewPager viewPager;

	private WidgetSlidingTabInfor tabView;

	/**
	 * Package-visible so TabSelectListener can scroll the list back to the top.
	 */
	PullToRefreshListView listView;

	private ProgressBar progressBar;

	private ListBaseAdapter<Map<String,String>> listAdapter;

	private BannerPagerAdapter bannerAdapter;

	/**
	 * Null until startAutoScroll runs and again after stopAutoScroll; AutoScrollHandler posts its
	 * next message through this field.
	 */
	Handler autoScrollHandler;

	private String [] catalogueNames;

	private ArticleAdapter apiClient;

	// Banner数据
	private ArrayList<Map<String, String>> bannerData = new ArrayList<Map<String, String>>();

	// 列表数据
	ArrayList<Map<String, String>> listData = new ArrayList<Map<String, String>>();

	@Override
	protected final void initData() {
		apiClient = new ArticleAdapter();
		// Set before the adapters and tasks below, which use it as their context.
		activity=AtyInformation.this;

		// An AsyncTask instance can be executed only once, so these fields are seeded here and
		// replaced by a fresh instance whenever a finished task must run again.
		bannerTask=new BannerTask();
		categoryTask=new CategoryTask();
		listTask=new InformationListTask();

		viewPager = (ViewPager) findViewById(R.id.infor_viewpager);
		tabView = (WidgetSlidingTabInfor) findViewById(R.id.infor_tab);
		listView = (PullToRefreshListView) findViewById(R.id.infor_ptf_listview);
		progressBar = (ProgressBar) findViewById(R.id.infor_progressbar);

		tabView.setTabSelectListener(new TabSelectListener(this));

		listAdapter = new InformationListAdapter(activity, listData);
		listView.getRefreshableView().setAdapter(listAdapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnItemClickListener(new InforListListener(this));

		// The banner and category requests are started independently: each runs only when the
		// network is available and its own task is not already running.
		if (isNetworkAvailable(activity)) {
			if (bannerTask.getStatus() == AsyncTask.Status.PENDING) {
				bannerTask.execute();
			} else if (bannerTask.getStatus() == AsyncTask.Status.RUNNING) {
				showToast("请稍后，正在请求...");
			} else if (bannerTask.getStatus() == AsyncTask.Status.FINISHED) {
				bannerTask = new BannerTask();
				bannerTask.execute();
			}
		} else {
			showToast(R.string.network_except);
		}

		if (isNetworkAvailable(activity)) {
			if (categoryTask.getStatus() == AsyncTask.Status.PENDING) {
				categoryTask.execute();
			} else if (categoryTask.getStatus() == AsyncTask.Status.RUNNING) {
				showToast("请稍后，正在请求...");
			} else if (categoryTask.getStatus() == AsyncTask.Status.FINISHED) {
				categoryTask = new CategoryTask();
				categoryTask.execute();
			}
		} else {
			showToast(R.string.network_except);
		}
	}

	private BannerTask bannerTask;

	private CategoryTask categoryTask;

	InformationListTask listTask;

	/**
	 * BannerTask calls stopAutoScroll before this, so the old handler's queued message is removed
	 * before a new handler replaces it; the first advance comes 3000 ms later.
	 */
	public final void startAutoScroll() {
		autoScrollHandler = new AutoScrollHandler(this);
		Message message = autoScrollHandler.obtainMessage(0);
		autoScrollHandler.sendMessageDelayed(message, 3000);
	}

	/**
	 * 查询资讯列表，网络不可用或请求未结束时给出提示
	 */
	void queryInformationList(String catalogue, String start, String type, String time) {
		// Only one list request runs at a time. While the task is RUNNING, a toast is shown and
		// this call's arguments are discarded; a FINISHED task is replaced because it cannot run
		// again.
		if (isNetworkAvailable(activity)) {
			if (listTask.getStatus() == AsyncTask.Status.PENDING) {
				listTask.execute(catalogue, start, type, time);
			} else if (listTask.getStatus() == AsyncTask.Status.RUNNING) {
				showToast("请稍后，正在请求...");
			} else if (listTask.getStatus() == AsyncTask.Status.FINISHED) {
				listTask = new InformationListTask();
				listTask.execute(catalogue, start, type, time);
			}
		} else {
			showToast(R.string.network_except);
		}
	}

	/**
	 * 查询资讯banner
	 *
	 */
	private final class BannerTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected final Map<String, Object> doInBackground(final Void... paramses) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("TYPE", "1");
			return apiClient.queryYsh4111(params);
		}

		@Override
		protected final void onPostExecute(final Map<String, Object> resultMap) {
			super.onPostExecute(resultMap);
			if (resultMap != null) {
				AppLog.logDebug(TAG3, JsonUtil.formatJson(resultMap.toString(), "  "));
			}
			if (CommonUtils.isStateOk(resultMap)) {
				AppLog.logDebug(TAG3, resultMap.toString());
				// Scrolling stops before the data is swapped, so no queued advance moves the pager
				// while its adapter is being replaced.
				stopAutoScroll();

				bannerData.clear();
				bannerData.addAll((List<Map<String, String>>) resultMap.get("DATAS"));
				bannerAdapter = new BannerPagerAdapter(activity, bannerData, viewPager);
				viewPager.setAdapter(bannerAdapter);
				// Starting deep in the adapter's Integer.MAX_VALUE range lets the user swipe
				// backwards as well as forwards. Positions wrap by modulo, so with 5 entries the
				// pager starts at 5000, and 5000 % 5 = 0 shows entry 0. With one entry the count
				// is 1 and the pager clamps this to page 0.
				viewPager.setCurrentItem(bannerData.size() * 1000);
				startAutoScroll();
			} else {
				if ((resultMap != null) && (resultMap.size() > 0)) {
					mUtilHandleErrorMsg.handleResponse(null, activity, resultMap, true);
				} else {
					showToast("请求发生了异常，请稍后重试！");
				}
			}
		}
	}
	/**
	 * 查询资讯类型
	 *
	 */
	private final class CategoryTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// Only the category request drives the progress bar. It is hidden again in
			// onPostExecute whether the request succeeded or not.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected final Map<String, Object> doInBackground(final Void... paramses) {
			Map<String, String> params = new HashMap<String, String>();
			return apiClient.queryYsh4110(params);
		}

		@Override
		protected final void onPostExecute(final Map<String, Object> resultMap) {
			super.onPostExecute(resultMap);
			if (resultMap != null) {
				AppLog.logDebug(TAG3, JsonUtil.formatJson(resultMap.toString(), "  "));
			}
			progressBar.setVisibility(View.GONE);
			if (CommonUtils.isStateOk(resultMap)) {
				AppLog.logDebug(TAG3, resultMap.toString());
				List<Map<String, String>> datas = (List<Map<String, String>>) resultMap.get("DATAS");
				// An empty or missing DATAS list leaves the tabs unset and loads no article list.
				if(datas!=null&&datas.size()>0){
					catalogueNames = new String[datas.size()];
					for(int i=0;i<datas.size();i++){
						// Tab labels are the entries' NAME values, in order.
						catalogueNames[i] = datas.get(i).get("NAME");
					}
					tabView.setTabs(catalogueNames);
					currentCatalogue = catalogueNames[0];
					// The first tab becomes the current catalogue, and its list is loaded with the
					// paging fields as they stand; initially startPos is "0" and the other two are
					// empty strings.
					queryInformationList(currentCatalogue, startPos, queryType, lastTime);
				}
			} else {
				if ((resultMap != null) && (resultMap.size() > 0)) {
					mUtilHandleErrorMsg.handleResponse(null, activity, resultMap, true);
				} else {
					showToast("请求发生了异常，请稍后重试！");
				}
			}
		}
	}

	/**
	 * 查询资讯列表
	 *
	 */
	private final class InformationListTask extends AsyncTask<String, Void, Map<String, Object>> {

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected final Map<String, Object> doInBackground(final String... params) {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// Each page asks for 40 items. The four execute arguments map in order to catalogue,
			// start position, query type and last time.
			paramsMap.put("COUNT", "40");
			paramsMap.put("CATALOGUE",params[0]);
			paramsMap.put("START_POS",params[1]);
			paramsMap.put("QUERY_TYPE",params[2]);
			paramsMap.put("LAST_TIME",params[3]);
			return apiClient.queryYsh4105(paramsMap);
		}

		@Override
		protected final void onPostExecute(final Map<String, Object> resultMap) {
			super.onPostExecute(resultMap);
			if (resultMap != null) {
				AppLog.logDebug(TAG3, JsonUtil.formatJson(resultMap.toString(), "  "));
			}
			if (CommonUtils.isStateOk(resultMap)) {
				AppLog.logDebug(TAG3, resultMap.toString());
				// A start position of "0" marks a fresh load from a tab change or pull-down, so
				// old rows are cleared; pull-up sets it to an empty string, so rows are appended.
				// The static field is read when the task completes, not taken from the arguments
				// the task was started with.
				if("0".equals(startPos)){
					listData.clear();
				}
				ArrayList<Map<String, String>> list = (ArrayList<Map<String,String>>) resultMap.get("DATAS");
				listData.addAll(list);
				listAdapter.notifyDataSetChanged();
			} else {
				if ((resultMap != null) && (resultMap.size() > 0)) {
					mUtilHandleErrorMsg.handleResponse(null, activity, resultMap, true);
				} else {
					showToast("请求发生了异常，请稍后重试！");
				}
			}
			// Called on every outcome, so the pull-to-refresh header or footer is dismissed after
			// both success and failure.
			listView.onRefreshComplete();
		}
	}

	/**
	 * Static paging state shared with RefreshListener and TabSelectListener; because it is static,
	 * it outlives any one instance of this activity.
	 */
	static String currentCatalogue = "";

	static String startPos = "0";

	static String queryType = "";

	static String lastTime = "";

	Activity activity;
	/**
	 * Page index the auto-scroll last moved to; written by AutoScrollHandler.
	 */
	int autoScrollPosition = 0;

	/**
	 * Removes the pending what-0 advance message, then drops the handler so that the next
	 * startAutoScroll creates a new one.
	 */
	public final void stopAutoScroll() {
		if (autoScrollHandler != null) {
			autoScrollHandler.removeMessages(0);
		}
		autoScrollHandler = null;
	}
}
