/*
 * Loads one list of rows from TzpApi.invoke1010 on a background AsyncTask and shows it through a
 * QueryAdapter backed by dataList. The request is started from onCreateView, so it runs each time
 * the fragment's view is created. It uses the same pending, running and finished handling as the
 * holdings screen, and a finished task is replaced because an AsyncTask instance runs only once.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.tzp.TzpApi;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.QueryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申购新股界面
 */
public class SubscribeFragment extends BaseFragment {
    private final static String LOG_TAG = AppLog.simpleNameOf(SubscribeFragment.class, true);
    private View rootView;
    private QueryAdapter<Map<String, String>> adapter;
    private PullToRefreshListView listView;
    /**
     * Cleared and refilled in place, and never reassigned in this class.
     */
    private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    //用户信息
    private TradeRecord userInfo;
    private HisDealTask hisDealTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The default registry entry supplies the account values that the request sends.
        userInfo = ATradeApp.patternRegistry.getDefaultEntry();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tzp_trade_subscribe, container, false);
        adapter = new QueryAdapter<Map<String, String>>(context, dataList);
        listView = (PullToRefreshListView)rootView.findViewById(R.id.tzp_subscribe_listview); // 申购新股信息
        listView.setAdapter(adapter);

        // Created lazily and kept when the view is recreated, so a request still running from an
        // earlier view is not duplicated.
        if (hisDealTask == null) {
            hisDealTask = new HisDealTask();
        }
        if (CommonUtils.isNetworkAvailable(context)) {
            // PENDING runs the task, RUNNING only logs, and FINISHED needs a new instance because
            // an AsyncTask executes only once.
            if (hisDealTask.getStatus() == AsyncTask.Status.PENDING) {
                hisDealTask.execute();
            } else if (hisDealTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug(LOG_TAG, "mGetHisDealTask() is running");
            } else if (hisDealTask.getStatus() == AsyncTask.Status.FINISHED) {
                hisDealTask = new HisDealTask();
                hisDealTask.execute();
            }
        } else {
            // With no network, only a toast is shown and the list keeps whatever rows it already
            // holds.
            showToast(R.string.network_except);
        }

        return rootView;
    }

    @Override
    protected final void loadData() {

    }

    private final class HisDealTask extends
            AsyncTask<Object, Object, Object> {
        @Override
        protected final Object doInBackground(
                Object[] params) {
            // Runs off the main thread and posts the account and market values of userInfo as
            // TRADERID and TRADEPWD.
            Map<String, String> postData = new HashMap<String, String>();
            postData.put("TRADERID", userInfo.getAccount());
            postData.put("TRADEPWD", userInfo.getMarket());
            TzpApi tzpApi = new TzpApi();
            return tzpApi.invoke1010(postData);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> resultMap = (Map<String, Object>) result;
            super.onPostExecute(resultMap);
            AppLog.logDebug(LOG_TAG, JsonUtil.formatJson(resultMap.toString(), "  "));
            // Runs on the main thread; the refresh indicator is stopped whether or not the
            // response succeeds.
            listView.onRefreshComplete();
            if (CommonUtils.isStateOk(resultMap)) {
                AppLog.logDebug(LOG_TAG, resultMap.toString());
                List<Map<String, String>> list = (ArrayList<Map<String, String>>) resultMap.get("DATAS");
                // An empty DATAS list leaves the current rows on screen, while a non-empty one
                // replaces them. For example, 3 new rows arriving over 7 old ones shows exactly
                // the 3.
                if (list.size() > 0) {
                    if (dataList != null && dataList.size() > 0) {
                        dataList.clear();
                    }
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // On failure the shared error handler reports the response and the list is left as
                // it was.
                errorMsgHandler.handleResponse(null, context, resultMap, true);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }
}
