/*
 * Shows the user's combos as a read-only list inside the combo page. onCreate picks the default
 * trade record. onCreateView binds dataList to a ComboMyAdapter on a pull-to-refresh list with
 * pulling turned off. onActivityCreated starts QueryMyComboTask once if the network is up. The
 * task sends 011043 off the main thread; on success it refills dataList in place, and on failure
 * it passes the response to the base fragment's errorMsgHandler.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.combo.ComboApi;
import com.quarilia.mit_atrade.trapattern.combo.adapter.ComboMyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的套餐，作为套餐页的子Fragment显示：套餐名称、金额、日期（011043）
 */
public class MyComboFragment
    extends BaseFragment
{
    private static final String LOG_TAG = AppLog.simpleNameOf(MyComboFragment.class, true);

    private PullToRefreshListView listView;

    private ComboMyAdapter adapter;

    /**
     * Created once and never reassigned here, because this list object is handed to the adapter in
     * onCreateView. The task changes its contents instead of replacing it.
     */
    private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

    private TradeRecord tradeRecord;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be set before onActivityCreated starts the task, because doInBackground reads this
        // record on a worker thread.
        tradeRecord = ATradeApp.patternRegistry.getDefaultEntry();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.xg_trade_combo_do, container, false);
        this.listView = (PullToRefreshListView) view.findViewById(R.id.xg_combo_do_lv);
        this.adapter = new ComboMyAdapter(this.getActivity(), this.dataList);
        this.listView.getRefreshableView().setAdapter(adapter);
        // Pull gestures are disabled, and loadData is empty, so the list is filled only by the
        // single query started in onActivityCreated.
        this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // With no network the list stays empty and only a toast is shown; nothing here retries
        // later.
        if (CommonUtils.isNetworkAvailable(this.context))
        {
            new QueryMyComboTask().execute();
        } else
        {
            showToast(R.string.network_except);
        }
    }

    @Override
    protected final void loadData()
    {
    }

    /**
     * 查询我的套餐
     */
    private final class QueryMyComboTask
        extends AsyncTask<Void, Void, Map<String, Object>>
    {
        @Override
        protected final Map<String, Object> doInBackground(Void... params)
        {
            Map<String, String> tradeParams = new HashMap<String, String>();
            tradeParams.put("TRADERID", tradeRecord.getAccount());
            tradeParams.put("TRADEPWD", tradeRecord.getMarket());
            return new ComboApi().request011043(tradeParams);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Map<String, Object> map)
        {
            // Runs for both outcomes, so the list is taken out of its refreshing state even when
            // the query fails.
            listView.onRefreshComplete();
            if (CommonUtils.isStateOk(map))
            {
                AppLog.logDebug(LOG_TAG, map.toString());
                dataList.clear();
                // Assumes a successful response holds an ArrayList of row maps under DATAS.
                // Clearing first means a second query replaces the rows instead of appending to
                // them.
                dataList.addAll((ArrayList<Map<String, String>>) map.get("DATAS"));
                adapter.notifyDataSetChanged();
            } else
            {
                // A failed state hands the whole response to the shared error handler, and the
                // current rows are left as they are.
                errorMsgHandler.handleResponse(null, context, map, true);
            }
        }
    }
}
