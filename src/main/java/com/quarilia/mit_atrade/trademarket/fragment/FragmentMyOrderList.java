/*
 * Shows the user's orders in a pull-to-refresh list. Each row is enriched with a point value
 * looked up by ware id. getData first fills pointByWareId from TradeApi.queryWarePoints, then
 * queries the orders and posts handleResult to the UI thread, which copies each order's matching
 * point into the row. While resumed, the fragment registers a local broadcast receiver and binds
 * BackGoService. It undoes both in onPause. Pushed market data makes the adapter redraw without
 * refetching. Loading starts from onResume through loadData, or through updateData, both only when
 * visible and stopped hold.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trademarket.TradeApi;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterMyOrderList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单列表界面
 */
public class FragmentMyOrderList extends BaseFragment {

    public static final String TAG = FragmentMyOrderList.class.getSimpleName();

    @BindView(R.id.lv_content)
    PullToRefreshListView mLvContent;

    AdapterMyOrderList adapter;
    ArrayList<Map<String, String>> dataList;

    View noDataView;

    /**
     * Set at the start of getData and cleared after the UI posts, so a getData call that sees it
     * set does nothing.
     */
    boolean loading;

    TradeApi tradeApi;

    /**
     * Ware id to point, filled by getData and read by handleResult. It is never cleared, so
     * entries persist across loads, and a repeated WAREID overwrites the earlier point.
     */
    Map<String, String> pointByWareId = new HashMap<>();

    IBackService pushServiceHelper;

    private LocalBroadcastManager broadcastManager;

    private MyOrderPushReceiver receiver;

    private Handler handler3;

    private Intent serviceIntent;

    /**
     * Created with the fragment instance, so the same connection object is passed to both
     * bindService and unbindService.
     */
    private ServiceConnection serviceConnection = new MyOrderListServiceConnection(this);

    private IntentFilter filter;

    static void updateData(FragmentMyOrderList fragment) {
        Log.d(TAG, "upDateData() ");
        // Starts MyOrderListRefreshThread under the same visible and stopped condition that
        // loadData uses.
        if (fragment.visible && fragment.stopped) {
            new MyOrderListRefreshThread(fragment).start();
        }
    }

