/*
 * Shows pick-up orders in a pull-to-refresh list loaded from TradeApi.queryPickUpOrders.
 * onCreateView sets up the list and calls loadData, which starts PickUpOrderListLoadThread only
 * when visible and stopped are both true. getData returns early, clearing loading, if no activity
 * is attached. Otherwise it runs the query on the calling thread and posts the start task, the
 * result handler and the stop task to the UI thread in that order. handleResult replaces
 * dataList's contents and posts a refresh, or posts an error runnable when the result is not
 * "000000".
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trademarket.TradeApi;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterPickUpOrderList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 提订单列表界面
 */
public class FragmentPickUpOrderList extends BaseFragment {

    public static final String TAG = FragmentPickUpOrderList.class.getSimpleName();

    @BindView(R.id.lv_content)
    PullToRefreshListView mLvContent;

    AdapterPickUpOrderList adapter;
    ArrayList<Map<String, String>> dataList;

    View noDataView;

    /**
     * Set when getData begins and cleared on both of its exits, so a getData call that sees it set
     * does nothing.
     */
    boolean loading;

    TradeApi tradeApi;

    // Fetches the pick-up orders; skipped while a previous fetch is still running.
    static void getData(FragmentPickUpOrderList fragment) {
        if (!fragment.loading) {
            fragment.loading = true;
            if (fragment.tradeApi == null) {
                fragment.tradeApi = new TradeApi();
            }
            final Activity activity = fragment.getActivity();
            // Without an activity, nothing can be posted, so the flag is reset before returning to
            // allow a later retry.
            if (activity == null) {
                fragment.loading = false;
                return;
            }
            activity.runOnUiThread(new PickUpOrderListStartRefreshTask(fragment));
            Map result = TradeApi.queryPickUpOrders(new HashMap<>());
            // Re-checks the activity when the runnable runs, because the fragment can detach after
            // posting.
            activity.runOnUiThread(() -> {
                if (fragment.getActivity() != null) {
                    fragment.handleResult(result);
                }
            });
            activity.runOnUiThread(new PickUpOrderListStopLoadTask(fragment));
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
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pick_up, null);

        ButterKnife.bind(this, view);

        dataList = new ArrayList<>();
        adapter = new AdapterPickUpOrderList<>(getActivity(), dataList);
        mLvContent.setAdapter(adapter);

        mLvContent.setOnItemClickListener(new PickUpOrderListItemClickListener(this));
        mLvContent.setOnRefreshListener(new PickUpOrderListRefreshListener(this));

        noDataView = inflater.inflate(R.layout.listview_no_data_layout, null);

        // Set before loadData, which needs both stopped and visible to be true to start the
        // thread.
        stopped = true;

        loadData();

        return view;
    }

    @Override protected final void loadData() {
        if (visible && stopped) {
            new PickUpOrderListLoadThread(this).start();
        }
    }

    private void handleResult(Map<String, String> respMap) {
        // Only the exact result "000000" fills the list. Any other result logs msg and posts the
        // error runnable, leaving dataList unchanged.
        if ("000000".equals(respMap.get("result"))) {
            ArrayList<Map<String, String>> list = new ArrayList<>();
            // Absent data, or data equal to the literal string "null", yields an empty list, which
            // clears the displayed rows.
            if (respMap.get("data") != null && !"null".equals(respMap.get("data"))) {
                Map<String, String> dataMap = JsonUtil.parseMap(respMap.get("data"));
                if (dataMap.get("DATA") != null) {
                    try {
                        JSONArray array = new JSONArray(dataMap.get("DATA"));
                        for (int i = 0; i < array.length(); i++) {
                            list.add(JsonUtil.toMap(array.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // dataList is refilled in place, so the object handed to the adapter constructor is
            // the one that changes.
            dataList.clear();
            dataList.addAll(list);
            getActivity().runOnUiThread(new PickUpOrderListRefreshRunnable(this));
        } else {
            Log.e(TAG, "getData: " + respMap.get("msg"));
            getActivity().runOnUiThread(new PickUpOrderListErrorRunnable(this, respMap));
        }
    }
}
