/*
 * Shows one category of news in a pull-to-refresh list and loads it one page at a time. The
 * category code is the "cno" entry of params, which survives recreation through the saved instance
 * state. loadPage runs at most one NewsLoadTask at a time. The task posts pcno, offset and a limit
 * of 40 through NewsApi, then, on the UI thread, parses "data" with fastjson and adds the rows to
 * newsList, or steps the page counter back when nothing came in. Callers advance the shared page
 * field before loadPage, and NewsRefreshListener and NewsItemClickListener work directly on these
 * package-private fields.
 */
package com.quarilia.mit_atrade.news;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.ProgressDialogUtil;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.news.adapter.LatestNewsAdapter;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表
 */
@SuppressLint("ValidFragment")
public class NewsListFragment extends BaseFragment {
    /** 日志输出的Tag */
    private static final String TAG = AppLog.simpleNameOf(NewsListFragment.class, true);

	private static int sPageCounter = 0;
	
	/** 页码 */
	int page = 0;

	/**  资讯列表 */
	private PullToRefreshListView listView;
	
	/** 资讯数据容器 */
	ArrayList<Map<String, String>> newsList;
	private LatestNewsAdapter<Map<String,String>> adapter;
	
	/** 列表分类 */
    Map<String, String> params;

    /** 上一次登录状态 */
    private boolean lastLoginState;

    private String channel;
    
    private NewsLoadTask loadTask;

	/**
	 * Leaves params null, and onCreate then restores it from the saved state when one exists.
	 */
	public NewsListFragment() {
	}
	
	public NewsListFragment(Map<String, String> params) {
		super();
		this.params = params;
	}

	public NewsListFragment(Map<String, String> params, String channel) {
		super();
		this.params = params;
		this.channel = channel;
	}

