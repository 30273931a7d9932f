/*
 * Lists today's bank transfer records. onCreate creates the service adapter, the task and the
 * default account record, and onCreateView binds the list and progress bar. onActivityCreated
 * attaches an empty-state view and the adapter, then starts TransferRecordQueryTask at once if a
 * network is available. The task sends an MF1902 request built from stored account fields,
 * including the stored funds password. onPostExecute copies each object in DATAS.values into a
 * string map in records, which the adapter shares. Failure replies are shown from DATAS.MSG,
 * through errorMsgHandler, or as a generic toast.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.MidServiceAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.funds.adapter.FundsTodayDetailAdapter;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundsTodayDetailFragment extends BaseFragment {
    private static final String TAG = AppLog.simpleNameOf(FundsTodayDetailFragment.class, true);

    private ProgressBar progressBar;
    private ListView listView;
    private FundsTodayDetailAdapter adapter;
    /**
     * Shared with FundsTodayDetailAdapter; it is cleared and refilled in place on each successful
     * reply.
     */
    private ArrayList<Map<String, String>> records = new ArrayList<>();

    private MidServiceAdapter tradeService;
    private TradeRecord userAccount;
    private Context context;
    private TransferRecordQueryTask queryTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeService = new MidServiceAdapter();
        context = getActivity();
        // 查询账户明细信息
        queryTask = new TransferRecordQueryTask();
        userAccount = ATradeApp.patternRegistry.getDefaultEntry();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_funds_today_detail, container, false);
        listView = (ListView) view.findViewById(R.id.trade_funds_today_detail_lv);
        progressBar = (ProgressBar) view.findViewById(R.id.trade_funds_today_detail_progressbar);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inflated without a parent and then added beside the list, so that setEmptyView can show
        // it whenever records is empty.
        View noDataView = getActivity().getLayoutInflater().inflate(
                R.layout.listview_no_data_layout, null);
        ((ViewGroup) listView.getParent()).addView(noDataView);
        adapter = new FundsTodayDetailAdapter(getActivity(), records);
        listView.setAdapter(adapter);
        listView.setEmptyView(noDataView);

        // 判断是否存在网络连接
        if (CommonUtils.isNetworkAvailable(context)) {
            // The status checks let a repeat call of onActivityCreated reuse a pending task, warn
            // while one is running, or replace one that has finished.
            if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
                queryTask.execute();
            } else if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
                showToast("请稍后，正在请求...");
            } else if (queryTask.getStatus() == AsyncTask.Status.FINISHED) {
                queryTask = new TransferRecordQueryTask();
                queryTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * 银行转账记录查询异步任务处理类
     */
    private final class TransferRecordQueryTask extends AsyncTask<Object, Integer, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @SuppressWarnings({ "rawtypes", "unchecked" })
        @Override
        protected Object doInBackground(Object... params) {
            // 构造请求参数
            Map reqParamsMap = new HashMap<>();
            reqParamsMap.put("CUSTBANKACCTNO", userAccount.getCustBankAcctNo());    // 银行账号
            reqParamsMap.put("CUSTTRADEID", userAccount.getAccount());  // 银行子账号
            reqParamsMap.put("TRADERNO", userAccount.getTraderNo());
            reqParamsMap.put("BANKID", userAccount.getBankId());            // 银行id
            // Uses the stored funds password, not anything typed.
            reqParamsMap.put("CUSTMONEYPWD", userAccount.getCustMoneyPwd());     // 资金密码
            reqParamsMap.put("MONEYTYPE", "0");  // 货币类型，0-RMB/1-USD
            reqParamsMap.put("MEMO", "市场银行转账明细查询");
            // 调用服务
            return tradeService.invokeMf1902(reqParamsMap);
        }

        @SuppressWarnings({ "rawtypes", "unchecked" })
        @Override
        protected void onPostExecute(Object result) {
            Map resultMap = (Map) result;
            super.onPostExecute(resultMap);
            progressBar.setVisibility(View.GONE);
            
            // An empty reply or a reply without STATE is only logged; the user sees nothing but
            // the progress bar going away.
            if(resultMap.size() > 0 && resultMap.containsKey("STATE")){
                AppLog.logError(TAG, "转账记录查询响应结果：" + resultMap.toString());
                if ("000000".equals(resultMap.get("STATE"))) {
                    // 解析报文
                    try {
                        // Expects DATAS to be a JSON object whose "values" is an array of objects.
                        // Example: {"values":[{"A":"1","B":2}]} becomes one record
                        // {"A":"1","B":"2"}, because every value is turned into a string.
                        JSONObject datasJson = new JSONObject(resultMap.get("DATAS").toString());
                        JSONArray recordArray = new JSONArray(datasJson.get("values").toString());
                        // 填充到视图
                        records.clear();
                        for (int i = 0; i < recordArray.length(); i++) {
                            JSONObject recordJson = new JSONObject(recordArray.get(i).toString());
                            // 填充Map集合
                            Map<String, String> record = new HashMap<>();
                            Iterator<String> keys = recordJson.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                record.put(key, recordJson.get(key).toString());
                            }
                            records.add(record);
                        }
                        // Called only after the whole array has been copied.
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any parse error during success handling sends the whole reply to
                        // errorMsgHandler.
                        errorMsgHandler.handleResponse(null, context, resultMap, true);
                    }
                }else{
                    // Failure text is looked for in order: DATAS.MSG first, then a top-level MSG,
                    // and otherwise a generic toast.
                    if(resultMap.containsKey("DATAS")){
                        try {
                            JSONObject datasJson = new JSONObject(resultMap.get("DATAS").toString());
                            // JSONObject.get throws JSONException when MSG is absent, so that case
                            // goes to the catch below and shows no toast.
                            if(datasJson.get("MSG") != null){
                                Toast.makeText(context, datasJson.get("MSG").toString(), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if(resultMap.containsKey("MSG")){
                        errorMsgHandler.handleResponse(null, context, resultMap, true);
                    }else{
                        Toast.makeText(context, "转账记录查询异常，请检查后重试！", Toast.LENGTH_LONG).show();
                        AppLog.logError(TAG, "转账记录查询响应响应失败：" + resultMap.toString());
                    }
                }
            }else{
                AppLog.logError(TAG, "转账记录查询响应异常：" + resultMap.toString());
            }
        }
    }

    /**
     * Nothing extra is loaded here; the query starts from onActivityCreated.
     */
    @Override
    protected final void loadData() {}
}
