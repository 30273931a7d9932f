/*
 * Shows the history deal records (历史成交) of the default account entry as a paged pull-to-refresh
 * list backed by dataList. onCreateView requests page 1 through loadPage, and
 * HisDealRefreshListener calls loadPage with 1 on pull-down or pageIndex + 1 on pull-up. loadPage
 * keeps at most one HisDealTask running and replaces a finished one, because an AsyncTask runs
 * only once. On the UI thread the task replaces rows for page 1, appends rows for later pages, and
 * rolls pageIndex back when a page comes back empty.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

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
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.HisDealAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史成交查询
 */
public class HisDealFragment extends BaseFragment {
    private static final String TAG = AppLog
            .simpleNameOf(HisDealFragment.class, true);

    private View rootView;
    private PullToRefreshListView listView;
    private HisDealAdapter<Map<String, String>> adapter;

    private TradeRecord account;
    /**
     * The list shared with the adapter. HisDealTask changes it in onPostExecute on the UI thread
     * and then notifies the adapter.
     */
    private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    /**
     * Holds the current or most recent task so loadPage can check its status before starting
     * another.
     */
    private HisDealTask task;
    /**
     * Last requested page, 1-based; package-visible because HisDealRefreshListener reads it.
     */
    int pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        // The entry is read once at creation, and every request from this fragment uses it.
        account = ATradeApp.patternRegistry.getDefaultEntry();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.sale_trade_his_deal_query,
                container, false);

        adapter = new HisDealAdapter<Map<String, String>>(context, dataList);
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.tzp_subscribe_listview);

        listView.setAdapter(adapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new HisDealRefreshListener(this));

        // pageIndex is reset and then pre-incremented, so the first request is for page 1.
        pageIndex = 0;
        loadPage(++pageIndex);
        return rootView;
    }

    /**
     * Starts loading page index unless a load is already running or the network is down; the index
     * is sent as a string and becomes pageIndex once the request goes.
     */
    final void loadPage(int index) {
        if (task == null) {
            task = new HisDealTask();
        }

        // When offline no request is made; a toast is shown and the refresh is closed.
        if (CommonUtils.isNetworkAvailable(context)) {
            // Only a PENDING task is executed here. A pull that arrives while a load is running is
            // dropped rather than queued, and the running task's onPostExecute closes the refresh
            // indicator.
            if (task.getStatus() == AsyncTask.Status.PENDING) {
                pageIndex = index;
                task.execute(String.valueOf(index));
            } else if (task.getStatus() == AsyncTask.Status.RUNNING) {
                // Cannot execute task: the task is already running.
                AppLog.logDebug(TAG, "mGetHisDealTask() is running");
            } else if (task.getStatus() == AsyncTask.Status.FINISHED) {
                // Cannot execute task: the task has already been executed (a
                // task can be executed only once)
                task = new HisDealTask();
                pageIndex = index;
                task.execute(String.valueOf(index));
            }

        } else {
            listView.onRefreshComplete();
            showToast(R.string.network_except);
        }
    }

    /**
     * An inner class, so it reaches account, pageIndex, dataList, adapter and listView.
     * doInBackground runs off the UI thread and onPostExecute runs on it.
     */
    private final class HisDealTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... params) {
            // The request map carries TRADERID, TRADEPWD and PAGEINDEX, filled from the entry's
            // getAccount and getMarket values and the page string passed to execute.
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("TRADERID", account.getAccount());
            requestParams.put("TRADEPWD", account.getMarket());
            requestParams.put("PAGEINDEX", params[0]);
            // The response map is returned unchanged and cast back to Map<String, Object> in
            // onPostExecute.
            return new TradeAdapter().sendMtxhfs1018(requestParams);
        }

        @SuppressWarnings({"unchecked"})
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Map<String, Object> resultMap = (Map<String, Object>) result;
            AppLog.logDebug(TAG, JsonUtil.formatJson(resultMap.toString(), "  "));
            // The refresh indicator is closed before the state check, so it stops on both success
            // and error responses.
            listView.onRefreshComplete();
            if (CommonUtils.isStateOk(resultMap)) {
                // DATAS must hold a list of row maps, or this cast fails.
                List<Map<String, String>> list = (ArrayList<Map<String, String>>) resultMap
                        .get("DATAS");
                if (list != null && list.size() > 0) {
                    // Page 1 replaces the rows and later pages append. For example, 20 rows on
                    // page 1 leave 20 rows, and 20 more on page 2 give 40.
                    if (pageIndex == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page 1 empties the list and shows "no data". An empty later page
                    // keeps the current rows and shows "no more data".
                    if (pageIndex == 1) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        showToast(R.string.no_data);
                    } else {
                        showToast(R.string.no_more_data);
                    }
                    // The rollback makes the next pull-up ask for the same page again. After an
                    // empty page 3, pageIndex drops to 2 and pull-up requests 3; after an empty
                    // page 1, it drops to 0 and pull-up requests 1.
                    pageIndex--;
                }
            } else {
                // Non-OK states go to the shared error handler, and dataList is left as it was.
                errorMsgHandler.handleResponse(null, context, resultMap, true);
            }
        }

    }

    /**
     * Left empty because this fragment loads through loadPage instead of this hook.
     */
    @Override
    protected final void loadData() {
    }
}
