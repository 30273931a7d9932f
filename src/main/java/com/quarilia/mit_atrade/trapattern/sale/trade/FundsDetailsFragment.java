/*
 * Shows the default account's funds as a list of labelled rows. onCreateView builds the list and
 * its adapter, then calls loadData, which runs FundsQueryTask. The task fetches the figures
 * through TradeAdapter.sendTfs1005 on a worker thread. onPostExecute turns the first returned row
 * into one display row per known field, formats money values, and orders the rows by a fixed
 * position from 0 to 15 before refreshing the adapter.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.FundsDetailsAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 资金详情界面
 */
public class FundsDetailsFragment extends BaseFragment {
    private static final String TAG = AppLog
            .simpleNameOf(FundsDetailsFragment.class, true);
    /** 数据对象 */
    private TradeRecord tradeAccount;

    private ListView listView;
    /**
     * Rows shown by the list, each a map with NAME, INDEX and VALUE. It is created once per view
     * and refilled in place, so the adapter keeps the same list.
     */
    private ArrayList<Map<String, String>> fundsDataList;
    private FundsDetailsAdapter<Map<String, String>> fundsAdapter;
    /**
     * Kept between calls so loadData can tell whether a query is still running.
     */
    public FundsQueryTask fundsTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fundsView = inflater.inflate(
                R.layout.sale_fragment_funds_details, container, false);

        listView = (ListView) fundsView.findViewById(R.id.jq_trade_funds_listview);
        fundsDataList = new ArrayList<Map<String, String>>();
        fundsAdapter = new FundsDetailsAdapter<Map<String, String>>(getActivity(), fundsDataList);
        // Must be set before loadData below, because queryFunds reads it on the worker thread.
        tradeAccount = ATradeApp.patternRegistry.getDefaultEntry();

        listView.setAdapter(fundsAdapter);

        // Sets the base class's stopped and visible flags, then loads at once, so the query starts
        // as soon as the view is built.
        stopped = true;
        visible = true;
        loadData();

