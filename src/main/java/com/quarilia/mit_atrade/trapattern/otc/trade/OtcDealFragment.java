/*
 * Shows the trader's entrust records as a list that can be pulled down to refresh or pulled up to
 * page. onCreateView wires the list, two sort headers and DealRefreshListener, then calls
 * loadData. loadDeals starts a DealLoadTask that queries OtcApi for 40 rows of the current page.
 * On the UI thread, the result either replaces the deals or is appended to them, depending on
 * loadingMore. The package-private fields page, loadingMore, the sort states, buttons and views,
 * dealAdapter and dealHelper are shared with the refresh and sort listeners. Those listeners
 * change the fields and then call loadDeals or start a SortTask.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;
import com.quarilia.mit_atrade.trapattern.otc.adapter.DealAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OTC交易之实际交易：交易
 */
public class OtcDealFragment extends BaseFragment {

    // 交易 Load任务
    private DealLoadTask loadTask;
    private static final String LOG_TAG = AppLog.simpleNameOf(OtcDealFragment.class, true);
    // 列表显示界面
    private PullToRefreshListView dealListView;
    // 顶部按钮
    private Button titleButtonThree, titleButtonFour;
    // 排序按钮
    ImageButton sortButtonThree, sortButtonFour;
    // 排序状态标记
    int sortStateThree, sortStateFour;
    // 排序界面数组
    View[] sortViews;
    // 当前交易者
    private TradeRecord trader;
    // 订单列表数据
    private ArrayList<Map<String, String>> deals;
    // 订单列表适配器
    DealAdapter<Map<String, String>> dealAdapter;
    // 交易辅助类
    OtcTradeRequester dealHelper;
    // 订单分页查询 所在页（用于列表页面更新）
    int page = 1;
    // 默认非"加载更多"状态
    boolean loadingMore = false;

    /**
     * Must run before onCreateView, because loadData there reaches loadDeals and doInBackground,
     * which need loadTask, context and trader set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the inherited field used for the network check, toasts and the Activity cast
        // in onCreateView.
        context = getActivity();

        dealHelper = new OtcTradeRequester();

        // 实际交易者信息
        trader = ATradeApp.patternRegistry.getDefaultEntry();

        // 订单加载任务声明
        loadTask = new DealLoadTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.otc_trade_deal, container, false);

        // 查询结果界面
        dealListView = (PullToRefreshListView) fragmentView.findViewById(R.id.otc_trade_deal_listview);

        // 顶部按钮
        titleButtonThree = (Button) fragmentView.findViewById(R.id.otc_own_deal_title_bt_three);
        titleButtonFour = (Button) fragmentView.findViewById(R.id.otc_own_deal_title_bt_four);

        // 排序按钮
        sortButtonThree = (ImageButton) fragmentView.findViewById(R.id.otc_own_deal_sort_ibt_three);
        sortButtonFour = (ImageButton) fragmentView.findViewById(R.id.otc_own_deal_sort_ibt_four);

        // 加载订单列表
        deals = new ArrayList<Map<String, String>>();
        // The adapter holds the same deals list that onPostExecute clears and fills, so rows
        // change only through that list.
        dealAdapter = new DealAdapter<Map<String, String>>((Activity) context, deals);
        // The ListView receives a SlideExpandableAdapter wrapping dealAdapter, while the sort
        // listeners work on dealAdapter itself.
        this.dealListView.getRefreshableView().setAdapter(
                new com.quarilia.mit_atrade.third.slideexpandable.SlideExpandableAdapter(dealAdapter, (byte) 0));
        // 设置可上拉或下拉刷新
        this.dealListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置刷新监听
        this.dealListView.setOnRefreshListener(new DealRefreshListener(this));

        // 排序按钮状态设置
        sortStateThree = 0;
        // Both columns start at 0, so the first tap on either header sets its state to 1.
        sortStateFour = 0;

        // 初始化排序按钮对象
        if (this.sortViews == null)
            this.sortViews = new View[2];
        // The array is made once but refilled with the current buttons on every onCreateView, so
        // hideViews acts on the views just inflated.
        this.sortViews[0] = this.sortButtonThree;
        this.sortViews[1] = this.sortButtonFour;

        // 设置顶部按钮点击监听
        titleButtonThree.setOnClickListener(new TransNumSortClickListener(this));
        titleButtonFour.setOnClickListener(new FlatDiffSortClickListener(this));

        // 隐藏子项目排序图标集合
        SortTask.hideViews(this.sortViews);

        // stopped is set true so the visible && stopped test in loadData can pass on creation;
        // whether data loads still depends on the inherited visible flag.
        stopped = true;
        loadData();

        return fragmentView;
    }

    /**
     * Method: loadData
     * Description: 加载数据
     */
    @Override
    protected final void loadData() {
        // Reloads with the current page and loadingMore values rather than resetting them, then
        // clears both sort states so the headers match the unsorted data.
        if (visible && stopped) {
            // 加载实际交易记录
            loadDeals();
            // 排序按钮
            this.sortStateThree = 0;
            this.sortStateFour = 0;
            // 重置排序对象
            if (this.sortViews != null)
                SortTask.hideViews(this.sortViews);
        }
    }

