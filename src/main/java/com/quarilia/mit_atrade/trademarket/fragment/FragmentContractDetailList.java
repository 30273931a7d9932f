/*
 * Shows a pull-to-refresh list of contract detail rows loaded from TradeApi.queryContractDetails.
 * onCreateView binds the list, attaches the adapter and listeners, then calls loadData, which
 * starts ContractDetailLoadThread only when visible and stopped both hold. getData is guarded by
 * the loading flag. It runs the query on the calling thread and posts the start task, the result
 * handler and the stop task to the UI thread in that order. handleResult rebuilds dataList from
 * the response and posts either a refresh or an error runnable.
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
import com.quarilia.mit_atrade.trademarket.adapter.AdapterContractDetailList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 合约明细列表界面
 */
public class FragmentContractDetailList extends BaseFragment {

    public static final String TAG = FragmentContractDetailList.class.getSimpleName();

    @BindView(R.id.lv_content)
    PullToRefreshListView mLvContent;

    AdapterContractDetailList adapter;
    /**
     * Rows shown by the list. This is the object handed to the adapter, so handleResult refills it
     * with clear and addAll rather than assigning a new list.
     */
    ArrayList<Map<String, String>> dataList;

    View noDataView;

    /**
     * Read and written only inside synchronized(fragment), by startLoading and at the end of
     * getData, so two concurrent getData calls cannot both run the query.
     */
    boolean loading = false;

    TradeApi tradeApi;

    // Fetches the contract details; skipped while a previous fetch is still running.
    static void getData(FragmentContractDetailList fragment) {
        if (startLoading(fragment)) {
            if (fragment.tradeApi == null) {
                fragment.tradeApi = new TradeApi();
            }
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ContractDetailStartRefreshTask(fragment));
                // The query blocks the calling thread. Its result is captured here and passed to
                // handleResult on the UI thread, after the already posted start task.
                Map result = TradeApi.queryContractDetails(new HashMap<>());
                activity.runOnUiThread(() -> {
                    // The activity may be gone by the time this runs, so getActivity is checked
                    // again and the result is dropped if it is null.
                    if (fragment.getActivity() != null) {
                        fragment.handleResult(result);
                    }
                });
                activity.runOnUiThread(new ContractDetailStopLoadTask(fragment));
            }
            // Cleared even when the activity was null, so a later call can load again.
            synchronized (fragment) {
                fragment.loading = false;
            }
        }
    }

    /**
     * Check and set in one synchronized block: returns true and sets loading only when it was
     * false, so exactly one of several racing callers proceeds.
     */
    private static boolean startLoading(FragmentContractDetailList fragment) {
        synchronized (fragment) {
            if (fragment.loading) {
                return false;
            }
            fragment.loading = true;
            return true;
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tradeApi = new TradeApi();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_contract_detail, null);

        ButterKnife.bind(this, view);

        dataList = new ArrayList<>();
        adapter = new AdapterContractDetailList<>(getActivity(), dataList);
        mLvContent.setAdapter(adapter);

        mLvContent.setOnItemClickListener(new ContractItemClickListener(this));
        mLvContent.setOnRefreshListener(new ContractDetailRefreshListener(this));

        noDataView = inflater.inflate(R.layout.listview_no_data_layout, null);

        // Must be true before loadData, because loadData starts the thread only when both visible
        // and stopped are true.
        stopped = true;

        loadData();

        return view;
    }

    @Override protected final void loadData() {
        if (visible && stopped) {
            new ContractDetailLoadThread(this).start();
        }
    }

    private void handleResult(Map<String, String> respMap) {
        // Only the exact result "000000" takes the list path. Any other value, including a missing
        // one, logs msg and posts the error runnable.
        if ("000000".equals(respMap.get("result"))) {
            ArrayList<Map<String, String>> list = new ArrayList<>();
            // A missing data entry or the literal string "null" leaves list empty, so the
            // displayed rows are cleared.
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

            dataList.clear();
            dataList.addAll(list);
            // handleResult is called from a UI-thread runnable, so runOnUiThread runs this refresh
            // immediately instead of queuing it.
            getActivity().runOnUiThread(new ContractDetailRefreshRunnable(this));
        } else {
            Log.e(TAG, "getData: " + respMap.get("msg"));
            getActivity().runOnUiThread(new ContractDetailErrorRunnable(this, respMap));
        }
    }
}
