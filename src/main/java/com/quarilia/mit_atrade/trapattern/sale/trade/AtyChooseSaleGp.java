/*
 * Shows a list of listing parties for one commodity and fills it from a background request.
 * onCreate wires the views and binds a GpDetailsAdapter to the shared dataList. onResume reads the
 * trade type, commodity id and name from the launching intent and calls loadData, so the list
 * reloads every time the screen comes back. loadData runs a LoadSaleGpTask, which builds and sends
 * the request off the UI thread and, in onPostExecute, replaces dataList's contents and redraws.
 * The refresh button runs the same loadData path.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.GpDetailsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类是选择挂牌方界面
 */
public class AtyChooseSaleGp extends AtyBase implements View.OnClickListener {

    /* 返回按钮 */
    private ImageButton returnButton;
    /* 刷新按钮 */
    private ImageButton refreshButton;
    /* 显示商品代码控件 */
    private TextView wareIdView;
    /* 显示商品名称控件 */
    private TextView wareNameView;
    /* 挂牌方列表控件 */
    private PullToRefreshListView listView;
    /* 显示买入卖出条件 */
    int tradeType;
    /* UI句柄 */
    private Handler handler;
    /* 显示列表适配器 */
    private GpDetailsAdapter adapter;
    /* 显示数据列表 */
    ArrayList<Map<String, String>> dataList;
    /* 商品代码 */
    private String wareId;
    /* 商品名称 */
    private String wareName;
    /* 加载挂牌明细异步任务 */
    private LoadSaleGpTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_choose_sale_gp);
        // 获取UI句柄
        handler = new ChooseSaleGpHandler(this);
        // 获取界面控件
        returnButton = (ImageButton) findViewById(R.id.returnImgBtn);
        refreshButton = (ImageButton) findViewById(R.id.ibtnRefresh);
        // 设置界面监听
        refreshButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        wareIdView = (TextView) findViewById(R.id.tv_ware_id);
        wareNameView = (TextView) findViewById(R.id.tv_ware_name);
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
        // Turns the list's pull-to-refresh mode off, so the refresh button is the visible way to
        // reload; the refresh listener set below stays registered.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // 初始化数据列表
        if (dataList == null) {
            // The list is created only once, and the adapter below keeps this same instance. Later
            // updates must therefore change it in place with clear and addAll rather than assign a
            // new list.
            dataList = new ArrayList<Map<String, String>>();
        }
        // 初始化适配器，并为列表控件设置适配器
        adapter = new GpDetailsAdapter<Map<String, String>>(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GpItemClickListener(this));
        listView.setOnRefreshListener(new ChooseSaleGpRefreshListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, so the commodity header and
        // the list are refreshed from the intent each time.
        if (getIntent() != null) {
            // 获得上一个界面的数据
            tradeType = (Integer) getIntent().getExtras().get("type");
            wareId = getIntent().getExtras().getString("ware_id");
            wareName = getIntent().getExtras().getString("ware_name");

            wareIdView.setText(wareId);
            wareNameView.setText(wareName);
            loadData();
        }
    }

    /**
     * 按钮监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnImgBtn:
                finish();
                break;
            case R.id.ibtnRefresh:
                loadData();
                break;
        }
    }

    /**
     * 请求挂牌明细信息
     */
    private void loadData() {
        // The task is created lazily on the first load. After that, its status decides whether it
        // can be reused.
        if (loadTask == null) {
            loadTask = new LoadSaleGpTask();
        }
        /*
         * 判断网络是否可用
         */
        if (isNetworkAvailable(this)) {
            /* 异步执行请求 */
            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                // An AsyncTask instance can be executed only once. A PENDING task is run directly,
                // while a FINISHED one is replaced by a fresh task below.
                loadTask.execute();
            } else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                // A request is already in flight, so this call only logs and does not start a
                // second concurrent load.
                AppLog.logError("AtyChooseOtcGp", "请稍后，正在请求...");
            } else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                loadTask = new LoadSaleGpTask();
                loadTask.execute();
            }
        } else {
            // With no network, no request is made and the list keeps whatever rows it already
            // showed.
            showToast(R.string.network_except);
        }
    }

    /**
     * Inner, non-static task. doInBackground reads wareId and tradeType on a worker thread, and
     * onPostExecute updates dataList and the adapter on the UI thread.
     */
    private final class LoadSaleGpTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected final Object doInBackground(Object... params) {
            return requestSaleData();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Object data) {
            Map<String, Object> result = (Map<String, Object>) data;
            // 将数据通知适配器到界面
            try {
                // Rows are replaced only when the state check passes and the map has a DATAS key.
                // If DATAS is missing, the previous rows remain on screen.
                if (CommonUtils.isStateOk(result)) {
                    if (result.containsKey("DATAS")) {
                        ArrayList<Map<String, String>> allDatas = (ArrayList<Map<String, String>>) result.get("DATAS");
                        // Clearing and refilling the shared list keeps the adapter's reference
                        // valid, so notifyDataSetChanged shows exactly the new rows.
                        dataList.clear();
                        dataList.addAll(allDatas);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    AppLog.logError("AtyChooseOtcGp", "请求挂牌明细发生异常");
                    // On a failed state, the response is passed to the shared error handler only
                    // when it carries a message. Otherwise the failure is just logged.
                    if (CommonUtils.hasMessage(result)) {
                        mUtilHandleErrorMsg.handleResponse(null, AtyChooseSaleGp.this, result, true);
                    }
                }
            } catch (Exception e) {
                // Exceptions while applying the response are logged and swallowed, so a malformed
                // response does not close the screen.
                e.printStackTrace();
                AppLog.logError("AtyChooseOtcGp", "请求挂牌明细发生异常2" + e.getMessage());
            }
        }

        /**
         * Runs on the worker thread. If building or sending the request throws, it returns the
         * empty HashMap created at the start.
         */
        private Map<String, Object> requestSaleData() {
            Map<String, Object> result = new HashMap<String, Object>();

            TradeAdapter adapter = new TradeAdapter();
            Map<String, String> requestParam = new HashMap<String, String>();
            // Uses the trade record registered for the SALE pattern. Its getAccount and getMarket
            // values fill TRADERID and TRADEPWD.
            TradeRecord tradeinfo = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);
            try {
                // 请求HTTP
                requestParam.put("TRADERID", tradeinfo.getAccount());
                requestParam.put("TRADEPWD", tradeinfo.getMarket());
                requestParam.put("WAREID", wareId);
                // tradeType 0 asks for "S" rows; for example, tradeType 1 would send "B".
                if (tradeType == 0) {
                    requestParam.put("BSFLAG", "S");
                } else {
                    requestParam.put("BSFLAG", "B");
                }
                requestParam.put("KIND", "A");
                // Always requests page 1 with a page size of 10; no later pages are requested from
                // this screen.
                requestParam.put("PAGEINDEX", 1 + "");
                requestParam.put("PAGESIZE", "10");
                // The response is cast to HashMap, so a different Map type from sendMtxhfs1022
                // would be caught by the exception handler below.
                result = (HashMap<String, Object>) adapter.sendMtxhfs1022(requestParam);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logError("AtyChooseOtcGp", "请求HTTP挂牌明细出错" + e.getMessage());
            }
            return result;
        }
    }

}
