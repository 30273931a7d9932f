/*
 * Builds the deposit form and sends the deposit request. Views are set up in onCreateView, and
 * onActivityCreated then fills them from the default TradeRecord and from ATradeApp.productList,
 * which also feeds the sub-account spinner. Submission runs as two chained AsyncTasks. TokenTask
 * fetches a map carrying TOKEN and, on success, starts SubmitTask. SubmitTask builds the request
 * from the form, the selected sub-account and the stored account data, calls one of two
 * MidServiceAdapter methods, and shows the outcome in shared dialogs. The fragment's fields are
 * shared state: selectedAccountId, hasPwd and pwdType are written during setup and read by
 * SubmitTask in the background.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvelix.cyberpay.assist.main.CyberPay;
import com.lanvelix.cyberpay.assist.main.CyberPayListener;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.adapter.MidServiceAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入金业务页面
 */
public class FundsPayFragment extends BaseFragment {
    
    private static final String TAG = AppLog.simpleNameOf(FundsPayFragment.class, true); // 日志标志
    CyberPay cyberPay = null;
    /**
     * Set in onActivityCreated from the account's pay-password type. SubmitTask reads it to decide
     * which password keys go into the request.
     */
    boolean hasPwd = false; // 是否需要密码
    private EditText bankAccountEdit; // 银行账号
    EditText pwdEdit; // 密码
    private TextView pwdLabel; // 密码文字
    private Button submitButton; // 确定
    private MidServiceAdapter tradeApi;
    Context context;
    private ProgressDialog progressDialog; // 等待Dialog
    /**
     * Stays -1 when the account has no pay-password type. For any value other than 0 or 1, the
     * password row is shown with its layout label, and SubmitTask adds no password key.
     */
    private int pwdType = -1; // 密码类型   0:资金密码   1:银行密码
    private LinearLayout pwdLayout; // 密码布局
    private TradeRecord tradeAccount; // 交易账号
    private EditText tradeIdEdit; // 交易账号
    private CommonDialog.CommonDialogBuilder resultDialog; // 结果Dialog
    CommonDialog.CommonDialogBuilder confirmDialog; // 确认Dialog
    private LinearLayout accountTypeLayout;
    private SimpleAdapter accountAdapter;
    private List<Map<String, String>> accountList = new ArrayList<Map<String, String>>();  // 资金账号列表
    /**
     * Written by onCreateView, onActivityCreated and FundsAccountSelectListener, and read by
     * SubmitTask as FIRMSUBID. It stays empty until one of them runs.
     */
    String selectedAccountId = ""; // 选中的
    Spinner accountTypeSpinner;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity, used as the Context for the adapter, the progress dialog and the
        // result dialogs.
        context = getActivity();
        tradeApi = new MidServiceAdapter(); // 初始化申请接口
        // An AsyncTask instance can be executed only once, so this object can carry a single token
        // request.
        tokenTask = new TokenTask();
        // The default trading account supplies the bank account, trade id, bank id, bank type,
        // trader number, stored fund password and pay-password type used below.
        tradeAccount = ATradeApp.patternRegistry.getDefaultEntry(); // 交易账号信息
        progressDialog = ProgressDialog.show(context);
        progressDialog.setTitle("操作已经提交");
        ProgressDialog.setMessage("请稍候……");
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_funds_pay, container, false); // 初始化布局
        accountTypeLayout = (LinearLayout) view.findViewById(R.id.item_account_type); // 资金账号类型
        // With exactly one product there is nothing to choose, so the chooser row is hidden and
        // that product's PRORET_ID is taken at once.
        if(ATradeApp.productList.size() == 1 ){
            accountTypeLayout.setVisibility(View.GONE);
            selectedAccountId = ATradeApp.productList.get(0).get("PRORET_ID").toString();
        }
        accountTypeSpinner = (Spinner) view.findViewById(R.id.sp_funds_account_type);
        accountTypeSpinner.setOnItemSelectedListener(new FundsAccountSelectListener(this));
        // The spinner lists the same maps as ATradeApp.productList; PRORET_ID and PRORET_NAME
        // fill the two text views of each row.
        accountList.addAll(ATradeApp.productList);
        // Each row binds PRORET_ID and PRORET_NAME to the two text views in the same order as the
        // arrays, so the key list and the id list must stay aligned.
        accountAdapter = new SimpleAdapter(context, accountList,
                R.layout.drop_down_funds_type_item, new String[] { "PRORET_ID",
                        "PRORET_NAME" },
                new int[] { R.id.tv_spinner_list_item_ware_id,
                        R.id.tv_spinner_list_item_ware_name });

        accountTypeSpinner.setAdapter(accountAdapter);
        bankAccountEdit = (EditText) view.findViewById(R.id.trade_funds_pay_edit_custbankacctno); // 银行账号
        tradeIdEdit = (EditText) view.findViewById(R.id.trade_funds_pay_edit_custtradeid); //  资金账号
        amountEdit = (EditText) view.findViewById(R.id.trade_funds_pay_edit_changemoney); // 入金金额
        pwdEdit = (EditText) view.findViewById(R.id.trade_funds_pay_edit_pwd); // 密码
        pwdLayout = (LinearLayout) view.findViewById(R.id.trade_funds_pay_layout_pwd); // 密码布局
        pwdLabel = (TextView) view.findViewById(R.id.trade_funds_pay_tv_pwd); // 密码文字
        submitButton = (Button) view.findViewById(R.id.trade_funds_pay_btn_submit); // 提交
        submitButton.setOnClickListener(submitClickListener); // 提交监听器
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // By this point the adapter is set, so the spinner normally reports its current row. When
        // it reports none, the first product is used instead.
        if(accountTypeSpinner.getSelectedItem() != null){
            Map<String,String>selectItem = (Map<String, String>) accountTypeSpinner.getSelectedItem();
                selectedAccountId = selectItem.get("PRORET_ID").toString();
        }else{
            selectedAccountId = ATradeApp.productList.get(0).get("PRORET_ID").toString();
        }
        // 判断是否有密码  获取密码类型
        hasPwd = tradeAccount.getPayPwdType() == null ? false : true;
        pwdLayout.setVisibility(hasPwd ? View.VISIBLE : View.GONE);
        if (hasPwd) {
            // The type string is parsed to an int. 0 labels the field as the fund password and 1
            // as the bank password.
            pwdType = Integer.parseInt(tradeAccount.getPayPwdType()); // 密码类型
            if (pwdType == 0) {
                pwdLabel.setText("资金密码"); // 设置密码文字
                pwdEdit.setHint("请输入资金密码"); // 设置密码hint
            } else if (pwdType == 1) {
                pwdLabel.setText("银行密码");
                pwdEdit.setHint("请输入银行密码");
            }
        }
        // The bank card number and trade id are filled in from the stored account, so they show
        // the same values SubmitTask will send.
        bankAccountEdit.setText(tradeAccount.getCustBankAcctNo()); // 银行卡号
        tradeIdEdit.setText(tradeAccount.getAccount()); // 交易账号
    }

    @Override
    protected final void loadData() {
    }

    /** 入金确认Dialog */
    void showPayConfirmDialog(String money) {
        // The builder is created once and reused. SubmitTask also reuses it for one server reply,
        // so its message and both buttons are set again on every call.
        if (confirmDialog == null)
            confirmDialog = new CommonDialog.CommonDialogBuilder(getActivity());
        confirmDialog.setMessage("从您的银行账户向市场账户转入" + money + "元");
        confirmDialog.setNegativeButton("取消", new CancelDialogListener(this));
        confirmDialog.setPositiveButton("确定", new PayConfirmListener(this));
        confirmDialog.create(true).show();
    }

    /**
     * First stage of a submission: it obtains the token that SubmitTask must put in the request.
     */
    final class TokenTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            CommonAdapter api = new CommonAdapter();
            // The reply is used as a map of strings. onPostExecute looks in it for state and
            // TOKEN.
            Map<String, String> result = (Map) api.fetchLogout();
            return result;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is raised here and stays up through SubmitTask, which dismisses
            // it when the request ends.
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            Map<String, String> rs = (Map<String, String>) result;
            if (rs != null) {
                AppLog.logDebug(TAG, JsonUtil.formatJson(rs.toString(), "  "));
            }
            // Only a reply that CommonUtils.isStateOk accepts and that also carries TOKEN starts
            // SubmitTask. Any other reply goes to errorMsgHandler, and the progress dialog is
            // closed here because no second stage will close it.
            if (CommonUtils.isStateOk(rs) && ((Map)rs).containsKey("TOKEN")) {
               
                new SubmitTask(((Map)rs).get("TOKEN").toString()).execute();
               
            } else {
                // 调用错误提示
                errorMsgHandler.handleResponse(null, context, (Map) rs, true);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            
        } // onPostExecute

    }
    TokenTask tokenTask ;

    /** 提交交易 */
    final class SubmitTask extends AsyncTask {
        final FundsPayFragment fragment = FundsPayFragment.this;
        private String token;
        public SubmitTask(String token) {
            this.token = token;
        }
        
        @Override
        protected final Object doInBackground(Object[] params) {
            // This placeholder empty map is always replaced by the reply of whichever API call is
            // chosen below.
            Map<String, String> result = new HashMap<String, String>();
            Map<String, Object> requestMap = new HashMap<String, Object>();
            // The request is rebuilt on each run. Account fields come from the stored TradeRecord,
            // and only the amount, the sub-account and the typed password come from the screen.
            requestMap.put("CUSTTRADEID", tradeAccount.getAccount()); // 客户交易id
            requestMap.put("CUSTBANKACCTNO", tradeAccount.getCustBankAcctNo()); // 客户银行账号
            requestMap.put("BANKID", tradeAccount.getBankId()); // 银行id
            requestMap.put("BUSINTYPE", "0");
            requestMap.put("MONEYSTY", "0");
            requestMap.put("MONEYTYPE", "0");
            // This is the sub-account chosen by the spinner, or the single product when the
            // chooser is hidden.
            requestMap.put("FIRMSUBID", selectedAccountId); // 资金子账号
            // The amount is sent as the trimmed text of the field.
            requestMap.put("CHANGEMONEY", amountEdit.getText().toString().trim()); // 入金金额
            requestMap.put("INOUTCASHWAY", "0");
            requestMap.put("MEMO", "入金交易");
            requestMap.put("TRADETYPE", "1"); // 入金交易
            requestMap.put("SIGN", "0");
            requestMap.put("OS", "2"); // 操作系统
            requestMap.put("TRADEDATE", ""); // 流水日期
            requestMap.put("TRADETIME", ""); // 流水时间
            requestMap.put("TRADERNO", tradeAccount.getTraderNo()); // 交易流水号
            requestMap.put("TOKEN", token);
            // With type 0, the typed text is the fund password. With type 1, the stored fund
            // password is sent and the typed text goes in as the bank password. With no password
            // type, only the stored fund password is sent.
            if (hasPwd) {
                if (pwdType == 0) {
                    requestMap.put("CUSTMONEYPWD", pwdEdit.getText().toString()
                            .trim());
                } else if (pwdType == 1) {
                    requestMap.put("CUSTMONEYPWD", tradeAccount.getCustMoneyPwd());
                    requestMap.put("CUSTBANKPASS", pwdEdit.getText().toString()
                            .trim());
                }
            } else {
                requestMap.put("CUSTMONEYPWD", tradeAccount.getCustMoneyPwd());
            }
            // Bank type "1" or "3" routes the same request to invokeMtzj90013. Any other type,
            // including null, goes to invokeMf1904.
            if(tradeAccount.getBankType() != null && ("1".equals(tradeAccount.getBankType()) || "3".equals(tradeAccount.getBankType())) ){
                
                result = (Map) tradeApi.invokeMtzj90013(requestMap);
            }else{
                result = (Map) tradeApi.invokeMf1904(requestMap);
            }
            
            return result;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            Map<String, String> rs = (Map<String, String>) result;
            if (rs != null) {
                AppLog.logDebug(TAG, JsonUtil.formatJson(rs.toString(), "  "));
            }
            // The progress dialog is closed before any result dialog, whatever the outcome.
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            // A reply is treated as usable only when it is non-empty and carries STATE. An empty
            // map falls through to the generic failure message.
            if (rs.size() > 0 && rs.containsKey("STATE")) { // 如果调用结果正常
                AppLog.logError(TAG, "入金响应结果：" + rs.toString());
                // On this state the server's MSG is shown when it is present, and a fixed
                // "submitted, awaiting review" text is shown otherwise.
                if ("000000".equals(rs.get("STATE"))) {
                    if(rs.containsKey("MSG")){
                        if(resultDialog == null)
                            resultDialog = new CommonDialog.CommonDialogBuilder(getActivity());
                        resultDialog.setMessage(rs.get("MSG").toString()
                        ).setPositiveButton("确定", new CancelDialogListener(FundsPayFragment.this));
                        resultDialog.create(false).show();
                    }else{
                        if(resultDialog == null)
                            resultDialog = new CommonDialog.CommonDialogBuilder(getActivity());
                        resultDialog.setMessage("资金申请已成功发出，等待审核").setPositiveButton("确定", new CancelDialogListener(FundsPayFragment.this));
                        resultDialog.create(false).show();
                    }
                } else {
                    // On other states, DATAS is parsed as a JSON object string and its CODE picks
                    // the dialog. Without DATAS, the top-level MSG is shown, or a generic failure
                    // text.
                    if (rs.containsKey("DATAS")) {

                        try {
                            JSONObject json = new JSONObject(((Map) rs).get("DATAS").toString());
                            // For this code, the server's MSG is shown in the confirm dialog, with
                            // cancel wired to CloseDialogListener and confirm to
                            // GoToChangePwdListener.
                            if("21118".equals(json.get("CODE"))){
                                if(confirmDialog == null)
                                    confirmDialog = new CommonDialog.CommonDialogBuilder(context);
                                confirmDialog.setMessage(json.get("MSG").toString());
                                confirmDialog.setNegativeButton("取消", new CloseDialogListener(this));
                                confirmDialog.setPositiveButton("确定", new GoToChangePwdListener(this));
                                confirmDialog.create(true).show();

                            }else if("22000".equals(json.get("CODE"))) {
                                
                                if(resultDialog == null)
                                    resultDialog = new CommonDialog.CommonDialogBuilder(getActivity());
                                resultDialog.setMessage("资金申请已成功发出，等待审核").setPositiveButton("确定", new CancelDialogListener(FundsPayFragment.this));
                                resultDialog.create(false).show();
                            }else{
                                // JSONObject.get throws JSONException when MSG is absent. The
                                // catch below then only prints the stack trace, and no dialog
                                // appears.
                                if(json.get("MSG") != null){

                                    showDialog(context, json.get("MSG").toString());
                                }
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    } else if(rs.containsKey("MSG")) {
                        showDialog(context, rs.get("MSG").toString());
                    } else{
                        
                        showDialog(context, "操作失败");
                    }
                }
            } else {
                showDialog(context, "操作失败");
            }
            // The password field is cleared after every reply, so each new submission needs the
            // password typed again.
            pwdEdit.setText("");
        }
    }

    EditText amountEdit; // 入金金额

    /** 确定 */
    View.OnClickListener submitClickListener = new PaySubmitListener(this);

    CyberPayListener cyberPayListener = new PayResultListener(this);

}
