/*
 * Shows history orders in a pull-to-refresh list. onCreateView builds the adapter over orders and
 * calls loadData, which starts a HistoryLoadThread; that thread hands its result to handleOrders,
 * which refills orders and posts HistoryUpdateRunnable or HistoryMessageRunnable. Between onResume
 * and onPause the fragment binds BackGoService and listens for local socket broadcasts. doRevoke
 * disables the revoke button and starts HistoryRevokeThread. The worker threads share tradeApi,
 * loading, orders and adapter with the UI thread through package-private fields.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trademarket.TradeApi;
import com.quarilia.mit_atrade.trademarket.activity.AtyRevokedHistory;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterUnfilledOrderList;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class HistoryOrderList extends BaseFragment {

    public static final String TAG = HistoryOrderList.class.getSimpleName();

    /**
     * Created in onCreate; HistoryLoadThread also creates one if it finds the field null.
     */
    TradeApi tradeApi;
    boolean loading;

    AdapterUnfilledOrderList adapter;
    /**
     * Backing list of the adapter. handleOrders replaces its contents in place, so the adapter
     * keeps seeing the same list object.
     */
    ArrayList<Map<String, String>> orders;

    View emptyView;

    private IntentFilter filter;
    private Intent serviceIntent;
    private LocalBroadcastManager broadcastManager;

    private OrderPushReceiver receiver;
    /**
     * Holds the service interface while bound. It is null before the first connection and after a
     * disconnect.
     */
    IBackService backService;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "后台服务断开");
            backService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "后台服务连接建立");
            backService = IBackService.Stub.asInterface(service);
            // 查询最新的行情数据, after 500 ms on this thread, so the main thread is not held
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // 延迟500毫秒
                        Thread.currentThread().sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The field is read again after the wait, since onServiceDisconnected may have
                    // cleared it in the meantime; a null field only produces a log line.
                    try {
                        // 查询所有行情
                        if (backService != null)
                            backService.sendMessage("getAllWaresMarket");
                        else
                            Log.i(TAG, "iBackService is null .");
                    } catch (RemoteException e) {
                        Log.i(TAG, "2、行情订阅品种异常========>");
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    };

    @BindView(R.id.lv_content)
    PullToRefreshListView mLvContent;
    @BindView(R.id.tv_view_history)
    TextView mTvViewHistory;
    @BindView(R.id.btn_revoke)
    Button mBtnReoke;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;


    public HistoryOrderList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeApi = new TradeApi();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_unfilled_order, null);
        ButterKnife.bind(this, view);
        emptyView = inflater.inflate(R.layout.listview_no_data_layout, null);
        orders = new ArrayList<>();
        adapter = new AdapterUnfilledOrderList(getActivity(), orders);
        adapter.hideCheckBoxes();
        mLvContent.setAdapter(adapter);
        mLvContent.setOnItemClickListener(new HistoryItemClickListener(this));
        mLvContent.setOnRefreshListener(new HistoryRefreshListener(this));

        llBottom.setVisibility(View.GONE);

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        receiver = new OrderPushReceiver();
        serviceIntent = new Intent(getContext(), BackGoService.class);
        filter = new IntentFilter();
        filter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION"); // 监听接收 返回心跳包 的广播
        filter.addAction("SOCKET_PUSH_DATA_ACTION"); // 监听接收推送实时行情的广播
        filter.addAction("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION"); // 监听接收推送分时K线图积分详情的广播
        filter.addAction("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION"); // 监听接收推送日K线图积分详情的广播
        filter.addAction("SOCKET_PUSH_DEALS_DATA_ACTION"); // 监听接收推送成交单的广播

        stopped = true;

        // loadData starts the first load only if visible is also true; stopped was set just above
        // for that guard.
        loadData();
        return view;
    }

    @Override
    public void onResume() {
        // Registers the receiver and binds BackGoService, and onPause undoes both, so pushes and
        // the connection exist only while the fragment is resumed. BIND_AUTO_CREATE starts the
        // service if it is not already running.
        super.onResume();
        // 注册广播
        broadcastManager.registerReceiver(receiver, filter);
        Log.i(TAG, "bindService is called .");
        getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // unbindService does not call onServiceDisconnected, so backService keeps its last value
        // until the next connection.
        getActivity().unbindService(serviceConnection);
        broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    protected final void loadData() {
        // visible and stopped come from the base fragment, and both must be true for a load thread
        // to start. A pull-down also comes through here.
        if (visible && stopped) {
            new HistoryLoadThread(this).start();
        }
    }

    /**
     * Runs on the UI thread, handed the load thread's result. "000000" marks success. Any other code
     * logs and toasts msg, and orders is left unchanged.
     */
    void handleOrders(Map<String, String> result) {
        // The screen may have been left after the load thread posted this.
        if (getActivity() == null) {
            return;
        }
        if ("000000".equals(result.get("result"))) {
            ArrayList<Map<String, String>> newDataList = new ArrayList<>();
            // "data" may be absent or the literal text "null". Either way newDataList stays empty,
            // so a successful response with no data empties orders.
            if (result.get("data") != null && !"null".equals(result.get("data"))) {
                Map<String, String> data = JsonUtil.parseMap(result.get("data"));
                // Rows come from the "DATA" key as a JSON array string, and each element becomes
                // one row map. For example, [{"ORDNO":"1"},{"ORDNO":"2"}] yields two rows.
                String orderBodies = data.get("DATA");
                if (orderBodies != null) {
                    try {
                        JSONArray dataArray = new JSONArray(orderBodies);
                        for (int i = 0; i < dataArray.length(); i++)
                            newDataList.add(JsonUtil.toMap(dataArray.getJSONObject(i)));
                    } catch (JSONException e) {
                        // A malformed array only prints its trace. Rows parsed before the bad
                        // element are kept and still replace orders.
                        e.printStackTrace();
                    }
                }
            }
            // Cleared and refilled rather than reassigned, because the adapter was built over this
            // same list.
            orders.clear();
            orders.addAll(newDataList);
            // handleOrders already runs on the UI thread, so runOnUiThread runs the update at
            // once.
            getActivity().runOnUiThread(new HistoryUpdateRunnable(this));
        }
        else {
            Log.e(TAG, "getData: " + result.get("msg"));
            getActivity().runOnUiThread(new HistoryMessageRunnable(this, result));
        }
    }

    @OnClick(R.id.tv_view_history)
    public void onViewHistory() {
        Intent intent = new Intent(getContext(), AtyRevokedHistory.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.btn_revoke)
    public void doRevoke() {
        // Disabled so the button cannot be tapped again while HistoryRevokeThread sends requests
        // for the checked rows.
        mBtnReoke.setEnabled(false);
        new HistoryRevokeThread(this).start();
    }

    /**
     * Of the actions in the filter, only SOCKET_PUSH_DATA_ACTION has an effect here: it redraws
     * the list with its current rows.
     */
    private final class OrderPushReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // 接收推送行情
            if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
                Log.d(TAG, "行情更新========>");
                if (adapter != null)
                    synchronized (adapter) {
                        adapter.notifyDataSetChanged();
                    }
            }
        }
    }

}
