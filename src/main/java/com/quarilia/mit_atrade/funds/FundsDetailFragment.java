/*
 * Shows one funds snapshot for the selected product account as a list of twelve rows. onCreateView
 * fills the account spinner from ATradeApp.productList, hiding it when there is a single product.
 * onResume sets companyId and sends message 0 to a new RefreshHandler, which re-posts itself every
 * refreshInterval milliseconds and runs FundsDetailTask; onPause removes that message so polling
 * stops. The task sends companyId through FundsApi, parses the DATAS JSON in onPostExecute on the
 * main thread, rebuilds the items list shared with the adapter and notifies it.
 * AccountSelectedListener and RefreshHandler read and write the package-private fields companyId,
 * queryTask, context and refreshInterval.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.funds.adapter.FundsDetailAdapter;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金详情fragment
 */
public class FundsDetailFragment extends BaseFragment {
    private static final String TAG = AppLog.simpleNameOf(FundsDetailFragment.class, true);

    private ListView listView;
    private FundsDetailAdapter listAdapter;
    /**
     * The same list instance is given to FundsDetailAdapter, so the task changes it in place
     * (clear, then add) and calls notifyDataSetChanged; assigning a new list would leave the
     * adapter showing the old one.
     */
    private ArrayList<FundsDetailItem> items = new ArrayList<>();

    Context context;
    Handler refreshHandler;
    /**
     * Replaced by AccountSelectedListener and RefreshHandler once it has finished, because a task
     * can run only once.
     */
    FundsDetailTask queryTask;
    /**
     * Delay in milliseconds between refresh messages; 5000 means a query is attempted about every
     * five seconds while the fragment is resumed.
     */
    long refreshInterval = 5000;

    private JqTradeApi tradeService;

    private TradeRecord tradeEntity;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private LinearLayout accountTypeLayout;
    Spinner accountTypeSpinner;
    private SimpleAdapter accountTypeAdapter;
    private List<Map<String, String>> accountTypes = new ArrayList<>();
    /**
     * Starts empty and is set from the spinner selection or the first product; it is sent as
     * COMPANY_ID.
     */
    String companyId = "";
    String beginDate;        //起始时间
    String endDate;          //查询的结束时间

    /**
     * 构造
     */
    public FundsDetailFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeService = new JqTradeApi();
        this.context = getActivity();
        // Created here so the handler and the listener always find a non-null queryTask; the first
        // refresh message executes it.
        this.queryTask = new FundsDetailTask();
        // buildItems writes the FIRMID value into this entry as its trust number.
        this.tradeEntity = ATradeApp.patternRegistry.getDefaultEntry();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 将布局文件转换为View对象
        View fragmentView = inflater.inflate(R.layout.jq_trade_funds_detail, container, false);