    /**
     * Method: loadDeals
     * Description:  加载订单列表
     */
    final void loadDeals() {
        // 查看网络
        boolean flag = CommonUtils.isNetworkAvailable(context);
        // Without a network no task starts; only the toast at the end is shown.
        if (flag) {
            // 异步加载查询下一页数据
            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                // PENDING means the current task was never started, as with the one made in
                // onCreate.
                loadTask.execute();
            } else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                // A request already running is not queued; the user gets a toast, and any page or
                // loadingMore change the caller already made stays set.
                showToast("请稍后，正在请求...");
            } else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                // A finished AsyncTask cannot be executed again, so a new one replaces it before
                // starting.
                loadTask = new DealLoadTask();
                loadTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    // 成交列表请求任务
    private final class DealLoadTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The parameters come from the trader read in onCreate; page is read when the task
            // runs, so it reflects the listener's latest change.
            Map<String, String> pm = new HashMap<String, String>();

            pm.put("TRADERID", trader.name);
            pm.put("TRADERNO", trader.getAccount());
            pm.put("TRADEPWD", trader.getMarket());

            // Page size is fixed at 40 rows, and the first page is requested as PAGE 1.
            pm.put("ROWS", "40");
            // 查询页码
            pm.put("PAGE", String.valueOf(page));

            // The response is returned untyped and cast to Map in onPostExecute.
            return new OtcApi().queryEntrustList(pm);
        }

        @Override
        protected void onPostExecute(Object result) {
            // This runs on the UI thread, which is why deals and the adapter are changed only
            // here.
            Map r = (Map) result;
            super.onPostExecute(r);

            AppLog.logDebug(LOG_TAG, JsonUtil.formatJson(r.toString(), "  "));

            // The pull indicator is stopped before any result check, so it ends after both success
            // and error responses.
            dealListView.onRefreshComplete();

            // 成功
            if (CommonUtils.isStateOk(r)) {
                if (r != null && r.size() > 0) {
                    List<Map<String, String>> temp = (ArrayList<Map<String, String>>) r.get("DATAS");
                    // 后续交易没数据了
                    if (loadingMore && (temp.size() <= 0)) {
                        // For example, on page 3 a pull-up sets page to 4; if page 4 returns no
                        // rows, page goes back to 3 so the next pull-up asks for 4 again.
                        page--;
                        showToast("加载完毕");
                    } else {
                        // 后续交易
                        if (!loadingMore)
                            deals.clear();
                        // Reached for a refresh, which has just cleared deals, or for a next page
                        // with rows; a refresh with zero rows leaves the list empty.
                        if (temp.size() > 0)
                            deals.addAll(temp);
                        // Because the adapter shares the deals list, this notification is what
                        // redraws the changed rows.
                        dealAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // 统一处理错误返回
                errorMsgHandler.handleResponse(null, context, r, true);
            }
        }

    }

}
