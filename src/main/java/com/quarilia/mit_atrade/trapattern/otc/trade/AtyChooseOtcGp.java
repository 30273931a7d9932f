/*
 * Loads ware data and then an order list from two remote queries, and lists one side of the
 * orders. Each load starts with a WareLoadTask, whose successful result fills
 * ATradeApp.stockInfoMap and then starts an OrderLoadTask, so orders are read only after wares.
 * The order task stores each order in ATradeApp.marketInfoMap and splits the orders into buyItems
 * and sellItems. It keeps, per ware, the highest buy price in ATradeApp.paramMap and the lowest
 * sell price in ATradeApp.ruleMap, then refills displayedItems, the list the adapter reads.
 * tradeType, read from the intent on each resume, picks which side is listed.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.adapter.MarketListAdapter;
import com.quarilia.mit_atrade.market.MarketAdapter;
import com.quarilia.mit_atrade.market.OtcAdapter;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AtyChooseOtcGp extends AtyBase implements View.OnClickListener {

    private ImageButton backButton;
    private ImageButton refreshButton;
    private PullToRefreshListView listView;
    private MarketListAdapter adapter;
    /**
     * This list is passed to the adapter itself, so it must be cleared and refilled in place
     * rather than replaced.
     */
    ArrayList<Map<String, String>> displayedItems;
    private ArrayList<Map<String, String>> buyItems;
    private ArrayList<Map<String, String>> sellItems;

    /**
     * An AsyncTask instance runs only once, so a finished task is replaced by a new one before the
     * next load.
     */
    private WareLoadTask wareTask;
    private OrderLoadTask orderTask;

    private Handler handler;
    /**
     * 0 lists sell orders and 1 lists buy orders; any other value leaves the list empty.
     */
    int tradeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_choose_otc_gp);
        handler = new ChooseGpHandler(this);
        backButton = (ImageButton) findViewById(R.id.returnImgBtn);
        refreshButton = (ImageButton) findViewById(R.id.ibtnRefresh);
        refreshButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
        // Pulling is disabled, so the list is not refreshed by a pull gesture.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        if (null == displayedItems) {
            displayedItems = new ArrayList<Map<String, String>>();
            buyItems = new ArrayList<Map<String, String>>();
            sellItems = new ArrayList<Map<String, String>>();
        }
        // The adapter holds displayedItems itself, so the order task's clear, addAll and
        // notifyDataSetChanged update the list without a new adapter.
        adapter = new MarketListAdapter<Map<String, String>>(
                AtyChooseOtcGp.this, displayedItems, handler, "1");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AtyChooseOtcGpItemListener(AtyChooseOtcGp.this));

        listView.setOnRefreshListener(new ListRefreshCallback(AtyChooseOtcGp.this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != getIntent()) {
            // The intent must carry an Integer extra named "type"; with no extras, or with a value
            // of another type, this line throws. Each resume reloads, so returning to the screen
            // refreshes the data.
            tradeType = (Integer) getIntent().getExtras().get("type");
            // The rows show the side listed: sells (售价/售量) to buy from, buys (购价/购量) to sell to.
            adapter.setType(tradeType == 0 ? "B" : "S");
            loadWares();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnImgBtn:
                finish();
                break;
            case R.id.ibtnRefresh:
                loadWares();
                break;
        }
    }

    /**
     * 查询品种信息
     */
    void loadWares() {
        // A pending task is started, a running one is left alone with a log line, and a finished
        // one is replaced and started. With no network only a toast is shown and nothing is
        // requested.
        if (null == wareTask) {
            wareTask = new WareLoadTask();
        }
        if (isNetworkAvailable(AtyChooseOtcGp.this)) {
            if (wareTask.getStatus() == AsyncTask.Status.PENDING) {
                wareTask.execute();
            } else if (wareTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logError("AtyChooseOtcGp", "请稍后，正在请求...");
            } else if (wareTask.getStatus() == AsyncTask.Status.FINISHED) {
                wareTask = new WareLoadTask();
                wareTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    private final class WareLoadTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // If the query throws, request logs it and returns an empty map.
            return request();
        }

        @Override
        protected void onPostExecute(Object result) {
            @SuppressWarnings("unchecked")
            Map<String, Object> resultMap = (Map<String, Object>) result;
            // Wares are stored only when the response has a state and that state is OK; otherwise
            // the order task is not started.
            if (CommonUtils.hasState(resultMap) && CommonUtils.isStateOk(resultMap)) {
                try {
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> dataList = (List<Map<String, Object>>) resultMap.get("DATAS");
                    for (int j = 0; j < dataList.size(); j++) {
                        ((Map) ATradeApp.stockInfoMap).put(dataList.get(j).get("WAREID"), dataList.get(j));
                    }
                    // The same start rules as in loadWares apply to the order task, so orders load
                    // right after wares.
                    if (null == orderTask) {
                        orderTask = new OrderLoadTask();
                    }
                    if (isNetworkAvailable(AtyChooseOtcGp.this)) {
                        if (orderTask.getStatus() == AsyncTask.Status.PENDING) {
                            orderTask.execute();
                        } else if (orderTask.getStatus() == AsyncTask.Status.RUNNING) {
                            AppLog.logError("AtyChooseOtcGp", "请稍后，正在请求...");
                        } else if (orderTask.getStatus() == AsyncTask.Status.FINISHED) {
                            orderTask = new OrderLoadTask();
                            orderTask.execute();
                        }
                    } else {
                        showToast(R.string.network_except);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logError("AtyChooseOtcGp", "1、解析行情数据出错=======> " + e.getMessage() + ";" + resultMap);
                }
            } else {
                AppLog.logInfo("AtyChooseOtcGp", "1、请求行情数据出错=======> " + resultMap);
            }
        }

        private Map<String, Object> request() {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            MarketAdapter marketAdapter = new MarketAdapter();
            Map<String, String> httpParams = new HashMap<String, String>();
            try {
                // The query is sent with no parameters. The cast needs a HashMap, and a
                // ClassCastException here is caught like any other failure, leaving the empty map.
                resultMap = (HashMap<String, Object>) marketAdapter.queryMarketList(httpParams);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logError("AtyChooseOtcGp", "请求HTTP静态行情出错" + e.getMessage());
            }
            return resultMap;
        }
    }

    final class OrderLoadTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return request();
        }

        @Override
        protected void onPostExecute(Object result) {
            @SuppressWarnings("unchecked")
            Map<String, Object> resultMap = (Map<String, Object>) result;
            try {
                // Unlike the ware task, only isStateOk is checked here. Both side lists are
                // cleared before parsing, so when DATAS is absent they end up empty while
                // displayedItems keeps the earlier rows.
                if (CommonUtils.isStateOk(resultMap)) {
                    buyItems.clear();
                    sellItems.clear();
                    if (resultMap.containsKey("DATAS")) {
                        // DATAS is read through its string form as a JSON object; each value's
                        // text is then parsed with fastjson into a map of strings.
                        JSONObject jo = new JSONObject(resultMap.get("DATAS").toString());
                        for (Iterator<?> ite = jo.keys(); ite.hasNext(); ) {
                            Map<String, String> orderMap = new HashMap<String, String>();
                            orderMap.putAll(JSON.parseObject(jo.get(ite.next().toString()).toString(),
                                    new MapTypeReference(this)));
                            // NEWPRICE comes from the ware stored for this order's WID. A WID
                            // missing from stockInfoMap makes get return null, the call throws,
                            // and the catch below ends the pass before displayedItems is refilled.
                            orderMap.put("NEWPRICE", ATradeApp.stockInfoMap.get(orderMap.get("WID")).get("NEWPRICE"));
                            ((Map) ATradeApp.marketInfoMap).put(orderMap.get("NO"), orderMap);
                            if ("B".equals(orderMap.get("BS"))) {
                                // keep the highest buy price per ware
                                if (!ATradeApp.paramMap.containsKey(orderMap.get("WID"))) {
                                    ATradeApp.paramMap.put(orderMap.get("WID"), orderMap.get("PRICE"));
                                } else {
                                    // subtract2 of the new and stored prices decides. With "10.5"
                                    // stored, a new "10.8" gives 0.3, which is above zero, so 10.8
                                    // replaces it; a new "10.2" gives -0.3 and is dropped.
                                    // paramMap and ruleMap are not cleared here, so best prices
                                    // from earlier loads stay unless beaten.
                                    if (DecimalMath.subtract2(NumberUtil.parseDoubleValue(orderMap.get("PRICE")),
                                            NumberUtil.parseDoubleValue(ATradeApp.paramMap.get(orderMap.get("WID")))) > 0) {
                                        ATradeApp.paramMap.put(orderMap.get("WID"), orderMap.get("PRICE"));
                                    }
                                }
                                buyItems.add(orderMap);
                            } else if ("S".equals(orderMap.get("BS"))) {
                                // keep the lowest sell price per ware
                                if (!ATradeApp.ruleMap.containsKey(orderMap.get("WID"))) {
                                    ATradeApp.ruleMap.put(orderMap.get("WID"), orderMap.get("PRICE"));
                                } else {
                                    if (DecimalMath.subtract2(NumberUtil.parseDoubleValue(orderMap.get("PRICE")),
                                            NumberUtil.parseDoubleValue(ATradeApp.ruleMap.get(orderMap.get("WID")))) < 0) {
                                        ATradeApp.ruleMap.put(orderMap.get("WID"), orderMap.get("PRICE"));
                                    }
                                }
                                // Orders whose BS is neither B nor S are kept out of both lists.
                                sellItems.add(orderMap);
                            }
                        }
                        displayedItems.clear();
                        if (tradeType == 0){
                            displayedItems.addAll(sellItems);
                        } else if (tradeType == 1) {
                            displayedItems.addAll(buyItems);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    AppLog.logError("AtyChooseOtcGp", "请求静态行情发生异常");
                    if (CommonUtils.hasMessage(resultMap)) {
                        // The response goes to the inherited error handler only when it carries a
                        // message.
                        mUtilHandleErrorMsg.handleResponse(null, AtyChooseOtcGp.this, resultMap, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logError("AtyChooseOtcGp", "请求静态行情发生异常2" + e.getMessage());
            }
        }

        private Map<String, Object> request() {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            OtcAdapter otcAdapter = new OtcAdapter();
            Map<String, String> httpParams = new HashMap<String, String>();
            try {
                // As in the ware task, a failed query or a result that is not a HashMap leaves the
                // empty map.
                resultMap = (HashMap<String, Object>) otcAdapter.queryOtcList(httpParams);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logError("AtyChooseOtcGp", "请求HTTP静态行情出错" + e.getMessage());
            }
            return resultMap;
        }
    }
}
