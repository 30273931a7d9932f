/*
 * Runs a bank balance query. A form shows the read-only bank account and a password field, and a
 * three-row list replaces the form when the query succeeds. onCreate builds the service adapter,
 * task and default account record; onCreateView binds the views and attaches
 * FundsRemainClickListener. onActivityCreated sets the list adapter, disables querying when the
 * account's isQuery flag is "N", and reads passwordType from the record. BalanceQueryTask sends an
 * MF1906 request, then either fills items or passes the failure to errorMsgHandler.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.MidServiceAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialog;
import com.quarilia.mit_atrade.funds.adapter.FundsListAdapter;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FundsRemainFragment extends BaseFragment {
    private static final String TAG = AppLog.simpleNameOf(FundsRemainFragment.class, true);

    private ProgressBar progressBar;
    private LinearLayout loginLayout;
    private EditText accountEdit;
    /**
     * passwordEdit and showPwdCheckBox are package-private because FundsRemainClickListener reads
     * and changes them.
     */
    EditText passwordEdit;
    CheckBox showPwdCheckBox;
    private Button submitButton;
    private ListView listView;
    
    /**
     * The same list instance is handed to FundsListAdapter, so it is cleared and refilled in place
     * and followed by notifyDataSetChanged.
     */
    private ArrayList<FundsDetailFragment.FundsDetailItem> items = new ArrayList<>();
    private FundsListAdapter adapter;

    private MidServiceAdapter tradeService;
    private TradeRecord userAccount;
    
    Context context;
    /**
     * The listener replaces this with a new instance once the old one has finished.
     */
    BalanceQueryTask balanceTask;

    /**
     * Created lazily and then kept, so a second onActivityCreated reuses the same builder.
     */
    private CommonDialog.CommonDialogBuilder messageDialog;
    
    /* 0-资金密码 1-银行密码 */
    int passwordType = -1;

    /**
     * Built at construction, before the views exist; one instance serves both the checkbox and the
     * submit button by view id.
     */
    View.OnClickListener clickListener = new FundsRemainClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建服务适配器
        tradeService = new MidServiceAdapter();
        context = getActivity();
        balanceTask = new BalanceQueryTask();
        userAccount = ATradeApp.patternRegistry.getDefaultEntry();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, 
                ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_funds_remain, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.trade_funds_remain_progressbar);
        loginLayout = (LinearLayout) view.findViewById(R.id.trade_funds_remain_login_layout);
        accountEdit = (EditText) view.findViewById(R.id.trade_funds_remain_login_edittext_account);
        passwordEdit = (EditText) view.findViewById(R.id.trade_funds_remain_login_edittext_password);
        showPwdCheckBox = (CheckBox) view.findViewById(R.id.trade_funds_remain_login_checkbox_password);
        submitButton = (Button) view.findViewById(R.id.trade_funds_remain_login_btn_submit);
        listView = (ListView) view.findViewById(R.id.trade_funds_remain_listview);
        
        // 设置事件监听
        submitButton.setOnClickListener(clickListener);
        showPwdCheckBox.setOnClickListener(clickListener);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置资金信息显示列表
        adapter = new FundsListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        // 是否支持银行余额查询
        if("N".equals(ATradeApp.patternRegistry.getDefaultEntry().getIsQuery())){
            // With submit hidden and the password field disabled, the listener can never start the
            // query, and the notice explains why.
            submitButton.setVisibility(View.GONE);
            passwordEdit.setEnabled(false);

             if(messageDialog == null){
                 messageDialog = new CommonDialog.CommonDialogBuilder(getActivity());
             }

            messageDialog.setMessage("对不起,该银行不支持查询余额").setPositiveButton("确定", new DismissDialogClickListener(this));
            messageDialog.create(false).show();
        }
        // 是否需要银行密码
        passwordType = Integer.parseInt(userAccount.getRemainPwdType());
        // 账户
        accountEdit.setText(userAccount.getCustBankAcctNo());
        accountEdit.setEnabled(false);
        // Only 0 and 1 set a hint; any other value also leaves BalanceQueryTask sending no
        // password field.
        if(passwordType == 0){
            passwordEdit.setHint("请输入资金密码");
        }else if(passwordType == 1){
            passwordEdit.setHint("请输入银行密码");
        }
    }
    
    /**
     * 查询余额的异步处理类
     */
    final class BalanceQueryTask extends AsyncTask<Object, Integer, Object> {
        /**
         * Runs on the UI thread, so the progress bar can be shown here before the request starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 显示进度条
            progressBar.setVisibility(View.VISIBLE);
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        protected Object doInBackground(Object... params) {
            // 拼装请求报文
            Map reqParamsMap = new HashMap<>();
            reqParamsMap.put("CUSTBANKACCTNO", userAccount.getCustBankAcctNo());    // 银行账号
            reqParamsMap.put("CUSTTRADEID", userAccount.getAccount());     // 银行子账号
            reqParamsMap.put("BANKID", userAccount.getBankId());            // 银行id
            reqParamsMap.put("BUSINTYPE", "0");   // 业务类型 0-签约银行[查询银行余额]
            reqParamsMap.put("MONEYSTY", "0");    // 货币类型，0-RMB/1-USD
            reqParamsMap.put("MONEYTYPE", "0");
            reqParamsMap.put("TRADERNO", userAccount.getTraderNo());
            reqParamsMap.put("MEMO", "查询银行卡余额");

            // Type 0 sends the typed text as CUSTMONEYPWD. Type 1 sends the stored funds password as
            // CUSTMONEYPWD and the typed text as CUSTBANKPASS.
            if(passwordType == 0){
                reqParamsMap.put("CUSTMONEYPWD", passwordEdit.getText().toString().trim()); // 资金密码
            }else if(passwordType == 1){
                reqParamsMap.put("CUSTMONEYPWD", userAccount.getCustMoneyPwd());     // 资金密码
                reqParamsMap.put("CUSTBANKPASS", passwordEdit.getText().toString().trim());   // 银行密码
            }
            // 调用服务
            return tradeService.invokeMf1906(reqParamsMap);
        }

        @SuppressWarnings({ "rawtypes", "unchecked" })
        @Override
        protected void onPostExecute(Object result) {
            // The cast assumes invokeMf1906 returned a Map.
            Map resultMap = (Map) result;
            super.onPostExecute(resultMap);
            AppLog.logDebug(TAG, JsonUtil.formatJson(resultMap.toString(), "  "));

            // 隐藏进度条
            progressBar.setVisibility(View.GONE);
            
            // midservice replies (MF1906) report success as STATE "000000"; the balances are in
            // DATAS {"values":{BANKENABLEMONEY, BANKEOUTMONEY}}.
            if("000000".equals(resultMap.get("STATE"))){
                // DATAS is parsed as a JSON object, and its "values" entry is parsed again as a
                // map. A missing DATAS or values gives an empty map, so the amount rows show "".
                // Example: DATAS {"values":{"BANKENABLEMONEY":"100.00"}} gives available "100.00"
                // and withdrawable "".
                Map<String, String> datas = resultMap.get("DATAS") == null ? null : JsonUtil.parseMap(resultMap.get("DATAS").toString());
                Map<String, String> values = datas == null ? null : JsonUtil.parseMap(datas.get("values"));
                if (values == null) {
                    values = new HashMap<String, String>();
                }
                // 刷新资金信息
                items.clear();
                // Always adds exactly three rows in this order: trader account, total available,
                // total withdrawable.
                for (int i = 0; i < 3; i++) {
                    FundsDetailFragment.FundsDetailItem fundsDetailItem = new FundsDetailFragment.FundsDetailItem();
                    switch (i) {
                        case 0: 
                            fundsDetailItem.title = "交易商";
                            fundsDetailItem.value = userAccount.getAccount();
                            break;
                        case 1:
                            fundsDetailItem.title = "总可用资金";
                            // The key must be present and non-null, otherwise the row shows an
                            // empty string rather than "null".
                            if(values.containsKey("BANKENABLEMONEY") && values.get("BANKENABLEMONEY") != null){
                                fundsDetailItem.value = values.get("BANKENABLEMONEY");
                            }else{
                                fundsDetailItem.value = "";
                            }
                            break;
                        case 2: 
                            fundsDetailItem.title = "总可出资金";
                            if(values.containsKey("BANKEOUTMONEY") && values.get("BANKEOUTMONEY") != null){
                                fundsDetailItem.value = values.get("BANKEOUTMONEY");
                            }else{
                                fundsDetailItem.value = "";
                            }
                            break;
                        default:
                            break;
                    }
                    items.add(fundsDetailItem);
                }
                adapter.notifyDataSetChanged();
                // On success the form is swapped for the list; on failure the form stays so the
                // user can retry.
                loginLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }else{
                errorMsgHandler.handleResponse(null, context, resultMap, true);
            }
        }
    }
    
    @Override
    protected final void loadData() {}
}
