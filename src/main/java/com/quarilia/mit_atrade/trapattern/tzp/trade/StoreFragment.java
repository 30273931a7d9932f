/*
 * Shows the account's funds summary and its holdings list. Each is fetched from TzpApi on a
 * background AsyncTask and bound to the views on the main thread. onActivityCreated starts both
 * requests, and the pull-to-refresh listener repeats them. A task that is still running is not
 * started twice, and a finished one is replaced, because an AsyncTask instance runs only once. The
 * three column sort states are package-private so the click listeners can set them. After each
 * holdings reload, the one active sort is applied again to the new rows through SortTask.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.tzp.TzpApi;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.StoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 持仓查询界面
 */
public class StoreFragment extends BaseFragment {
    private final static String LOG_TAG = AppLog.simpleNameOf(StoreFragment.class, true);
    private View rootView;
    private TextView moneyRemainView;
    private TextView enableMoneyView;
    private TextView newMarketValView;
    private TextView assetsSumView;
    private PullToRefreshListView listView;
    private Button titleBtnTwo;
    private Button titleBtnThree;
    private Button titleBtnFour;
    /**
     * These are the arrow icons beside the second, third and fourth column titles; the listeners
     * and the reload code set their image and visibility.
     */
    ImageButton sortBtnTwo;
    ImageButton sortBtnThree;
    ImageButton sortBtnFour;
    /**
     * Sort state per column: 0 is unsorted, 1 ascending and 2 descending. Each listener zeroes the
     * other two, so at most one state is non-zero after a click.
     */
    int canNumSortState;
    int costPriceSortState;
    int floatSortState;
    /**
     * Shared with the click listeners, which pass it to each LoadTask.
     */
    ListBaseAdapter<Map<String, String>> adapter;
    /**
     * Backing rows for the adapter; reloads replace its contents in place rather than assigning a
     * new list.
     */
    private ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    /**
     * Holds the three arrow buttons in column order, so SortTask.hideViews can be given all of
     * them at once.
     */
    View[] sortArrowViews;
    //用户信息
    private TradeRecord userInfo;
    private FundsDetailTask fundsDetailTask;
    private OwnDetailTask ownDetailTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The default registry entry supplies the account values that both requests send; it is
        // read once here.
        userInfo = ATradeApp.patternRegistry.getDefaultEntry();
        // Both tasks are created once per fragment; onActivityCreated and loadOwnDetail swap in
        // new instances after they finish.
        fundsDetailTask = new FundsDetailTask();
        ownDetailTask = new OwnDetailTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tzp_trade_store, container, false);
        enableMoneyView = (TextView)rootView.findViewById(R.id.tzp_store_tv_enablemoney);
        moneyRemainView = (TextView)rootView.findViewById(R.id.tzp_store_tv_moneyremain);
        newMarketValView = (TextView)rootView.findViewById(R.id.tzp_store_tv_newmarketval);
        assetsSumView = (TextView)rootView.findViewById(R.id.tzp_store_tv_assetssum);
        listView = (PullToRefreshListView)rootView.findViewById(R.id.tzp_store_listview);//持仓信息
        titleBtnTwo = (Button)rootView.findViewById(R.id.tzp_store_title_bt_two);
        titleBtnThree = (Button)rootView.findViewById(R.id.tzp_store_title_bt_three);
        titleBtnFour = (Button)rootView.findViewById(R.id.tzp_store_title_bt_four);
        sortBtnTwo = (ImageButton)rootView.findViewById(R.id.tzp_store_sort_ibt_two);
        sortBtnThree = (ImageButton)rootView.findViewById(R.id.tzp_store_sort_ibt_three);
        sortBtnFour = (ImageButton)rootView.findViewById(R.id.tzp_store_sort_ibt_four);
        // The adapter is attached to the inner ListView that getRefreshableView returns, and only
        // a pull from the top triggers a refresh.
        adapter = new StoreAdapter(getActivity(), dataList);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new StoreRefreshListener(this));

        // Each new view starts with no column sorted, so the arrows are hidden and no sort is
        // applied again on the first reload.
        canNumSortState = 0;
        costPriceSortState = 0;
        floatSortState = 0;
        // The array is allocated once and then refilled with the current view's buttons, since
        // onCreateView inflates new views each time it runs.
        if (sortArrowViews == null) {
            sortArrowViews = new View[3];
        }
        sortArrowViews[0] = sortBtnTwo;
        sortArrowViews[1] = sortBtnThree;
        sortArrowViews[2] = sortBtnFour;
        // The second, third and fourth titles sort by CANSNUM, COSTPRICE and BSFLOAT respectively.
        titleBtnTwo.setOnClickListener(new CanNumSortListener(this));
        titleBtnThree.setOnClickListener(new CostPriceSortListener(this));
        titleBtnFour.setOnClickListener(new FloatSortListener(this));

        SortTask.hideViews(sortArrowViews);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The funds summary is requested here, when the screen opens and again on each pull
        // (StoreRefreshListener), followed by the holdings.
        if (CommonUtils.isNetworkAvailable(context)) {
            // PENDING means the task has never run, so it is executed. RUNNING means a request is
            // already in flight, so it is only logged. FINISHED means the instance cannot be
            // executed again, so a new task replaces it.
            if (fundsDetailTask.getStatus() == AsyncTask.Status.PENDING) {
                fundsDetailTask.execute();
            } else if (fundsDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug(LOG_TAG, "startGetFundsDetail() is running");
            } else if (fundsDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
                fundsDetailTask = new FundsDetailTask();
                fundsDetailTask.execute();
            }
        } else {
            // Without a network only a toast is shown, and the funds views keep their previous
            // text.
            showToast(R.string.network_except);
        }

        // The holdings request runs in either case, because loadOwnDetail performs its own network
        // check.
        loadOwnDetail();
    }

    /**
     * Requests the holdings list, with the same pending, running and finished handling as the
     * funds task.
     */
    final void loadOwnDetail() {
        // For example, a pull while the holdings request is still in flight only logs, so the list
        // is not loaded twice and the running request's result is the one shown.
        if (CommonUtils.isNetworkAvailable(context)) {
            if (ownDetailTask.getStatus() == AsyncTask.Status.PENDING) {
                ownDetailTask.execute();
            } else if (ownDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug(LOG_TAG, "startGetOwnDetail() is running");
            } else if (ownDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
                ownDetailTask = new OwnDetailTask();
                ownDetailTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    @Override
    protected final void loadData() {

    }

    /**
     * 持仓查询
     */
    private final class OwnDetailTask extends
            AsyncTask<Object, Object, Object> {
        @Override
        protected final Object doInBackground(
                Object[] params) {
            // Runs off the main thread: the account and market values of userInfo are posted as
            // TRADERID and TRADEPWD, and the raw result of invoke1008 is handed to onPostExecute.
            Map<String, String> postData = new HashMap<String, String>();
            postData.put("TRADERID", userInfo.getAccount());
            postData.put("TRADEPWD", userInfo.getMarket());
            TzpApi tzpApi = new TzpApi();
            return tzpApi.invoke1008(postData);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Object result) {
            // The result is expected to be a Map whose "DATAS" entry carries the holdings rows
            // when the state check passes.
            Map<String, Object> resultMap = (Map<String, Object>) result;
            super.onPostExecute(resultMap);
            // Runs on the main thread. The pull animation is stopped before the state check below,
            // so it also ends when the response reports failure.
            AppLog.logDebug(LOG_TAG, JsonUtil.formatJson(resultMap.toString(), "  "));
            // 停止刷新动画
            listView.onRefreshComplete();
            if (CommonUtils.isStateOk(resultMap)) {
                AppLog.logDebug(LOG_TAG, resultMap.toString());
                ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) resultMap
                        .get("DATAS");
                // Rows are replaced in place. An empty DATAS list empties the display, and a list
                // of 5 rows replacing 8 leaves exactly 5.
                dataList.clear();
                dataList.addAll(list);
                adapter.notifyDataSetChanged();

                // The new rows replace any sorted order, so the column sort the user last chose is
                // applied again with the same direction and arrow. Only the first non-zero state
                // is applied, checked in the order CANSNUM, COSTPRICE, BSFLOAT. For example,
                // costPriceSortState 2 sorts COSTPRICE descending and shows a down arrow on
                // sortBtnThree.
                if (canNumSortState != 0 || costPriceSortState != 0 || floatSortState != 0) {
                    if (canNumSortState != 0) {
                        SortTask.hideViews(sortArrowViews);
                        if (canNumSortState != 0) {
                            LoadTask task = null;
                            // Ascending passes SORT_ASCENDING and descending passes SORT_DESCENDING to
                            // LoadTask, the same mapping the sort listeners use.
                            if (canNumSortState == 1) { // 升序
                                sortBtnTwo.setImageResource(R.drawable.ic_arrow_up);
                                sortBtnTwo.setVisibility(View.VISIBLE);
                                task = new LoadTask(LoadTask.SORT_ASCENDING, "CANSNUM", adapter);
                            } else { // 降序
                                sortBtnTwo.setImageResource(R.drawable.ic_arrow_down);
                                sortBtnTwo.setVisibility(View.VISIBLE);
                                task = new LoadTask(LoadTask.SORT_DESCENDING, "CANSNUM", adapter);
                            }
                            new SortTask().execute(task);
                        }
                    } else if (costPriceSortState != 0) {
                        SortTask.hideViews(sortArrowViews);
                        if (costPriceSortState != 0) {
                            LoadTask task = null;
                            if (costPriceSortState == 1) { // 升序
                                sortBtnThree.setImageResource(R.drawable.ic_arrow_up);
                                sortBtnThree.setVisibility(View.VISIBLE);
                                task = new LoadTask(LoadTask.SORT_ASCENDING, "COSTPRICE", adapter);
                            } else { // 降序
                                sortBtnThree.setImageResource(R.drawable.ic_arrow_down);
                                sortBtnThree.setVisibility(View.VISIBLE);
                                task = new LoadTask(LoadTask.SORT_DESCENDING, "COSTPRICE", adapter);
                            }
                            new SortTask().execute(task);
                        }
                    } else if (floatSortState != 0) {
                        SortTask.hideViews(sortArrowViews);
                        if (floatSortState != 0) {
                            LoadTask task = null;
                            if (floatSortState == 1) { // 升序
                                sortBtnFour.setImageResource(R.drawable.ic_arrow_up);
                                sortBtnFour.setVisibility(View.VISIBLE);
                                task = new LoadTask(LoadTask.SORT_ASCENDING, "BSFLOAT", adapter);
                            } else { // 降序
                                sortBtnFour.setImageResource(R.drawable.ic_arrow_down);
                                sortBtnFour.setVisibility(View.VISIBLE);
                                task = new LoadTask(LoadTask.SORT_DESCENDING, "BSFLOAT", adapter);
                            }
                            new SortTask().execute(task);
                        }
                    }
                }
            } else {
                // When the state check fails, the list keeps its previous rows and the shared
                // error handler reports the response.
                errorMsgHandler.handleResponse(null, context, resultMap, true);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * 资金明细查询接口
     */
    private final class FundsDetailTask extends
            AsyncTask<Object, Object, Object> {
        @Override
        protected final Object doInBackground(
                Object[] params) {
            // Posts the same two userInfo values as the holdings request, but to invoke1012.
            Map<String, String> postData = new HashMap<String, String>();
            postData.put("TRADEPWD", userInfo.getMarket());
            postData.put("TRADERID", userInfo.getAccount());
            TzpApi tzpApi = new TzpApi();
            return tzpApi.invoke1012(postData);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> resultMap = (Map<String, Object>) result;
            super.onPostExecute(resultMap);
            // Only the first row of DATAS is read, and an empty list leaves all four summary views
            // unchanged.
            if (CommonUtils.isStateOk(resultMap)) {
                // 成功
                List<Map<String, String>> mapList = (ArrayList<Map<String, String>>) resultMap.get("DATAS");
                if (mapList.size() > 0) {
                    Map<String, String> map = mapList.get(0);
                    // Each of the four fields is written only when its key is present with a
                    // non-null value; otherwise that view keeps its earlier text. For example, a
                    // row without ASSETSSUM updates the other three.
                    if (map.containsKey("ENABLEMONEY") && map.get("ENABLEMONEY") != null) {
                        enableMoneyView.setText(map.get("ENABLEMONEY").toString());
                    }
                    if (map.containsKey("MONEYREMAIN") && map.get("MONEYREMAIN") != null) {
                        moneyRemainView.setText(map.get("MONEYREMAIN").toString());
                    }
                    if (map.containsKey("NEWMARKETVAL") && map.get("NEWMARKETVAL") != null) {
                        newMarketValView.setText(map.get("NEWMARKETVAL").toString());
                    }
                    if (map.containsKey("ASSETSSUM") && map.get("ASSETSSUM") != null) {
                        assetsSumView.setText(map.get("ASSETSSUM").toString());
                    }
                }
            } else {
                // 失败
                errorMsgHandler.handleResponse(null, context, resultMap, true);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }
}
