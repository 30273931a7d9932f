/*
 * Shows one of three query result lists, chosen by the queryType passed to the constructor: types
 * 0 and 2 load one full list, and type 1 loads pages of 12 rows. onActivityCreated sets the column
 * titles, adapter, pull mode and sort keys for that type, then calls requestData. requestData runs
 * QueryTask off the UI thread, and QueryTask merges its DATAS rows into dataList. pageNo and
 * sortState are package fields that PageRefreshListener and the sort click listeners change before
 * they call back into this fragment. An AsyncTask runs only once, so requestData replaces a
 * finished QueryTask with a new one.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;
import com.quarilia.mit_atrade.trapattern.jq.adapter.QueryAgentAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.QueryRevokeAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.QueryTransferAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 查询界面。
 *
 */
@SuppressLint("ValidFragment")
public class JqTradeQueryFragment extends BaseFragment {

    private static final String logTag = AppLog.simpleNameOf(JqTradeQueryFragment.class, true);

    /**
     * Sent as ROWS only for queryType 1, the paged query.
     */
    private static String pageSize = "12";

    private JqTradeApi tradeApi;

    private Context activityContext;

    /**
     * Created in onCreate and replaced by requestData after it finishes, since each AsyncTask
     * instance can execute only once.
     */
    private QueryTask queryTask;

    /**
     * 刷新列表视图
     */
    private PullToRefreshListView refreshListView;

    private ProgressBar progressBar;

    private Button titleButtonOne;

    private Button titleButtonTwo;

    private Button titleButtonThree;

    private Button titleButtonFour;

    /**
     * 第一列排序按钮
     *
     */
    ImageButton sortButtonOne;

    /**
     * 第二列排序按钮
     *
     */
    ImageButton sortButtonTwo;

    /*
     * 排序状态
     *
     */
    int sortState;

    /*
     * 第一列排序字段
     *
     */
    String sortKeyOne;

    /*
     * 第二列排序字段
     *
     */
    String sortKeyTwo;

    /**
     * 判断查询类型
     * <p>0 撤单查询 1 委托查询 2 转让查询</p>
     *
     */
    private int queryType = 0;

    /**
     * 列表视图排序按钮容器
     *
     */
    View[] sortViews;

    /**
     * 页码号
     *
     */
    int pageNo = 1;

    /**
     * 数据列表
     *
     */
    private ArrayList<Map<String, String>> dataList = new ArrayList<>();

    /**
     * 列表视图数据适配器
     *
     */
    ListBaseAdapter<Map<String, String>> adapter;

    /**
     * 查询类型构造方法
     *
     * @param queryType 查询类型
     */
    public JqTradeQueryFragment(int queryType) {
        // Only 0, 1 and 2 get titles, an adapter and sort keys in onActivityCreated; any other
        // value leaves adapter and sortKeyOne null.
        this.queryType = queryType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeApi = new JqTradeApi();
        // Kept for the network check and the error handler, both of which run after onCreate.
        activityContext = this.getActivity();
        queryTask = new QueryTask();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.jq_trade_query_results, viewGroup, false);