        return fundsView;
    }

    @Override
    protected final void loadData() {
        // Created on first use. A PENDING task is executed, a RUNNING one is left to finish, and a
        // FINISHED one is replaced, since an AsyncTask runs only once.
        if (fundsTask == null) {
            fundsTask = new FundsQueryTask();
        }

        if (fundsTask.getStatus() == AsyncTask.Status.PENDING) {
            fundsTask.execute();
        } else if (fundsTask.getStatus() == AsyncTask.Status.RUNNING) {
            AppLog.logError(TAG, "正在获取诚意金");
        } else if (fundsTask.getStatus() == AsyncTask.Status.FINISHED) {
            fundsTask = new FundsQueryTask();
            fundsTask.execute();
        }
    }

    /**
     * 资金查询任务
     */
    private final class FundsQueryTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @SuppressWarnings("unchecked")
        @Override
        protected final Map<String, Object> doInBackground(Void... arg0) {
            // queryFunds never returns null, so onPostExecute always receives a map, empty when
            // the call failed.
            return queryFunds();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            Map<String, Object> map = result;

            try {
                if (CommonUtils.isStateOk(map)) {
                    List<Map<String, String>> data = (List<Map<String, String>>) map.get("DATAS");
                    // An OK response with no rows returns early, before clearing, so the rows
                    // already on screen stay.
                    if (null == data || data.size() <= 0) {
                        return;
                    }
                    // Cleared before parsing; if parsing then throws, the catch block refreshes
                    // the list in whatever state it has reached, possibly empty.
                    fundsDataList.clear();

                    List<Map<String, String>> tempList = new ArrayList<Map<String, String>>();

                    // 遍历取得的值
                    Iterator<?> iter = data.get(0).entrySet().iterator();

                    // Only the first row of DATAS is read; each of its entries becomes one display
                    // row. Money values get thousands separators and two decimals, so "1234567.5"
                    // becomes "1,234,567.50".
                    DecimalFormat df = new DecimalFormat("#,##0.00");

                    while (iter.hasNext()) {
                        // A new map for each entry. An entry whose key matches none of the
                        // branches leaves its map empty, and the ordering loop skips empty maps.
                        Map<String, String> fundsMap = new HashMap<String, String>();
                        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();

                        // FIRMID is copied as text. Every other known key is parsed with
                        // Double.valueOf and formatted, so a non-numeric or null value throws and
                        // ends parsing in the catch block.
                        if ("FIRMID".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "交易商编号");
                            fundsMap.put("INDEX", "0");
                            fundsMap.put("VALUE", entry.getValue().toString());
                        } else if ("STARTMONEY".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "期初资金");
                            fundsMap.put("INDEX", "1");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        } else if ("BANKINMONEY".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "变动入金");
                            fundsMap.put("INDEX", "2");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        } else if ("BANKOUTMONEY".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "变动出金");
                            fundsMap.put("INDEX", "3");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        } else if ("OTHINMONEY".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "收入");
                            fundsMap.put("INDEX", "4");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        } else if ("OTHOUTMONEY".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "支出");
                            fundsMap.put("INDEX", "5");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        } else if ("FRZMONEY".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "冻结资金");
                            fundsMap.put("INDEX", "6");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        } else if ("USEMONEY".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "可用资金");
                            fundsMap.put("INDEX", "7");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        } else if ("OUTABLEMONEY".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "可出资金");
                            fundsMap.put("INDEX", "8");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        } else if ("HOLDLOSS".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "浮动盈亏");
                            fundsMap.put("INDEX", "9");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        } else if ("LASTMONEY".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "资金余额");
                            fundsMap.put("INDEX", "10");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        } else if ("NEWMARKETVAL".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "最新市值");
                            fundsMap.put("INDEX", "11");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        } else if ("SUNNONEY".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "资产总值");
                            fundsMap.put("INDEX", "12");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        } else if ("SUMMONEY".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "总权益");
                            fundsMap.put("INDEX", "13");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        } else if ("MINMONEY".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "账面保底");
                            fundsMap.put("INDEX", "14");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        } else if ("ADDMONEY".equals(entry.getKey().toString())) {
                            fundsMap.put("NAME", "应追加资金");
                            fundsMap.put("INDEX", "15");
                            fundsMap.put("VALUE",
                                    df.format(Double.valueOf(entry.getValue().toString())));
                        }

                        // Empty maps from unknown keys are added here too; they are filtered out
                        // only when the rows are ordered.
                        tempList.add(fundsMap);
                    }

                    // Orders the rows by INDEX, ascending, by scanning the whole list once for
                    // each position. Every index from 0 to 15 is reached.
                    for (int i = 0; i < 16; i++) {
                        for (int j = 0; j < tempList.size(); j++) {
                            // The size check runs first, so an empty map never reaches
                            // Integer.valueOf with a missing INDEX, which would throw.
                            if (tempList.get(j).size() > 0
                                    && i == Integer.valueOf(tempList.get(j).get("INDEX"))) {
                                fundsDataList.add(tempList.get(j));
                            }
                        }
                    }

                    // Only rows with positions 0 to 15 reach the list; the adapter is refreshed
                    // once, after all of them are added.
                    fundsAdapter.notifyDataSetChanged();
                } else {
                    // A response whose state is not OK, including the empty map from a failed
                    // call, goes to the shared error handler.
                    errorMsgHandler.handleResponse(null, getActivity(), map, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                fundsAdapter.notifyDataSetChanged();
            }
        }

        /**
         * 查询诚意金
         */
        private Map<String, Object> queryFunds() {
            // Starts as an empty map, so a thrown exception, or a null from the adapter, still
            // gives the caller a non-null map.
            Map<String, Object> result = new HashMap<String, Object>();
            Map<String, String> param1 = new HashMap<String, String>();

            // 需要上送的报文中的字段值
            param1.put("TRADERNO", tradeAccount.getAccount());
            // The account field is sent as TRADERNO here, while the distribution query sends it as
            // TRADERID; both send getMarket as TRADEPWD.
            param1.put("TRADEPWD", tradeAccount.getMarket());

            try {
                result = new TradeAdapter().sendTfs1005(param1);

                if (null == result) {
                    result = new HashMap<String, Object>();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return result;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }


}
