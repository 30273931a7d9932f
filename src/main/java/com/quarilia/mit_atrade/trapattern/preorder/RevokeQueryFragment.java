/*
 * Shows a pull-to-refresh list of records fetched through XhbpRequestAdapter.queryQuotes, keeping
 * only rows whose STATUS is "D". onCreateView loads page 1, and QueryRefreshListener moves pageNo
 * and calls loadPage for both pull directions. loadPage runs one HistoryTask at a time. The task's
 * onPostExecute ends the refresh, replaces dataList, which the adapter was built with, and
 * notifies the adapter.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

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
import com.quarilia.mit_atrade.trapattern.xhbp.adapter.SaleRevokeQueryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 撤单查询
 */
public class RevokeQueryFragment extends BaseFragment {
    private static final String TAG = AppLog.simpleNameOf(RevokeQueryFragment.class, true);
    private View rootView;
    private PullToRefreshListView listView;
    private SaleRevokeQueryAdapter<Map<String, String>> adapter;
    private HistoryTask task;
    /**
     * Default entry from ATradeApp.patternRegistry, read by the background task to fill the
     * request.
     */
    private TradeRecord account;
    private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    /**
     * Last requested page. onCreateView sets it to 0 and pre-increments it, so the first request
     * is page 1.
     */
    int pageNo = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        this.account = ATradeApp.patternRegistry.getDefaultEntry();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.sale_trade_revoke_query, container, false);
        this.adapter = new SaleRevokeQueryAdapter<Map<String, String>>(this.context, this.dataList);
        (this.listView = (PullToRefreshListView) this.rootView.findViewById(R.id.tzp_subscribe_listview)).setAdapter(this.adapter);
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView.setOnRefreshListener(new QueryRefreshListener(this));
        RevokeQueryFragment.this.pageNo = 0;
        this.loadPage(++RevokeQueryFragment.this.pageNo);
        return this.rootView;
    }

    @Override
    protected final void loadData() {
    }

    /**
     * A new request while a task is RUNNING is only logged and dropped. A FINISHED task is
     * replaced, because an AsyncTask instance can run only once.
     */
    final void loadPage(int pageIndex) {
        if(this.task == null) {
            this.task = new HistoryTask();
        }

        if(CommonUtils.isNetworkAvailable(this.context)) {
            if(this.task.getStatus() == AsyncTask.Status.PENDING) {
                this.task.execute(String.valueOf(pageIndex));
            } else if(this.task.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug(TAG, "mGetHisDealTask() is running");
            } else if(this.task.getStatus() == AsyncTask.Status.FINISHED) {
                this.task = new HistoryTask();
                this.task.execute(String.valueOf(pageIndex));
            }
        } else {
            // Without network the refresh is ended and pageNo is rolled back. For example, a
            // pull-up from page 2 passes 3, pageNo is reset to 2, and the next pull asks for 3
            // again.
            this.showToast(R.string.network_except);
            this.listView.onRefreshComplete();
            this.pageNo = pageIndex - 1;
        }
    }

    private final class HistoryTask extends AsyncTask<String, Integer, Map<String, Object>> {
        private HistoryTask() {
        }

        @Override
        protected final Map<String, Object> doInBackground(String ... params) {
            // The request parameters TRADERNO and TRADEPWD come from the account's getTradeTime
            // and getBuyOrSell values.
            Map<String, String> context = new HashMap<>();
            context.put("TRADERNO", RevokeQueryFragment.this.account.getTradeTime());
            context.put("TRADEPWD", RevokeQueryFragment.this.account.getBuyOrSell());
            return new XhbpRequestAdapter().queryQuotes(context);
        }

        @Override
        protected final void onPostExecute(Map<String, Object> context) {
            super.onPostExecute(context);
            AppLog.logDebug(TAG,
                    JsonUtil.formatJson(context.toString(), "  "));
            // The refresh ends before the result is checked, so a failed response also stops the
            // indicator.
            RevokeQueryFragment.this.listView.onRefreshComplete();
            if(CommonUtils.isStateOk(context)) {
                List<Map<String, String>> listInfo = (ArrayList<Map<String, String>>) context.get("DATAS");
                // A null or empty DATAS list keeps the previous rows and shows no_data. Otherwise
                // the old rows are replaced by only the STATUS "D" rows: five rows with two marked
                // D leave two, and zero matches empty the list and show no_data.
                if(listInfo != null && listInfo.size() > 0) {
                    RevokeQueryFragment.this.dataList.clear();
                    for(int i = 0; i < listInfo.size(); i++) {
                        Map<String, String> itemInfo = listInfo.get(i);
                        if("D".equals(itemInfo.get("STATUS"))) {
                            RevokeQueryFragment.this.dataList.add(listInfo.get(i));
                        }
                    }

                    RevokeQueryFragment.this.adapter.notifyDataSetChanged();
                    if(RevokeQueryFragment.this.dataList.size() == 0) {
                        RevokeQueryFragment.this.showToast(R.string.no_data);
                    }
                } else {
                    RevokeQueryFragment.this.showToast(R.string.no_data);
                }
            } else {
                RevokeQueryFragment.this.errorMsgHandler.handleResponse(null, RevokeQueryFragment.this.context, context, true);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }
}
