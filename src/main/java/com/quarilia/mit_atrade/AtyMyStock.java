/*
 * Shows the user's inventory in a pull-to-refresh list. Each load runs LoadStockTask:
 * doInBackground calls TradeApi.queryMyStock with an empty parameter map. onPostExecute runs on
 * the UI thread, turns every element of the "DATA" array inside the response's "data" JSON into a
 * string map, and refills stockList, which the adapter shares. A load starts on each onResume and
 * on a pull in either direction, and every load runs the same query without paging parameters.
 */
package com.quarilia.mit_atrade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trademarket.TradeApi;
import com.quarilia.mit_atrade.trapattern.common.adapter.AdapterMyStock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存
 */
public class AtyMyStock extends AtyBase {
    // 允许打印调试信息
    public static boolean debugEnabled = true;
    @BindView(R.id.listview_my_stock)
    PullToRefreshListView listviewMyStock;
    @BindView(R.id.trade_ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    private AdapterMyStock adapter;
    private TradeApi tradeMarketService;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<Map<String, String>> stockList = new ArrayList<>();
    private static final String TAG = AppLog.simpleNameOf(AtyMyStock.class, true);

    @OnClick(R.id.trade_ibtn_back)
    void clicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_stock);
        ButterKnife.bind(this);
        // The spacer matches the status bar height, and the title bar adds that height to
        // title_bar_height, the same sizing as in AtyMall.
        int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams lp1 = mLlEmpty.getLayoutParams();
        lp1.height = statusBarHeight;
        mLlEmpty.setLayoutParams(lp1);

        ViewGroup.LayoutParams lp2 = mLlTitleBar.getLayoutParams();
        lp2.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(lp2);
        setTopBarTransparent();
        ATradeApp.getInstance().addActivity(this);
        mTvTitle.setText(R.string.txt_my_inventory);
        // The view is inflated without a parent and set as the list's empty view at the end of
        // onCreate.
        View view = getLayoutInflater().inflate(R.layout.listview_no_data_layout, null);
        tradeMarketService = new TradeApi();
        adapter = new AdapterMyStock<>(this, stockList);
        listviewMyStock.setAdapter(adapter);
        // BOTH enables pulling from the top and from the bottom; the two callbacks start the same
        // task.
        listviewMyStock.setMode(PullToRefreshBase.Mode.BOTH);
        listviewMyStock.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new LoadStockTask().execute();
            }

            @Override
            public void onLoadMore() {
                new LoadStockTask().execute();
            }
        });
        listviewMyStock.setEmptyView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than only in onCreate reloads the list each time the screen returns
        // to the foreground.
        LoadStockTask loadStockTask = new LoadStockTask();
        loadStockTask.execute();
    }

    /**
     * 请求库存数据
     */
    private final class LoadStockTask extends AsyncTask {
        /**
         * This is a raw AsyncTask: the result is whatever queryMyStock returns, and onPostExecute
         * casts it to a string map.
         */
        public LoadStockTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Map<String, String> data = new HashMap<>();
            return tradeMarketService.queryMyStock(data);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Expects a non-null map. A "result" of "000000" means success; otherwise "msg" holds
            // the text shown to the user, or "查询失败" when the map has none (server unreachable).
            Map<String, String> rsp = (Map<String, String>) result;
            super.onPostExecute(rsp);
            // The refresh indicator is stopped before the result is checked, so it stops on the
            // failure path as well.
            listviewMyStock.onRefreshComplete();
            // 进行具体消息的解释工作

            AppLog.logError(TAG, JsonUtil.formatJson(rsp.toString(), "  "));
            if ("000000".equals(rsp.get("result"))) {
                List<Map<String, String>> _list = new ArrayList<>();
                JSONArray arr1 = null;
                JSONObject price;
                JSONObject json;
                try {
                    // Example: data = {"DATA":[{"name":"x","qty":2}]} yields one map {name=x,
                    // qty=2}. A JSONException stops the loop, but maps built up to that point are
                    // kept.
                    json = new JSONObject(rsp.get("data").toString());
                    arr1 = new JSONArray(json.get("DATA").toString());
                    // 详细数据信息
                    for (int i = 0; i < arr1.length(); i++) {
                        price = arr1.getJSONObject(i);
                        Map<String, String> data = null;
                        if (price != null) {
                            data = new HashMap<>();
                            Iterator<String> it = price.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                // Values are read through getStringOrDefault, so a key whose read
                                // fails is stored with an empty string.
                                MapUtil.putIfKeyNotEmpty(data, key, getStringOrDefault(price, key, ""));
                            }
                        }
                        _list.add(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only a non-empty result replaces the rows; an empty one leaves the previous rows
                // on screen and is only logged.
                if (_list.size() > 0) {
                    stockList.clear();
                    stockList.addAll(_list);
                    adapter.notifyDataSetChanged();

                } else {
                    AppLog.logError(TAG, "暂无数据");

                }

            } else {
                // 请求失败，提示显示
                Object msg = rsp.get("msg");
                showToast(msg != null ? msg.toString() : "查询失败");
            }
        }
    }

    /**
     * Returns defaultValue for a null object, an empty key, or a key that getString cannot read,
     * such as an absent one. Non-string values are returned as text, e.g. 2 gives "2".
     */
    private static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
        if (json == null || StringUtils.isEmpty(key)) return defaultValue;
        try {
            return json.getString(key);
        } catch (JSONException e) {
            if (debugEnabled)
                e.printStackTrace();
        }
        return defaultValue;
    }
}