        progressBar = (ProgressBar) view.findViewById(R.id.jq_query_result_progressbar);
        titleButtonOne = (Button) view.findViewById(R.id.jq_query_result_title_btn_one);
        titleButtonTwo = (Button) view.findViewById(R.id.jq_query_result_title_btn_two);
        titleButtonThree = (Button) view.findViewById(R.id.jq_query_result_title_btn_three);
        titleButtonFour = (Button) view.findViewById(R.id.jq_query_result_title_btn_four);
        sortButtonOne = (ImageButton) view.findViewById(R.id.jq_query_result_sort_ibt_one);
        sortButtonTwo = (ImageButton) view.findViewById(R.id.jq_query_result_sort_ibt_two);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.jq_query_result_ptr_lv);

        // refreshListener is assigned in its field initializer, so it already exists when
        // onCreateView runs.
        refreshListView.setOnRefreshListener(refreshListener);

        return view;
    }

    /**
     * 刷新监听
     *
     */
    PullToRefreshBase.OnRefreshListener2 refreshListener = new PageRefreshListener(this);

    @Override
    protected final void loadData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        switch (queryType) {
            case 0: // 撤单查询
                titleButtonOne.setText("委托编号");
                titleButtonTwo.setText("商品");
                titleButtonThree.setText("价格/数量");
                titleButtonFour.setText("撤单时间");
                adapter = new QueryRevokeAdapter(this.getActivity(), dataList);
                // Pull refresh is off for the revoke and transfer queries; they load once when the
                // view is set up.
                refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                sortKeyOne = "TRUSTNUM";
                break;
            case 1: // 委托查询
                titleButtonOne.setText("委托编号");
                titleButtonTwo.setText("商品");
                titleButtonThree.setText("委托价/量");
                titleButtonFour.setText("状态");
                adapter = new QueryAgentAdapter(this.getActivity(), dataList);
                // Only the paged order query can be pulled at both ends: pulling down reloads page
                // 1, and pulling up asks for the next page.
                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                sortKeyOne = "TRUSTNUM";
                break;
            case 2: // 转让查询
                titleButtonOne.setText("转让编号");
                titleButtonTwo.setText("商品");
                titleButtonThree.setText("买/卖价");
                titleButtonFour.setText("数量/盈亏");
                adapter = new QueryTransferAdapter(this.getActivity(), dataList);
                refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                sortKeyOne = "S_PRICE";
                // Only the transfer query sets sortKeyTwo; for the other types it stays null and
                // titleButtonFour gets no listener.
                sortKeyTwo = "FLATLOSE";
                break;
            default:
                break;
        }

        // 排序状态初始化
        sortState = 0;
        // The array is kept if onActivityCreated runs again, but its slots are refilled with the
        // current buttons.
        if (sortViews == null) {
            sortViews = new View[2];
        }
        sortViews[0] = sortButtonOne;
        sortViews[1] = sortButtonTwo;

        // Every query type sorts on sortKeyOne from the third title button.
        titleButtonThree.setOnClickListener(new SortOneClickListener(this));
        // 非撤单查询、委托查询 有两列排序按钮
        if (queryType != 0 && queryType != 1) {
            titleButtonFour.setOnClickListener(new SortTwoClickListener(this));
            // hideViews runs at setup only for the transfer query.
            SortTask.hideViews(sortViews);
        }
        // 列表视图绑定数据适配器
        refreshListView.getRefreshableView().setAdapter(adapter);

        // A fresh view always starts at page 1, so the first result replaces dataList for the
        // paged query.
        pageNo = 1;
        requestData();
    }

    View.OnClickListener noopClickListener = new NoopClickListener(this);

    /**
     * 请求服务数据
     *
     */
    final void requestData() {
        if (CommonUtils.isNetworkAvailable(activityContext)) {
            // PENDING runs the task, RUNNING only shows a toast so two queries never overlap, and
            // FINISHED gets a new task.
            if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
                queryTask.execute();
            } else if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
                showToast("请稍后，正在请求...");
            } else if (queryTask.getStatus() == AsyncTask.Status.FINISHED) {
                queryTask = new QueryTask();
                queryTask.execute();
            }
        } else {
            // Without a network no task is started, so the progress bar is not shown.
            showToast(R.string.network_except);
        }
    }

    /**
     * 查询异步任务
     *
     */
    private final class QueryTask extends AsyncTask {

        @SuppressWarnings("unchecked")
        @Override
        protected final Object doInBackground(Object[] objects) {
            // Returned unchanged when queryType matches no case.
            Map<String, Object> result = new HashMap<String, Object>();

            Map<String, String> data = new HashMap<>();
            // Account values are read from the OTC registry entry on each run, so they reflect the
            // entry at query time.
            TradeRecord tr = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.OTC);
            data.put("TRADERID", tr.getAccount());
            data.put("TRADEPWD", tr.getMarket());

            // Paging values are read on the background thread; PageRefreshListener may have
            // changed pageNo just before calling requestData.
            if (queryType == 1) {
                data.put("ROWS", pageSize);
                data.put("PAGE", pageNo + "");
            }

            switch (queryType) {
                case 0: // 撤单查询
                    result = tradeApi.queryFeeDetail(data);
                    break;
                case 1: // 委托查询
                    result = tradeApi.queryAssetSummary(data);
                    break;
                case 2: // 转让查询
                    result = tradeApi.queryDeliveryInfo(data);
                    break;
            }

            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Object o) {
            Map<String, Object> result = (Map<String, Object>) o;
            super.onPostExecute(result);
            // The bar is hidden before the result is checked, so it also hides on failure.
            progressBar.setVisibility(View.GONE);
            if (CommonUtils.isStateOk(result)) {
                AppLog.logDebug(logTag, result.toString());

                ArrayList<Map<String, String>> retList = (ArrayList<Map<String, String>>) result.get("DATAS");
                // For the paged query, page 1 replaces the list and later pages are appended. An
                // empty page steps pageNo back: pulling up from page 3 to 4 with no rows leaves
                // pageNo at 3, so the next pull asks for page 4 again.
                if (queryType == 1) {
                    if (pageNo == 1) dataList.clear();
                    if (retList.size() == 0) pageNo = pageNo - 1;
                    dataList.addAll(retList);
                } else {
                    // Other query types replace the whole list each time.
                    dataList.clear();
                    dataList.addAll(retList);
                }

                adapter.notifyDataSetChanged();
            } else {
               // A failed result leaves dataList and the adapter untouched.
               errorMsgHandler.handleResponse(null, activityContext, result, true);
            }
            // Called on both paths, so the pull indicator stops even after an error.
            refreshListView.onRefreshComplete();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground and pairs with the GONE in
            // onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

}
