/*
 * Shows one OTC account's own holdings in three parts: a paged detail list, a summary list and a
 * funds panel. They are kept current by background fetches and by pushed quotes. loadData does its
 * work only while the fragment is visible and stopped is set. It registers the push receiver,
 * binds the background service, starts the first detail fetch and posts the first message to each
 * of two poll handlers. Each fetch is an AsyncTask kept in a field, and a fresh one replaces it
 * once finished. Pushed OTC quotes rewrite matching detail rows in place through updateHoldDiff.
 * Pausing or going invisible removes pending poll messages, unbinds the service and unregisters
 * the receiver.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;
import com.quarilia.mit_atrade.trapattern.otc.adapter.OtcOwnExpandableAdapter;
import com.quarilia.mit_atrade.trapattern.otc.adapter.OtcOwnDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtcOwnTradeFragment extends BaseFragment {

    /**
     * Tag shared with BackServiceConnection, so both classes log under the same name.
     */
    static final String logTag10 = AppLog.simpleNameOf(OtcOwnTradeFragment.class, true);

    /**
     * Sort indicator views for the third and fourth column of each list, two per list. The whole
     * array is hidden through SortTask.hideViews whenever data reloads.
     */
    View[] detailSortButtons;
    View[] collectSortButtons;

    RelativeLayout ownLayoutOne;
    RelativeLayout ownLayoutTwo;

    private ImageButton changeButtonOne;
    private ImageButton changeButtonTwo;

    private Button detailTitleThreeButton;
    private Button detailTitleFourButton;
    private Button collectTitleThreeButton;
    private Button collectTitleFourButton;

    private PullToRefreshListView detailListView;
    private PullToRefreshListView collectListView;

    private TextView fundsUsableText;
    private TextView currentProfitText;
    private TextView riskRatioText;
    private TextView occupancyText;

    ImageButton detailSortThreeButton;
    ImageButton detailSortFourButton;
    ImageButton collectSortThreeButton;
    ImageButton collectSortFourButton;
    /**
     * Both lists are owned by their adapters from onCreateView on. The tasks and the push receiver
     * change them in place, so the list objects must not be replaced, or the adapters would keep
     * showing the old ones.
     */
    private ArrayList<Map<String, String>> detailList;
    private ArrayList<Map<String, String>> collectList;

    OtcOwnDetailAdapter<Map<String, String>> detailAdapter;
    OtcOwnExpandableAdapter<Map<String, String>> collectAdapter;

    /**
     * 账户信息
     */
    TradeRecord account;

    /**
     * 推送服务
     */
    IBackService pushService;
    /**
     * Local broadcast plumbing for pushed socket data, registered in loadData and unregistered in
     * unregisterReceivers.
     */
    private LocalBroadcastManager broadcastManager;
    private IntentFilter pushFilter;
    private PushDataReceiver pushReceiver;
    /**
     * Holds the result of bindService, so unbindService is called only after a bind that
     * succeeded.
     */
    private boolean serviceBound = false;
    private Intent serviceIntent;
    private ServiceConnection serviceConnection = new BackServiceConnection(this);

    /**
     * 刷新任务
     */
    Handler detailRefreshHandler;
    /**
     * The detail handler is driven by message code 0 and the summary handler by code 1.
     * cancelDetailRefresh and cancelCollectRefresh remove exactly those codes, so the codes must
     * stay in step with what the handlers post.
     */
    Handler collectRefreshHandler;
    long refreshInterval = 2000;

    /**
     * 分页加载
     */
    int page = 1;
    /**
     * page is the 1-based page number sent to the detail query, 40 rows per page. When loadingMore
     * is true the next detail result is appended to detailList; when false it replaces the list.
     * OwnListRefreshListener sets both before each fetch.
     */
    boolean loadingMore = false;

    /**
     * One listener instance serves both change buttons.
     */
    View.OnClickListener clickListener = new TabSwitchListener(this);

    FundsSummaryTask fundsTask;
    private DetailListTask detailTask;
    CollectListTask collectTask;

    /**
     * 页面排序定义
     */
    int detailSortIndex;
    int collectSortIndex;
    /**
     * When collectSortPending is set and collectSortField is non-null, each summary refresh
     * re-runs the sort on collectSortField in direction collectSortIndex instead of just notifying
     * the adapter. loadData clears the flag.
     */
    boolean collectSortPending;
    String collectSortField;
    OtcTradeRequester sorter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context comes from BaseFragment. The adapters below cast it to Activity, so this
        // fragment must be attached to an Activity here.
        context = getActivity();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        pushReceiver = new PushDataReceiver();
        serviceIntent = new Intent(getActivity(), BackGoService.class);
        pushFilter = new IntentFilter();
        // Both actions are delivered to the receiver, but only the data action changes rows;
        // heartbeats are only logged.
        pushFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        pushFilter.addAction("SOCKET_PUSH_DATA_ACTION");

        // May be null or have no account number. In that case loadData starts no fetch or polling,
        // and every task sends no request and returns null.
        account = ATradeApp.patternRegistry.getDefaultEntry();
        // Tasks start in PENDING state, so the first start call executes these instances directly.
        fundsTask = new FundsSummaryTask();
        detailTask = new DetailListTask();
        collectTask = new CollectListTask();

        sorter = new OtcTradeRequester();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.otc_trade_own, container, false);

        ownLayoutOne = (RelativeLayout) v.findViewById(R.id.otc_own_layout_one);
        ownLayoutTwo = (RelativeLayout) v.findViewById(R.id.otc_own_layout_two);

        fundsUsableText = (TextView) v.findViewById(R.id.otc_own_funds_tv_useable);
        TextView fundsUsableTitle = (TextView) v.findViewById(R.id.otc_own_funds_tv_useable_title);
        // Appends a full-width colon to the title's existing text.
        fundsUsableTitle.setText(fundsUsableTitle.getText() + "：");
        currentProfitText = (TextView) v.findViewById(R.id.otc_own_funds_tv_currentprofit);
        occupancyText = (TextView) v.findViewById(R.id.otc_own_funds_tv_occupancy);
        TextView occupancyTitle = (TextView) v.findViewById(R.id.otc_own_funds_tv_occupancy_title);
        occupancyTitle.setText(occupancyTitle.getText() + "：");
        riskRatioText = (TextView) v.findViewById(R.id.otc_own_funds_tv_riskratio);

        detailListView = (PullToRefreshListView) v.findViewById(R.id.otc_own_listview_one);
        collectListView = (PullToRefreshListView) v.findViewById(R.id.otc_own_listview_two);

        changeButtonOne = (ImageButton) v.findViewById(R.id.otc_own_change_bt_one);
        changeButtonTwo = (ImageButton) v.findViewById(R.id.otc_own_change_bt_two);

        detailTitleThreeButton = (Button) v.findViewById(R.id.otc_own_detail_title_bt_three);
        detailTitleFourButton = (Button) v.findViewById(R.id.otc_own_detail_title_bt_four);
        detailSortThreeButton = (ImageButton) v.findViewById(R.id.otc_own_detail_sort_ibt_three);
        detailSortFourButton = (ImageButton) v.findViewById(R.id.otc_own_detail_sort_ibt_four);

        collectTitleThreeButton = (Button) v.findViewById(R.id.otc_own_collect_title_bt_three);
        collectTitleFourButton = (Button) v.findViewById(R.id.otc_own_collect_title_bt_four);
        collectSortThreeButton = (ImageButton) v.findViewById(R.id.otc_own_collect_sort_ibt_three);
        collectSortFourButton = (ImageButton) v.findViewById(R.id.otc_own_collect_sort_ibt_four);

        changeButtonOne.setOnClickListener(clickListener);
        changeButtonTwo.setOnClickListener(clickListener);

        detailList = new ArrayList<>();
        collectList = new ArrayList<>();

        // The adapters hold the same list objects that the tasks fill, so notifyDataSetChanged is
        // enough to show new rows.
        detailAdapter = new OtcOwnDetailAdapter<>((Activity) context, detailList);
        collectAdapter = new OtcOwnExpandableAdapter<>((Activity) context, collectList);

        // Each adapter is wrapped in a slide-expandable adapter before it is set on the inner
        // ListView of the pull-to-refresh view.
        detailListView.getRefreshableView()
                .setAdapter(new com.quarilia.mit_atrade.third.slideexpandable.SlideExpandableAdapter(detailAdapter, (byte) 0));
        collectListView.getRefreshableView()
                .setAdapter(new com.quarilia.mit_atrade.third.slideexpandable.SlideExpandableAdapter(collectAdapter, (byte) 0));

        // BOTH enables the pull-down and pull-up gestures, which OwnListRefreshListener turns into
        // page 1 reloads and next-page loads.
        detailListView.setMode(PullToRefreshBase.Mode.BOTH);
        detailListView.setOnRefreshListener(new OwnListRefreshListener(this));

        // The summary list has no pull gestures and changes only through its poll handler and
        // CollectListTask.
        collectListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // 设置排序列表头
        detailSortIndex = 0;
        // The arrays are created once and reused if the view is inflated again, but their slots
        // are always pointed at the newly found buttons.
        if (detailSortButtons == null) {
            detailSortButtons = new View[2];
        }
        detailSortButtons[0] = detailSortThreeButton;
        detailSortButtons[1] = detailSortFourButton;

        // 明细列表指定列排序
        detailTitleThreeButton.setOnClickListener(new HoldNumClickListener(this));
        detailTitleFourButton.setOnClickListener(new HoldDiffClickListener(this));
        SortTask.hideViews(detailSortButtons);

        // 设置排序列表头
        collectSortIndex = 0;
        collectSortPending = false;
        if (collectSortButtons == null) {
            collectSortButtons = new View[2];
        }
        collectSortButtons[0] = collectSortThreeButton;
        collectSortButtons[1] = collectSortFourButton;
        // 指定列排序
        collectTitleThreeButton.setOnClickListener(new CountPriceClickListener(this));
        collectTitleFourButton.setOnClickListener(new HoldDiffSortListener(this));
        SortTask.hideViews(collectSortButtons);

        // Setting stopped lets loadData's guard pass on first creation, provided the fragment is
        // also visible.
        stopped = true;
        loadData();

        return v;
    }

    /**
     * Called from onCreateView and onResume. It does nothing unless both visible and stopped hold.
     */
    @Override
    protected final void loadData() {
        // Each pass registers the receiver and binds the service again; the matching undo is
        // unregisterReceivers, run on pause or when hidden.
        if (visible && stopped) {
            // 注册服务
            broadcastManager.registerReceiver(pushReceiver, pushFilter);
            // A false result leaves serviceBound false, so a later unbindService is skipped.
            serviceBound = getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

            // 刷新状态重置
            collectSortPending = false;

            // Without an account number, nothing is fetched or polled; only the sort indicators
            // are reset.
            if (account != null && account.getAccount() != null) {
                loadOwnDetail();
                // A new PollHandler is built on every pass. cancelDetailRefresh nulls the old one,
                // so stale handlers are not reused.
                detailRefreshHandler = new PollHandler(this);
                Message msgTask = detailRefreshHandler.obtainMessage(0);
                detailRefreshHandler.sendMessage(msgTask);

                startCollectRefresh();
            }

            if (detailSortButtons != null) {
                SortTask.hideViews(detailSortButtons);
            }

            if (collectSortButtons != null) {
                SortTask.hideViews(collectSortButtons);
            }

        }

    }

    /**
     * Delegates to loadData, whose visible and stopped guard decides whether anything restarts.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public final void onInvisible() {
        // onInvisible and onPause run the same teardown: stop both polls, then unbind and
        // unregister.
        super.onInvisible();
        cancelDetailRefresh();
        cancelCollectRefresh();
        unregisterReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelDetailRefresh();
        cancelCollectRefresh();
        unregisterReceivers();
    }

    private void unregisterReceivers() {
        // The receiver is unregistered even when the bind had failed, as long as all three objects
        // exist.
        if (serviceConnection != null && pushReceiver != null && broadcastManager != null) {
            if (serviceBound) {
                getActivity().unbindService(serviceConnection);
                serviceBound = false;
            }
            broadcastManager.unregisterReceiver(pushReceiver);
        }
    }

    /**
     * 取消轮询刷新
     */
    public final void cancelDetailRefresh() {
        // Unlike cancelCollectRefresh, this also drops the handler, so the next loadData creates a
        // new PollHandler.
        if (detailRefreshHandler != null) {
            detailRefreshHandler.removeMessages(0);
        }
        detailRefreshHandler = null;
    }

    /**
     * 启动轮询刷新
     */
    @SuppressLint("HandlerLeak")
    public final void startCollectRefresh() {
        // The summary handler is created once and then reused, since cancelCollectRefresh only
        // removes its pending code 1 messages.
        if (collectRefreshHandler == null) {
            collectRefreshHandler = new WatchdogHandler(this);
        }
        Message msgTask = collectRefreshHandler.obtainMessage(1);
        collectRefreshHandler.sendMessage(msgTask);
    }

    /**
     * 取消刷新
     */
    public final void cancelCollectRefresh() {
        if (collectRefreshHandler != null) {
            collectRefreshHandler.removeMessages(1);
        }
    }

    /**
     * 加载资金信息
     */
    final void startGetFundsDetail() {
        // All three start methods follow the same pattern. Without a network they show a toast and
        // fetch nothing. A PENDING task is executed, a RUNNING one is left alone so two of the
        // same kind never overlap, and a FINISHED one is replaced, because an AsyncTask instance
        // can run only once.
        if (CommonUtils.isNetworkAvailable(context)) {
            if (fundsTask.getStatus() == AsyncTask.Status.PENDING) {
                fundsTask.execute();
            } else if (fundsTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug(logTag10, "startGetFundsDetail() is running");
            } else if (fundsTask.getStatus() == AsyncTask.Status.FINISHED) {
                fundsTask = new FundsSummaryTask();
                fundsTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * 加载汇总列表
     */
    final void startGetOwnCollect() {
        if (CommonUtils.isNetworkAvailable(context)) {
            if (collectTask.getStatus() == AsyncTask.Status.PENDING) {
                collectTask.execute();
            } else if (collectTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug(logTag10, "startGetOwnCollect() is running");
            } else if (collectTask.getStatus() == AsyncTask.Status.FINISHED) {
                collectTask = new CollectListTask();
                collectTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * 加载明细列表
     */
    final void loadOwnDetail() {
        if (CommonUtils.isNetworkAvailable(context)) {
            if (detailTask.getStatus() == AsyncTask.Status.PENDING) {
                detailTask.execute();
            } else if (detailTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug(logTag10, "startGetOwnDetail() is running");
            } else if (detailTask.getStatus() == AsyncTask.Status.FINISHED) {
                detailTask = new DetailListTask();
                detailTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * Rewrites COUNT_PRICE and HOLD_DIFF on each detail row whose WARE_ID equals the quote's
     * WAREID. It needs an entry in basic for that ware with an integer POINT above 0. Example for
     * a buy row (BUY_SALE "1"): HOLD_PRICE 100.5, SALPRICE1 101.0, HOLD_NUM 3, POINT 10 gives
     * (101.0 − 100.5) × 3 × 10 = 15.0, stored as the string "15.0".
     */
    protected static void updateHoldDiff(ArrayList<Map<String, String>> list, Map<String, Object> basic,
            Map<String, String> quote) {
        // With no ware entry, or a POINT of 0 or less, the list is left untouched.
        if (basic.get(quote.get("WAREID")) != null
                && NumberUtil.parseIntValue((String) ((Map) basic.get(quote.get("WAREID"))).get("POINT")) > 0) {
            // The loop does not stop at the first match, so every row of the same ware is updated.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).get("WARE_ID").equals(quote.get("WAREID"))) {
                    // Buy rows are valued at SALPRICE1 and sell rows (BUY_SALE "2") at BUYPRICE1.
                    // A gain on a sell row means the price fell below HOLD_PRICE. Rows with any
                    // other BUY_SALE value are skipped.
                    if ("1".equals(list.get(i).get("BUY_SALE"))) {
                        // 持仓量*（现价-持仓价）*点值
                        Double countPrice = NumberUtil.parseDoubleValue(quote.get("SALPRICE1").toString());
                        Double holdDiff = DecimalMath.multiply2(
                                DecimalMath.multiply2(
                                        DecimalMath.subtract2(countPrice, NumberUtil.parseDoubleValue(list
                                                .get(i).get("HOLD_PRICE"))), NumberUtil.parseIntValue(list
                                                .get(i).get("HOLD_NUM"))), NumberUtil.parseIntValue((String) ((Map) basic
                                                        .get(quote.get("WAREID"))).get("POINT")));
                        list.get(i).put("HOLD_DIFF", String.valueOf(holdDiff));
                        list.get(i).put("COUNT_PRICE", String.valueOf(countPrice));
                    } else if ("2".equals(list.get(i).get("BUY_SALE"))) {
                        // 持仓量*（持仓价-现价）*点值
                        Double countPrice = NumberUtil.parseDoubleValue(quote.get("BUYPRICE1").toString());
                        Double holdDiff = DecimalMath.multiply2(
                                DecimalMath.multiply2(
                                        DecimalMath.subtract2(NumberUtil.parseDoubleValue(list.get(i)
                                                .get("HOLD_PRICE")), countPrice), NumberUtil.parseIntValue(list
                                                        .get(i).get("HOLD_NUM"))), NumberUtil.parseIntValue((String) ((Map) basic
                                                                .get(quote.get("WAREID"))).get("POINT")));
                        list.get(i).put("COUNT_PRICE", String.valueOf(countPrice));
                        list.get(i).put("HOLD_DIFF", String.valueOf(holdDiff));
                    }
                }
            }
        }
    }

    /**
     * 请求资金信息
     */
    private final class FundsSummaryTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected final Map<String, Object> doInBackground(Void... params) {
            // Stays null when the account has no number; onPostExecute then takes its failure
            // branch without showing an error.
            Map<String, Object> query = null;
            Map<String, String> queryParam = new HashMap<>();
            if (account != null && account.getAccount() != null) {
                queryParam.put("TRADERNO", account.getAccount());
                queryParam.put("TRADEPWD", account.getMarket());
                queryParam.put("TRADERID", account.name);

                query = new OtcApi().cancelTodayApply(queryParam);
            }
            return query;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (CommonUtils.isStateOk(result)) {
                // Only the first row of DATAS fills the panel. An empty DATAS list leaves the old
                // values on screen.
                List<Map<String, String>> list = (ArrayList<Map<String, String>>) result.get("DATAS");

                if (list.size() > 0) {
                    Map<String, String> jsonMap = list.get(0);
                    if (jsonMap.containsKey("ENABLE_MONEY") && jsonMap.get("ENABLE_MONEY") != null) {
                        fundsUsableText.setText(jsonMap.get("ENABLE_MONEY").toString());
                    }
                    if (jsonMap.containsKey("END_RIGHT") && jsonMap.get("END_RIGHT") != null) {
                        currentProfitText.setText(jsonMap.get("END_RIGHT").toString());
                    }
                    if (jsonMap.containsKey("TRADE_BAIL") && jsonMap.get("TRADE_BAIL") != null) {
                        occupancyText.setText(jsonMap.get("TRADE_BAIL").toString());
                    }
                    if (jsonMap.containsKey("FUND_RISK") && jsonMap.get("FUND_RISK") != null) {
                        // A FUND_RISK text containing a minus sign is shown green; any other value
                        // is shown red.
                        if (jsonMap.get("FUND_RISK").toString().contains("-")) {
                            riskRatioText.setTextColor(riskRatioText.getResources().getColor(R.color.green));
                        } else {
                            riskRatioText.setTextColor(riskRatioText.getResources().getColor(R.color.red));
                        }
                        riskRatioText.setText(jsonMap.get("FUND_RISK").toString());
                    }
                }
            } else {
                if (result != null) {
                    errorMsgHandler.handleResponse(null, context, result, true);
                }
                // A failed funds query stops the detail poll (code 0), not the summary poll.
                cancelDetailRefresh();
            }
            // The raw result is logged after both the success and the failure branch.
            if (result != null) {
                AppLog.logDebug(logTag10, JsonUtil.formatJson(result.toString(), "  "));
            }

        }
    }

    /**
     * 明细列表
     */
    private final class DetailListTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected final Object doInBackground(Object... params) {
            Map<String, Object> query = null;
            Map<String, String> queryParam = new HashMap<>();

            if (account != null && account.getAccount() != null) {
                queryParam.put("TRADERID", account.name);
                queryParam.put("TRADERNO", account.getAccount());
                queryParam.put("TRADEPWD", account.getMarket());
                // page is read on the background thread when the task runs. The listener must
                // therefore set it before calling loadOwnDetail.
                queryParam.put("ROWS", "40");
                queryParam.put("PAGE", String.valueOf(page));

                query = new OtcApi().queryDeliveryListAlt(queryParam);
            }
            return query;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> map = (Map<String, Object>) result;
            super.onPostExecute(map);
            if (CommonUtils.isStateOk(map)) {
                if (map != null && map.size() > 0) {
                    List<Map<String, String>> detailMapList = (ArrayList<Map<String, String>>) map.get("DATAS");
                    // 首页刷新时重置排序图标
                    if (page == 1 && detailSortButtons != null) {
                        // A first-page load brings fresh server order, so sort indicators from an
                        // earlier column sort are hidden.
                        SortTask.hideViews(detailSortButtons);
                    }
                    // An empty page while loading more steps page back. Example: page 3 returns no
                    // rows, page becomes 2, and the next pull-up asks for page 3 again. An empty
                    // first-page reload still clears the list below.
                    if (loadingMore && detailMapList.size() <= 0) {
                        page--;
                        showToast("加载完毕");
                    } else {
                        // A first-page load replaces the rows; loading more appends to them.
                        if (!loadingMore) {
                            detailList.clear();
                        }
                        detailList.addAll(detailMapList);
                        detailAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (map != null) {
                    AppLog.logDebug(logTag10, JsonUtil.formatJson(map.toString(), "  "));
                }
                // Unlike the other two tasks, the error handler is called here even when the
                // result is null.
                errorMsgHandler.handleResponse(null, context, map, true);
            }
            // Always ends the pull indicator, on success or failure.
            detailListView.onRefreshComplete();
        }
    }

    /**
     * 汇总列表
     */
    private final class CollectListTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected final Object doInBackground(Object... params) {
            Map<String, Object> query = null;
            Map<String, String> queryParam = new HashMap<>();
            if (account != null && account.getAccount() != null) {
                queryParam.put("TRADERNO", account.getAccount());
                queryParam.put("TRADEPWD", account.getMarket());
                queryParam.put("TRADERID", account.name);

                query = new OtcApi().cancelEntrust(queryParam);
            }
            return query;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> map = (Map<String, Object>) result;
            super.onPostExecute(map);
            if (CommonUtils.isStateOk(map)) {
                AppLog.logDebug(logTag10, JsonUtil.formatJson(map.toString(), "  "));
                if (map != null && map.size() > 0) {
                    List<Map<String, String>> dataMapList = (ArrayList<Map<String, String>>) map.get("DATAS");
                    // The summary is not paged, so every refresh replaces the whole list.
                    collectList.clear();
                    collectList.addAll(dataMapList);
                    // With a pending column sort, the adapter is handed to the sort task instead
                    // of being notified here, so the refreshed rows come out in the chosen order.
                    if (collectSortPending && collectSortField != null) {
                        LoadTask loadTask = new LoadTask();
                        sorter.setSortState(loadTask, null, collectSortIndex, collectSortField, collectAdapter);
                        new SortTask().execute(new LoadTask[]{loadTask});
                    } else {
                        collectAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (map != null) {
                    errorMsgHandler.handleResponse(null, context, map, true);
                }
                // A failed summary query stops only the summary poll; detail polling goes on.
                cancelCollectRefresh();
            }
            // Harmless for the summary list, whose pull gestures are disabled.
            collectListView.onRefreshComplete();
        }
    }

    /**
     * 接收广播
     */
    private final class PushDataReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the data action is handled. Heartbeats and any other action are just logged.
            if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
                @SuppressWarnings("unchecked")
                List<SerializableMap> items = (List<SerializableMap>) intent.getSerializableExtra("message");
                if (!CollectionUtils.isEmpty(items)) {
                    for (int i = 0; i < items.size(); i++) {
                        // A quote changes rows only if its MODE is OTC, SALPRICE1 is present and
                        // not "0", BUYPRICE1 is present, and the detail list already has rows.
                        Map<String, String> quote = items.get(i).getMap();
                        // 判断报价内容是否为场外交易
                        if ("OTC".equals(quote.get("MODE")) && !"0".equals(quote.get("SALPRICE1"))
                                && quote.containsKey("SALPRICE1") && quote.get("SALPRICE1") != null
                                && quote.containsKey("BUYPRICE1") && quote.get("BUYPRICE1") != null
                                && detailList != null && detailList.size() > 0) {
                            // Without the shared ware table, no profit can be worked out and the
                            // quote is dropped.
                            if (ATradeApp.wareMap != null) {
                                // Rewriting the rows and notifying the adapter both happen under
                                // the adapter's lock, so both steps run as one unit.
                                synchronized (detailAdapter) {
                                    updateHoldDiff(detailList, ATradeApp.wareMap, quote);
                                    detailAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } else {
                    AppLog.logInfo(logTag10, "2、接受数据为空=====>" + intent);
                }
            } else {
                AppLog.logInfo(logTag10, "2、接受非正式数据=====>" + intent);
            }
        }
    }
}
