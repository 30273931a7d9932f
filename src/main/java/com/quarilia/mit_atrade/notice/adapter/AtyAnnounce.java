/*
 * Shows a pull-to-refresh list of announcements fetched from the server page by page, and opens a
 * detail screen when a row is tapped. pageIndex is shared state: the refresh listener and onResume
 * advance it, and loadPage starts an AsyncTask for it. onPostExecute steps it back when a page
 * fails or comes back empty, so the next pull-up asks for the same page again. Page 1 replaces the
 * contents of items, the list the NewsAdapter reads directly; later pages append to it.
 */
package com.quarilia.mit_atrade.notice.adapter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.ProgressDialogUtil;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.news.NewsApi;
import com.quarilia.mit_atrade.news.adapter.NewsAdapter;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告列表信息模块
 */
public class AtyAnnounce extends AtyBase implements View.OnClickListener {

	/** 顶部标题栏 */
	private TextView titleView;
	/** 返回按钮 */
	private ImageButton backButton;
	/** 设置按钮 */
	private ImageButton setButton;

	/** 上拉刷新控制 */
	PullToRefreshBase.OnRefreshListener2 refreshListener = new AnnounceRefreshListener(this);

	/**
	 * Last page requested. 0 means nothing is loaded yet, and each load pre-increments it, so the
	 * first request is for page 1.
	 */
	int pageIndex = 0;

	private static int loadCount = 0;

	/** 下拉滚动条 */
	private PullToRefreshListView listView;

	/** 适配器 */
	private NewsAdapter<Map<String, String>> adapter;

	/** 公告内容 */
	ArrayList<Map<String, String>> items;

	/**
	 * Replaced only once finished, since an AsyncTask instance can execute only once.
	 */
	private AnnounceLoadTask loadTask;

	/* 点击事件处理 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtnBack: // 返回
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announce);
		setTopBarTransparent();
		ATradeApp.getInstance().addActivity(this);
		titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setText("公告列表");
		backButton = (ImageButton) findViewById(R.id.ibtnBack);
		backButton.setOnClickListener(this);
		setButton = (ImageButton) findViewById(R.id.ibtnSet);
		setButton.setVisibility(View.GONE);
		// 响应请求公用处理方法类
		mUtilHandleErrorMsg = new ResponseHandler();
		// 为ListView列表控件赋值
		listView = (PullToRefreshListView) findViewById(R.id.listview_msg_list);
		items = new ArrayList<Map<String, String>>();
		adapter = new NewsAdapter<Map<String, String>>(AtyAnnounce.this, items);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 下拉、上拉实时逻辑处理
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(new AnnounceItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads from page 1, replacing whatever pages were loaded before.
		pageIndex = 0;
		loadPage(++pageIndex);
	}

	/**
	 * 加载页面数据
	 * 
	 * @param pageNo
	 *            页码
	 */
	final void loadPage(int pageNo) {

		if (loadTask == null) {
			loadTask = new AnnounceLoadTask();
		}

		// A pending task runs the request. A running task causes this request to be dropped, and
		// pageIndex is reset to the running task's page, undoing the caller's increment. A
		// finished task is replaced by a fresh one.
		if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
			loadTask.requestedPage = pageNo;
			loadTask.execute(new String[] { String.valueOf(pageNo) });
		} else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			pageIndex = loadTask.requestedPage;
			AppLog.logError("AtyAnnounce", "正在查询资讯列表");
		} else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new AnnounceLoadTask();
			loadTask.requestedPage = pageNo;
			loadTask.execute(new String[] { String.valueOf(pageNo) });
		}
	}

	/** 执行消息查询任务 */
	final class AnnounceLoadTask extends AsyncTask {

		/** Page this task was started for. */
		int requestedPage;

		@Override
		protected final void onPreExecute() {
			// The blocking dialog appears only for a load into an empty list that was not started
			// by a pull gesture.
			if (items.size() == 0 && !listView.isRefreshing()) {
				ProgressDialogUtil.show(AtyAnnounce.this);
			}
		}

		@Override
		protected final Object doInBackground(Object[] _params) {
			return fetchAnnounceList((String[]) _params);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object result) {

			Map<String, Object> map = (Map<String, Object>) result;

			// This check must run before items change: a dialog shown for an empty list is
			// dismissed here while items is still empty.
			if (items.size() == 0) {
				ProgressDialogUtil.dismiss();
			}

			try {

				// The reply counts as successful only when "success" reads as the string "true".
				if (map.containsKey("success")
						&& "true".equals(map.get("success")
								.toString())) {

					if (map.containsKey("data")
							&& map.get("data").toString().length() > 0) {

						List<Map<String, String>> list = JSON.parseObject(map
								.get("data").toString(),
								new NoticeListTypeReference(this));

						if (list != null && list.size() > 0) {

							Log.e("AtyAnnounce", "请求资讯列表数量：" + list.size());

							// This reads pageIndex at completion time, not the task's
							// requestedPage.
							if (pageIndex == 1) {
								items.clear();
							}

							items.addAll(list);

							adapter.notifyDataSetChanged();
						} else {
							Log.e("AtyAnnounce", "请求资讯列表为空：" + map.toString());

							if (pageIndex == 1) {
								items.clear();
								adapter.notifyDataSetChanged();
								showToast(R.string.no_data);
							} else {
								showToast(R.string.no_more_data);
							}
							// Stepping back makes a later pull-up request this page again. For
							// example, an empty page 3 leaves pageIndex at 2, so the next pull-up
							// asks for 3.
							pageIndex--;
						}
					}

				} else {

					// A map with no "success" entry also lands here, such as the empty map
					// fetchAnnounceList returns after an exception.
					Log.e("AtyAnnounce", "请求资讯列表失败：" + map.toString());
					if (pageIndex == 1) {
						items.clear();
						adapter.notifyDataSetChanged();
					}
					pageIndex--;
					mUtilHandleErrorMsg.handleResponse(null, AtyAnnounce.this,
							map, true);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even when parsing throws, so the pull indicator always stops.
				listView.onRefreshComplete();
			}

			super.onPostExecute(result);
		}
	}

	/** 执行公告列表查询 */
	private static Map<String, Object> fetchAnnounceList(String... _params) {

		Map<String, Object> result = new HashMap<String, Object>();

		// 实例化
		new NewsApi();

		// 参数
		Map<String, String> map = new HashMap<String, String>();
		// The page number is sent as "offset" with a fixed "limit" of 40, so page 2 is sent as
		// offset "2".
		map.put("offset", _params[0]);
		map.put("limit", "40");

		// Any exception is printed and swallowed, leaving result as the empty map created above.
		try {
			new NewsApi();
			// 查询公告列表
			result = NewsApi.post("/controller/announcement/listData?", map);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
