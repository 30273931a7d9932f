/*
 * Shows a paged list of history records for the default trading account. onCreateView binds
 * HisDealAdapter to dealDataList, sets pageIndex to 1 and, if the network is up, starts
 * HisDealTask. That task sends the request through TradeAdapter.sendMtxhfs1019 on a worker thread.
 * Back on the main thread, onPostExecute stops the pull-to-refresh indicator, then replaces or
 * extends the list with the DATAS rows, or reports an empty page or a failed state.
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
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.HisDealAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分配查询
 */
public class DistributionQueryFragment extends BaseFragment {

    private static final String TAG = AppLog
            .simpleNameOf(DistributionQueryFragment.class, true);
    /**
     * One-based number of the last page requested. It is set to 1 on each view creation and
     * lowered again when a page comes back with no rows.
     */
    private int pageIndex = 0;
    /** 数据对象 */
    private TradeRecord tradeAccount;
    private PullToRefreshListView listView;
    /**
     * Backing list shared with the adapter. It is changed in place and never replaced, so the
     * adapter sees each change after notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> dealDataList = new ArrayList<Map<String, String>>();
    private HisDealAdapter adapter;
    private View rootView;
    /**
     * One task object is kept so a running query can be detected. It is replaced after it
     * finishes, because an AsyncTask can execute only once.
     */
    private HisDealTask hisDealTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is a field of the base class, used below for the network check and the error
        // handler.
        context = getActivity();
        // Read in onCreate, before onCreateView starts the task, so doInBackground finds the
        // account already set.
        tradeAccount = ATradeApp.patternRegistry.getDefaultEntry();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sale_trade_distribution_query, container, false);
        adapter = new HisDealAdapter(getActivity(), dealDataList);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
        listView.setAdapter(adapter);
        // Resetting to 0 and then adding 1 makes every new view ask for page 1, which
        // onPostExecute treats as a fresh load that clears old rows.
        pageIndex = 0;
        int query_pageIndex = pageIndex + 1;
        pageIndex = query_pageIndex;
        if (hisDealTask == null) {
            hisDealTask = new HisDealTask();
        }
        // Without a network only a toast is shown, and no task is started.
        if (!CommonUtils.isNetworkAvailable(context)) {
            showToast(R.string.network_except);
        } else {
            // A PENDING task is started, a RUNNING one is left alone so requests do not overlap,
            // and a FINISHED one is replaced before executing.
            if (hisDealTask.getStatus() == AsyncTask.Status.PENDING) {
                hisDealTask.execute(String.valueOf(query_pageIndex));
            } else if (hisDealTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug(TAG, "mGetHisDealTask() is running");
            } else if (hisDealTask.getStatus() == AsyncTask.Status.FINISHED) {
                hisDealTask = new HisDealTask();
                hisDealTask.execute(String.valueOf(query_pageIndex));
            }
        }
        return rootView;
    }

    /**
     * Left empty; this fragment starts its query from onCreateView instead.
     */
    @Override
    protected final void loadData() {
    }

    /**
     * 历史成交查询任务
     */
    private final class HisDealTask extends AsyncTask<String, Integer, Object> {

        @SuppressWarnings("unchecked")
        @Override
        protected final Object doInBackground(String... params) {
            // Request fields: TRADERID from the account, TRADEPWD from the record's getMarket
            // value, the page number passed to execute, and a fixed page size of 40.
            final Map<String, String> pb = new HashMap<String, String>();
            pb.put("TRADERID", tradeAccount.getAccount());
            pb.put("TRADEPWD", tradeAccount.getMarket());
            pb.put("PAGEINDEX", params[0]);
            pb.put("PAGESIZE", "40");
            return new TradeAdapter().sendMtxhfs1019(pb);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final void onPostExecute(Object result) {
            // The cast expects the adapter to return a Map of field names to values.
            Map<String, Object> map = (Map<String, Object>) result;
            super.onPostExecute(map);
            AppLog.logDebug(TAG, JsonUtil.formatJson(map.toString(), "  "));
            // The refresh indicator is stopped before the state is checked, so it ends on success
            // and failure alike.
            listView.onRefreshComplete();
            if (CommonUtils.isStateOk(map)) {
                ArrayList<Map<String, String>> data = (ArrayList<Map<String, String>>) map.get("DATAS");
                if (data != null && data.size() > 0) {
                    // Page 1 replaces the rows; later pages are appended after the existing ones.
                    if (pageIndex == 1) {
                        dealDataList.clear();
                    }
                    dealDataList.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty first page clears the list so stale rows disappear. An empty later
                    // page keeps what is shown.
                    if (pageIndex == 1) {
                        dealDataList.clear();
                        adapter.notifyDataSetChanged();
                        showToast(R.string.no_data);
                    } else {
                        showToast(R.string.no_more_data);
                    }
                    // An empty page undoes the page number, so the next request retries it. For
                    // example, an empty first page takes pageIndex from 1 to 0.
                    pageIndex--;
                }
            } else {
                // A response whose state is not OK goes to the shared error handler with the whole
                // response map.
                errorMsgHandler.handleResponse(null, context, map, true);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }
}