    // Loads the points per ware first, then the order list; skipped while a previous fetch is still running.
    static void getData(FragmentMyOrderList fragment) {
        if (!fragment.loading) {
            fragment.loading = true;
            // The start task is posted before both queries, so the refresh indicator covers the
            // points fetch as well as the orders fetch.
            fragment.getActivity().runOnUiThread(new MyOrderListStartRefreshTask(fragment));
            if (fragment.tradeApi == null) {
                fragment.tradeApi = new TradeApi();
            }
            // Points are fetched before orders because handleResult reads pointByWareId while
            // building each row.
            Map map = TradeApi.queryWarePoints(new HashMap<>());
            if ("000000".equals(map.get("result"))) {
                if (map.get("data") != null && !"null".equals(map.get("data"))) {
                    Map<String, String> dataMap = JsonUtil.parseMap((String) map.get("data"));
                    if (dataMap.get("DATA") != null) {
                        try {
                            JSONArray array = new JSONArray(dataMap.get("DATA"));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // getString throws JSONException when WAREID or POINT is absent,
                                // which ends the loop. Pairs stored before that point remain in
                                // the map.
                                fragment.pointByWareId.put(jsonObject.getString("WAREID"), jsonObject.getString("POINT"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // A failed points query only posts a toast. Execution still continues to the
                // orders query, and rows then take whatever points remain from earlier loads.
                Log.e(TAG, "getData: " + map.get("msg"));
                Activity failActivity = fragment.getActivity();
                if (failActivity != null) {
                    failActivity.runOnUiThread(new MyOrderListToastRunnable(fragment, map));
                }
            }
            Map orders = TradeApi.queryMyOrders(new HashMap<>());
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // The activity is re-checked inside the runnable because it can detach between
                // posting and running.
                activity.runOnUiThread(() -> {
                    if (fragment.getActivity() != null) {
                        fragment.handleResult(orders);
                    }
                });
                activity.runOnUiThread(new MyOrderListStopLoadTask(fragment));
            }
            // Cleared after both queries. Until then, any other getData call returns without work.
            fragment.loading = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_order, null);

        ButterKnife.bind(this, view);

        // Passed to the adapter, so the rows can send messages back to this fragment's handler.
        handler3 = new MyOrderListHandler(this);

        dataList = new ArrayList<>();
        adapter = new AdapterMyOrderList<>(getActivity(), dataList, handler3);
        mLvContent.setAdapter(adapter);

        mLvContent.setOnItemClickListener(new MyOrderListItemClickListener(this));
        mLvContent.setOnRefreshListener(new MyOrderListRefreshListener(this));

        noDataView = inflater.inflate(R.layout.listview_no_data_layout, null);

        tradeApi = new TradeApi();

        stopped = true;

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        receiver = new FragmentMyOrderList.MyOrderPushReceiver();
        serviceIntent = new Intent(getContext(), BackGoService.class);

        // Five actions are registered, but MyOrderPushReceiver reacts only to
        // SOCKET_PUSH_DATA_ACTION.
        filter = new IntentFilter();
        filter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        filter.addAction("SOCKET_PUSH_DATA_ACTION");
        filter.addAction("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION");
        filter.addAction("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
        filter.addAction("SOCKET_PUSH_DEALS_DATA_ACTION");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receiver registration and the service binding are made here and reversed in onPause, so
        // they stay paired across each resume and pause.
        broadcastManager.registerReceiver(this.receiver, this.filter);
        Log.i(TAG, "bindService is called .");
        getActivity().bindService(this.serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);//BIND_AUTO_CREATE表示如果服务不存在，将绑定对象创建。
        // Loading is triggered on every resume, not from onCreateView.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unbindService(this.serviceConnection);
        broadcastManager.unregisterReceiver(this.receiver);
    }

    @Override protected final void loadData() {
        if (visible && stopped) {
            new MyOrderListLoadThread(this).start();
        }
    }

    private void handleResult(Map<String, String> respMap) {
        if ("000000".equals(respMap.get("result"))) {
            ArrayList<Map<String, String>> list = new ArrayList<>();
            if (respMap.get("data") != null && !"null".equals(respMap.get("data"))) {
                Map<String, String> dataMap = JsonUtil.parseMap(respMap.get("data"));
                if (dataMap.get("DATA") != null) {
                    try {
                        JSONArray array = new JSONArray(dataMap.get("DATA"));
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> map = JsonUtil.toMap(array.getJSONObject(i));
                            // Joins the order to its point by WARE_ID. For example, with
                            // pointByWareId {"W1"="5"}, an order whose WARE_ID is "W1" gets POINT
                            // "5". An id with no entry gets POINT null.
                            map.put("POINT", pointByWareId.get(map.get("WARE_ID")));
                            list.add(map);
                        }
                    } catch (JSONException e) {
                        // A failure keeps the rows parsed before it. Those rows still replace
                        // dataList below.
                        e.printStackTrace();
                    }
                }
            }
            this.dataList.clear();
            this.dataList.addAll(list);
            // handleResult runs inside a UI-thread runnable, so this refresh executes at once.
            getActivity().runOnUiThread(new MyOrderListRefreshRunnable(this));
        } else {
            Log.e(TAG, "getData: " + respMap.get("msg"));
            getActivity().runOnUiThread(new MyOrderListErrorRunnable(this, respMap));
        }
    }

    /**
     * 内部类，用于监听推送过来的行情数据变动
     */
    private final class MyOrderPushReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent data) {
            // The other four registered actions reach this method but are ignored. The redraw runs
            // under the adapter's monitor, and no data is refetched.
            if (data.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
                Log.d(TAG, "行情更新========>");
                if (adapter != null) {
                    synchronized (adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