        this.accountTypeLayout = (LinearLayout) fragmentView.findViewById(R.id.item_account_type);
        // With one product the spinner row is hidden, so companyId is taken directly from that
        // product instead of from a selection.
        if (ATradeApp.productList.size() == 1) {
            this.accountTypeLayout.setVisibility(View.GONE);//只有一组时，隐藏
            companyId = ATradeApp.productList.get(0).get("PRORET_ID").toString();
        }
        this.accountTypeSpinner = (Spinner) fragmentView.findViewById(R.id.sp_funds_account_type);
        accountTypeSpinner.setOnItemSelectedListener(new AccountSelectedListener(this));
        accountTypes.addAll(ATradeApp.productList);
        // Each drop-down row binds PRORET_ID and PRORET_NAME to the item layout's two text views.
        accountTypeAdapter = new SimpleAdapter(this.context, accountTypes, R.layout.drop_down_funds_type_item,
                new String[]{"PRORET_ID", "PRORET_NAME"}, new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});
        accountTypeSpinner.setAdapter(accountTypeAdapter);

        this.listView = (ListView) fragmentView.findViewById(R.id.jq_trade_funds_listview);
        this.listAdapter = new FundsDetailAdapter(getActivity(), items);
        this.listView.setAdapter(listAdapter);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the current selection first and falls back to the first product; if productList is
        // empty, companyId keeps its previous value.
        if (null != accountTypeSpinner.getSelectedItem()) {
            companyId = ((Map<String, String>) accountTypeSpinner.getSelectedItem()).get("PRORET_ID").toString();
        } else {
            if (!ATradeApp.productList.isEmpty()) {
                companyId = ATradeApp.productList.get(0).get("PRORET_ID").toString();
            }
        }
        // A new handler is made on each resume, and message 0 is sent at once, so a query starts
        // immediately and then repeats.
        this.refreshHandler = new RefreshHandler(this);
        Message msg = this.refreshHandler.obtainMessage(0);
        this.refreshHandler.sendMessage(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != this.refreshHandler) {
            // Removing what 0 drops the pending delayed refresh and ends the loop; a task that is
            // already running still completes.
            this.refreshHandler.removeMessages(0);
        }
        this.refreshHandler = null;
    }

    @Override
    protected final void loadData() {

    }

    //个人明细资金
    final class FundsDetailTask extends AsyncTask<Void, Void, Map<String, Object>> {

        FundsDetailTask() {
            super();
        }

        @Override
        protected final Map<String, Object> doInBackground(Void[] params) {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> rtnMap = new HashMap<>();
            map.put("COMPANY_ID", companyId);
            return new FundsApi().requestService0102(map);
        }

        @Override
        protected final void onPostExecute(Map<String, Object> rtnMap) {
            super.onPostExecute(rtnMap);
            AppLog.logError(TAG, "获取资金明细列表响应：" + rtnMap.toString());
            // Three outcomes: an empty or STATE-less response is only logged; STATE "000000" is
            // parsed; any other STATE goes to errorMsgHandler when MSG is present and is otherwise
            // only logged.
            if (rtnMap.size() > 0 && rtnMap.containsKey("STATE")) {
                if ("000000".equals(rtnMap.get("STATE"))) {
                    try {
                        // DATAS is JSON text with a DATA member that is an array of flat objects;
                        // every value is turned into its string form.
                        JSONObject json = new JSONObject(rtnMap.get("DATAS").toString());
                        JSONArray jsonArray = new JSONArray(json.get("DATA").toString());//取data组数据
                        Map<String, String> map = null;
                        JSONObject data;
                        // 只保留最后一条数据
                        for (int i = 0; i < jsonArray.length(); i++) {
                            map = new HashMap<>();
                            data = new JSONObject(jsonArray.get(i).toString());
                            Iterator<String> it = data.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                String value = data.get(key).toString();
                                map.put(key, value);
                            }
                        }
                        // Cleared even when DATA is empty, so an empty array leaves the list blank
                        // instead of keeping the previous snapshot.
                        items.clear();
                        if (null != map && map.size() > 0) {
                            buildItems(map);
                        }
                        listAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed DATAS or DATA text is passed to the shared error handler along
                        // with the response map.
                        errorMsgHandler.handleResponse(null, getActivity(), rtnMap, true);
                    }
                } else {
                    if (rtnMap.containsKey("MSG")) {
                        errorMsgHandler.handleResponse(null, getActivity(), rtnMap, true);
                    } else {
                        Log.e(TAG, "资金明细列表响应失败：" + rtnMap.toString());
                    }
                }
            } else {
                Log.e(TAG, "资金明细列表响应异常：" + rtnMap.toString());
            }
        }

        /**
         * Builds the twelve rows in a fixed display order, each row from one response key; a
         * missing key gives a null value. Every row uses displayMode 2, and iconRes is 0 on rows
         * without a drawable.
         */
        private void buildItems(Map<String, String> map) {
            FundsDetailItem item;
            for (int i = 0; i < 12; i++) {
                item = new FundsDetailItem();
                switch (i) {
                    case 0:
                        item.title = "交易日";
                        item.kind = 0;
                        item.iconRes = 0;
                        item.displayMode = 2;
                        item.value = formatValue(map, "TRANDT");
                        break;
                    case 1:
                        item.title = "客户编号";
                        item.kind = 3;
                        item.iconRes = R.drawable.ic_money_account;
                        item.displayMode = 2;
                        item.value = formatValue(map, "FIRMID");
                        // Besides being shown, the customer number is stored on the default
                        // TradeRecord on every refresh.
                        tradeEntity.setTrustNum(formatValue(map, "FIRMID"));
                        break;
                    case 2:
                        item.title = "期初资金";
                        item.kind = 2;
                        item.iconRes = R.drawable.ic_start_money;
                        item.displayMode = 2;
                        item.value = formatValue(map, "STARTMONEY");
                        break;
                    case 3:
                        item.title = "当日充值";
                        item.kind = 3;
                        item.iconRes = R.drawable.ic_today_in_money;
                        item.displayMode = 2;
                        item.value = formatValue(map, "BANKINMONEY");
                        break;
                    case 4:
                        item.title = "当日提现";
                        item.kind = 3;
                        item.iconRes = R.drawable.ic_today_out_money;
                        item.displayMode = 2;
                        item.value = formatValue(map, "BANKOUTMONEY");
                        break;
                    case 5:
                        item.title = "期末资金";
                        item.kind = 2;
                        item.iconRes = 0;
                        item.displayMode = 2;
                        item.value = formatValue(map, "LASTMONEY");
                        break;
                    case 6:
                        item.title = "冻结";
                        item.kind = 3;
                        item.iconRes = R.drawable.ic_locked_money;
                        item.displayMode = 2;
                        item.value = formatValue(map, "FRZMONEY");
                        break;
                    case 7:
                        item.title = "可出";
                        item.kind = 3;
                        item.iconRes = 0;
                        item.displayMode = 2;
                        item.value = formatValue(map, "OUTABLEMONEY");
                        break;
                    case 8:
                        item.title = "可用";
                        item.kind = 2;
                        item.iconRes = R.drawable.ic_avaliable_money;
                        item.displayMode = 2;
                        item.value = formatValue(map, "USEMONEY");
                        break;
                    case 9:
                        item.title = "支出";
                        item.kind = 2;
                        item.iconRes = R.drawable.ic_expend_money;
                        item.displayMode = 2;
                        item.value = formatValue(map, "OTHOUTMONEY");
                        break;
                    case 10:
                        item.title = "收入";
                        item.kind = 2;
                        item.iconRes = R.drawable.ic_today_earn_money;
                        item.displayMode = 2;
                        item.value = formatValue(map, "OTHINMONEY");
                        break;
                    case 11:
                        item.title = "当日释放资金";
                        item.kind = 2;
                        item.iconRes = 0;
                        item.displayMode = 2;
                        item.value = formatValue(map, "RELMN");
                        break;
                    default:
                        break;
                }
                items.add(item);
            }
        }

        /**
         * Only the exact text "0.00" becomes "0"; "0.0" or "12.50" pass through unchanged, and an
         * absent key yields null.
         */
        private String formatValue(Map<String, String> map, String code) {
            return "0.00".equals(map.get(code)) ? "0" : map.get(code);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Both are set to today's date when the task starts, so the range is a single day.
            beginDate = dateFormat.format(System.currentTimeMillis());
            endDate = dateFormat.format(System.currentTimeMillis());      //查询的结束时间
        }
    }

    /**
     * 资金明细条目
     */
    public static final class FundsDetailItem {
        public String title; // 标题
        public String value; // 值
        public int iconRes; // 图标资源
        public int kind; // 种类
        public int displayMode; // 数据展示模式
    }

}