	/**
     * {@inheritDoc}
     */
	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills params only when no constructor set it, as after the system recreates the fragment
		// through the empty constructor.
		if (params == null && savedInstanceState != null) {
			params = (Map<String, String>) savedInstanceState.getSerializable("params");
		}
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (params != null) {
			// Copied into a HashMap so the saved value is Serializable whatever Map type was
			// passed in.
			outState.putSerializable("params", new HashMap<>(params));
		}
	}
    
	/**
     * {@inheritDoc}
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.tw_news_list, container, false);
		 errorMsgHandler = new ResponseHandler();
		 listView = (PullToRefreshListView) view.findViewById(R.id.tw_info_hot_list);
		 // 首先把需要显示的数据集合准备好
         newsList = new ArrayList<>();
         adapter = new LatestNewsAdapter<>(getActivity(), newsList);

         listView.setAdapter(adapter);
         // BOTH lets pull-down reload from page 1 and pull-up fetch the next page.
         listView.setMode(PullToRefreshBase.Mode.BOTH);
         // 设置刷新事件
         listView.setOnRefreshListener(refreshListener);
         listView.setOnItemClickListener(new NewsItemClickListener(this));
		 // Setting stopped lets loadData's guard pass whenever visible is also true.
		 stopped = true;
		 loadData();
         AppLog.logDebug(TAG,"onCreateView()-->" + channel);
         return view;
	}

	/**
	 * 刷新事件
	 */
	PullToRefreshBase.OnRefreshListener2 refreshListener = new NewsRefreshListener(this);

	@Override
	protected final void loadData() {
		// visible and stopped come from BaseFragment; loading happens only while both hold.
		if (visible && stopped) {
            AppLog.logError(TAG, "lazyLoadData is called ." + params.get("cno") + "size:" + this.newsList.size());
            newsList.clear();
			// The list has just been cleared, so this starts over from page 1.
			if(newsList.size() == 0) {
                page = 0;
				loadPage(params.get("cno"), ++page);
			} else {

			    // 当前是否登录
				boolean logined = (ATradeApp.patternRegistry.getDefaultEntry().getTrustPrice() != null);

				if (lastLoginState != logined) {
					if (ATradeApp.patternRegistry.getDefaultEntry().getTrustPrice() != null)
						lastLoginState = true;
					else
						lastLoginState = false;
                    AppLog.logError(TAG, "155 clear() is called.");
                    newsList.clear();
                    page = 0;
                    loadPage(params.get("cno"), ++page);
                }
			}
		}
	}

	@Override
	public void onDestroyView() {
        AppLog.logDebug(TAG,"onDestroyView()-->" + channel);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
        AppLog.logDebug(TAG,"onDestroy()--->" + channel);
		super.onDestroy();
	}

	/** 请求资讯列表 */
	void loadPage(String cno, int page) {
		// One task object is reused, and because an AsyncTask runs only once, a finished task is
		// replaced by a new one.
		if (loadTask == null) {
			loadTask = new NewsLoadTask();
		}

		if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
            loadTask.requestedPage = page;
            loadTask.execute(cno, String.valueOf(page));
        }else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            // While a request is running, the new one is dropped and page is set back to the
            // running task's page: with page 2 in flight, a second pull-up moves page to 3 and
            // then back to 2.
            this.page = loadTask.requestedPage;
            AppLog.logError(TAG, "正在查询资讯列表");
        }else if(loadTask.getStatus() == AsyncTask.Status.FINISHED){
			loadTask = new NewsLoadTask();
			loadTask.requestedPage = page;
			loadTask.execute(cno, String.valueOf(page));
		}
	}
	
	/** 异步查询资讯数据 */
	final class NewsLoadTask extends AsyncTask<String, Integer, Map<String, Object>> {

		/** Page this task was started for. */
		int requestedPage;

		@Override
		protected final void onPreExecute() {
			// Shows the dialog only when the list is empty and the pull-to-refresh indicator is
			// not already showing.
			if (newsList.size() == 0 && !listView.isRefreshing()) {
				ProgressDialogUtil.show(context);
			}
		}


		@Override
		protected final Map<String, Object> doInBackground(String... params) {
			return requestNews(params);
		}

		@Override
		protected final void onPostExecute(Map<String, Object> result) {
			// 关闭进度显示
			if (newsList.size() == 0) {
				ProgressDialogUtil.dismiss();
			}
            try {
                if (result.containsKey("success") && "true".equals(result.get("success").toString())) {
                    // An empty "data" from NewsApi arrives as "[]". It parses to no rows and takes
                    // the no-data branch below.
                    if (result.containsKey("data") && result.get("data").toString().length() > 0) {
                        List<Map<String, String>> listData = JSON.parseObject(result.get("data").toString(),
                                new NewsTypeReference(this));
                        if (listData != null && listData.size() > 0) {
                            // 驱动列表刷新
                            AppLog.logError(TAG, "请求资讯列表数量：" + listData.size());
                            // Page 1 replaces the list, and later pages append to it.
                            if (page == 1) {
                                newsList.clear();
                            }
                            newsList.addAll(listData);
                            AppLog.logError(TAG, "mListMapData size ===" + newsList.size());
                            // Setting the adapter again redraws the list with the new rows.
                            listView.setAdapter(adapter);
                        } else {
                            AppLog.logError(TAG, "请求资讯列表为空：" + result.toString());
                            // 当为第一页时
                            if (page == 1) {
                                AppLog.logError(TAG, "248 clear() is called.");
                                newsList.clear();
                                AppLog.logError(TAG, "mListMapData size ===" + newsList.size());
                                listView.setAdapter(adapter);
                                showToast(R.string.no_data);
                            } else {
                                showToast(R.string.no_more_data);
                            }
                            // 因为没有查询到数据，索引恢复原来的位置
                            page--;
                        }
                    }
                } else {
                    AppLog.logError(TAG, "请求资讯列表失败：" + result.toString());
                    // 若请求资讯为第一页
                    if (page == 1) {
                        AppLog.logError(TAG, "262 clear() is called.");
                        newsList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // 因为查询失败，索引恢复原来的位置
                    page--;
                    // Passes the failed reply to the shared handler, which reports the error to
                    // the user.
                    errorMsgHandler.handleResponse(null, getActivity(), result, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In finally so the pull indicator stops even when parsing throws.
                listView.onRefreshComplete();
            }
			
			super.onPostExecute(result);
		}
		
		/** 查询资讯列表数据 */
		private Map<String, Object> requestNews(final String... params) {
			Map<String, Object> returnMap = new HashMap<>();
            NewsApi newsApi = new NewsApi();
            // 请求参数
            Map<String, String> reqParams = new HashMap<>();
            // offset gets the page number itself, for example "2" for the second page.
            reqParams.put("pcno", params[0]);
            reqParams.put("offset", params[1]);
            reqParams.put("limit",  "40");
            try {
                newsApi = new NewsApi();
                // On any failure the empty map is returned, and onPostExecute treats it as a
                // failed request because it has no "success" key.
                returnMap = newsApi.post("/controller/news/listData?", reqParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnMap;
		}
	}
}
