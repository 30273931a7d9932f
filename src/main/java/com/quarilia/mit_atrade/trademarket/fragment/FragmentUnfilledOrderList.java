/*
 * Lists the user's unfilled orders, keeping only rows whose STATUS is "A" or "B". It also offers a
 * revoke button and a link to revoke history. onCreateView sets up the list, listeners, broadcast
 * receiver, service intent and filter, then calls loadData, which starts UnfilledLoadThread when
 * visible and stopped both hold. getData runs TradeApi.queryUnfilledOrders on the calling thread,
 * then posts the start runnable, the result handler and the reset runnable to the UI thread in
 * that order. Between onResume and onPause, the fragment holds a BackGoService binding and a local
 * receiver that redraws the adapter on pushed market data.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Unfilled order list screen. Its rows are filtered by STATUS, and revoking runs on a separate
 * thread.
 */
public class FragmentUnfilledOrderList extends BaseFragment {

    public static final String TAG = FragmentUnfilledOrderList.class.getSimpleName();

    AdapterUnfilledOrderList adapter;
    ArrayList<Map<String, String>> dataList;
    TradeApi tradeApi;
    View noDataView;
    /**
     * Set when getData begins and cleared on both exits, so a getData call that sees it set does
     * nothing.
     */
    boolean loading;

    @BindView(R.id.lv_content)
    PullToRefreshListView mLvContent;
    @BindView(R.id.btn_revoke)
    Button mBtnReoke;
    @BindView(R.id.tv_view_history)
    TextView mTvViewHistory;
    IBackService pushServiceHelper;
    private LocalBroadcastManager broadcastManager;
    private UnfilledPushReceiver receiver;
    private Intent serviceIntent;
    /**
     * A single instance is used for both bindService and unbindService, which keeps the two calls
     * paired.
     */
    private ServiceConnection serviceConnection = new UnfilledServiceConnection(this);
    private IntentFilter filter;

    // Fetches the unfilled orders; skipped while a previous fetch is still running.
    static void getData(FragmentUnfilledOrderList fragment) {
        if (!fragment.loading) {
            fragment.loading = true;
            if (fragment.tradeApi == null) {
                fragment.tradeApi = new TradeApi();
            }
            final Activity activity = fragment.getActivity();
            // With no activity attached, nothing can be posted, so loading is reset and the call
            // ends without querying.
            if (activity == null) {
                fragment.loading = false;
                return;
            }
            activity.runOnUiThread(new UnfilledStartRefreshRunnable(fragment));
            // The query runs on the calling thread between the start post and the result post.
            Map result = TradeApi.queryUnfilledOrders(new HashMap<>());
            activity.runOnUiThread(() -> {
                // Guards against the fragment detaching between posting and running. The result is
                // dropped in that case.
                if (fragment.getActivity() != null) {
                    fragment.handleResult(result);
                }
            });
            activity.runOnUiThread(new UnfilledResetRefreshRunnable(fragment));
            fragment.loading = false;
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeApi = new TradeApi();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unfilled_order, null);
        ButterKnife.bind(this, view);

        noDataView = inflater.inflate(R.layout.listview_no_data_layout, null);

        dataList = new ArrayList<>();
        adapter = new AdapterUnfilledOrderList<>(getActivity(), dataList);
        mLvContent.setAdapter(adapter);

        mLvContent.setOnItemClickListener(new UnfilledItemClickListener(this));
        mLvContent.setOnRefreshListener(new UnfilledRefreshListener(this));

        this.broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        this.receiver = new UnfilledPushReceiver();
        this.serviceIntent = new Intent(getContext(), BackGoService.class);

        // Five actions are registered, but UnfilledPushReceiver acts only on
        // SOCKET_PUSH_DATA_ACTION.
        this.filter = new IntentFilter();
        this.filter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        this.filter.addAction("SOCKET_PUSH_DATA_ACTION");
        this.filter.addAction("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION");
        this.filter.addAction("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
        this.filter.addAction("SOCKET_PUSH_DEALS_DATA_ACTION");

        // stopped must be true before loadData, which starts the load thread only when visible is
        // also true.
        stopped = true;

        loadData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration and binding happen on each resume and are reversed in onPause. Unlike
        // FragmentMyOrderList, no load is started here.
        broadcastManager.registerReceiver(this.receiver, this.filter);
        Log.i(TAG, "bindService is called .");
        getActivity().bindService(this.serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);//BIND_AUTO_CREATE表示如果服务不存在，将绑定对象创建。
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unbindService(this.serviceConnection);
        broadcastManager.unregisterReceiver(this.receiver);
    }

    @Override protected final void loadData() {
        if (visible && stopped) {
            new UnfilledLoadThread(this).start();
        }
    }

    private void handleResult(Map<String, String> respMap) {
        // Only the exact result "000000" rebuilds the list. Any other result logs msg and posts
        // UnfilledMessageRunnable, leaving dataList as it was.
        if ("000000".equals(respMap.get("result"))) {
            ArrayList<Map<String, String>> list = new ArrayList<>();
            // Absent data, or the literal string "null", gives an empty list and clears the shown
            // rows.
            if (respMap.get("data") != null && !"null".equals(respMap.get("data"))) {
                Map<String, String> dataMap = JsonUtil.parseMap(respMap.get("data"));
                if (dataMap.get("DATA") != null) {
                    try {
                        JSONArray array = new JSONArray(dataMap.get("DATA"));
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> item = JsonUtil.toMap(array.getJSONObject(i));
                            // Keeps only STATUS "A" or "B". For example, rows with statuses A, C
                            // and B give 2 rows. A missing STATUS is dropped.
                            if ("A".equals(item.get("STATUS")) || "B".equals(item.get("STATUS"))) {
                                list.add(item);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error keeps the rows filtered before it, and those rows still
                        // replace dataList.
                        e.printStackTrace();
                    }
                }
            }

            dataList.clear();
            dataList.addAll(list);
            // Because handleResult already runs on the UI thread, runOnUiThread executes this
            // update immediately.
            getActivity().runOnUiThread(new UnfilledUpdateRunnable(this));
        } else {
            Log.e(TAG, "getData: " + respMap.get("msg"));
            getActivity().runOnUiThread(new UnfilledMessageRunnable(this, respMap));
        }
    }

    @OnClick(R.id.tv_view_history)
    public void onViewHistory() {
        Intent intent = new Intent(getContext(), AtyRevokedHistory.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.btn_revoke)
    public void doRevoke() {
        // The button is disabled before the revoke thread starts, so further taps do nothing while
        // it stays disabled.
        mBtnReoke.setEnabled(false);
        new UnfilledRevokeThread(this).start();
    }

    /**
     * 内部类，用于监听推送过来的行情数据变动
     */
    private final class UnfilledPushReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent data) {
            // Heartbeat and detail actions arrive here too but are ignored. The redraw takes the
            // adapter's monitor and does not refetch data.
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
