/*
 * Lets the user log in with a funds password for the account of the registry's default trade
 * record, then moves on to the next screen. Submitting runs LoginTask, which sends the account and
 * the trimmed password to invokeMf1901 off the main thread. On a success STATE, the task copies
 * bank fields from the response into the shared userInfo record. If VERSION is "1", the three
 * password types come with the same response and the screen forwards at once. Otherwise three
 * PwdTypeQueryTask instances each fetch one type, and the third successful reply forwards. All
 * tasks share the single loadingDialog.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.adapter.MidServiceAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金登录
 */
public class AtyFundsLogin extends AtyBase implements View.OnClickListener {
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 转发标识，来自意图的 "forward" 参数
     */
    String forwardTarget;
    /**
     * 完成按钮
     */
    private Button submitButton;
    /**
     * Reused while it is pending or running, and replaced once finished, because an AsyncTask
     * instance can execute only once.
     */
    private LoginTask loginTask;
    /**
     * 加载对话框
     */
    private ProgressDialog loadingDialog;
    private EditText accountEdit;
    private EditText pwdEdit;
    /**
     * 输入的密码
     */
    private String password;
    /**
     * 返回操作
     */
    private ImageButton backButton;
    private static final String LOG_TAG = AppLog.simpleNameOf(AtyChangeFundsPwd.class, true);
    /**
     * Registry default entry: it supplies the account for both requests and receives every field
     * the login and password-type replies write.
     */
    private TradeRecord userInfo;
    private MidServiceAdapter loginService;
    /**
     * 密码类型查询次数
     */
    private int pswTypeCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取意图
        Intent intent = this.getIntent();
        if (intent != null) {
            // Only null-ness matters later: any "forward" extra, even an empty one, routes success
            // to AtyChangeFundsPwd instead of AtyMain.
            forwardTarget = intent.getStringExtra("forward");
        }
        setContentView(R.layout.activity_funds_login);
        //设置Title
        titleView = (TextView) findViewById(R.id.change_pwd_title);
        titleView.setText("资金登录");
        //判断系统版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //由窗口绘制系统栏背景
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Tints the status and navigation bars on KitKat and later. On Lollipop and later the
            // block below replaces this with a transparent status bar.
            com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            // 设置状态栏颜色
            tintManager.setStatusBarTintResource(R.color.bg_color_eb8225);

            //设置状态栏颜色优化版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // LAYOUT_STABLE plus LAYOUT_FULLSCREEN lets the content draw behind the now
                // transparent status bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            }
        }
        backButton = (ImageButton) findViewById(R.id.change_pwd_ibtn_back);
        backButton.setOnClickListener(this);
        //普通资金账号
        accountEdit = (EditText) findViewById(R.id.trade_funds_account);
        //密码
        pwdEdit = (EditText) findViewById(R.id.trade_funds_change_pwd_edit_new);
        //点击提交按钮
        submitButton = (Button) findViewById(R.id.trade_funds_change_pwd_btn_submit);
        submitButton.setOnClickListener(this);
        // 用户交易信息对象
        userInfo = ATradeApp.patternRegistry.getDefaultEntry();
        // The account is fixed to the default record and the field is disabled. The request reads
        // userInfo.getAccount(), not this field.
        accountEdit.setText(userInfo.getAccount());
        accountEdit.setEnabled(false);
        this.loginService = new MidServiceAdapter();
        //加载对话框
        loadingDialog = ProgressDialog.show(this);
        loadingDialog.setTitle("操作已经提交");
        ProgressDialog.setMessage("请稍候……");
        loadingDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_funds_change_pwd_btn_submit:
                // Only emptiness is checked here. LoginTask takes its own trimmed copy of the
                // password in onPreExecute.
                password = pwdEdit.getText().toString().trim();
                // EMPTY CHECK
                if ("".equals(password)) {
                    Toast.makeText(AtyFundsLogin.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    //获得输入法
                    InputMethodManager imm = (InputMethodManager) pwdEdit.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    //判断imm是否是激活状态
                    if (imm.isActive()) {
                        //关闭键盘
                        imm.hideSoftInputFromWindow(pwdEdit.getApplicationWindowToken(), 0);
                    }
                    // 判断是否有网络，并提示网络错误
                    if (CommonUtils.isNetworkAvailable(AtyFundsLogin.this)) {
                        if (loginTask == null) {
                            loginTask = new LoginTask();
                        }
                        // A PENDING task is started, a RUNNING one makes a second tap show a wait
                        // toast, and a FINISHED one is swapped for a fresh task.
                        if (loginTask.getStatus() == AsyncTask.Status.PENDING) {
                            loginTask.execute();
                        } else if (loginTask.getStatus() == AsyncTask.Status.RUNNING) {
                            Toast.makeText(this, "请稍后，正在请求...", Toast.LENGTH_SHORT).show();
                        } else if (loginTask.getStatus() == AsyncTask.Status.FINISHED) {
                            loginTask = new LoginTask();
                            loginTask.execute();
                        }
                    } else {
                        // With no network no task is created or run, so the dialog is not shown.
                        Toast.makeText(this, R.string.network_except, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.change_pwd_ibtn_back:
                this.onBackPressed();
                break;

        }
    }

    /**
     * 资金登录
     */
    private final class LoginTask extends AsyncTask<Void, Void, Object> {
        /**
         * 提交时读取的密码
         */
        private String inputPwd;

        @Override
        protected final Object doInBackground(Void... voids) {
            // 资金登录
            Map<String, Object> fundsLoginMap = new HashMap<String, Object>();
            // Keys expected by the funds-login service. inputPwd was captured on the UI thread in
            // onPreExecute, so this worker thread never touches views.
            fundsLoginMap.put("CUSTTRADEID", userInfo.getAccount());
            fundsLoginMap.put("CUSTMONEYPWD", inputPwd);
            return AtyFundsLogin.this.loginService.invokeMf1901(fundsLoginMap);

        }

        /**
         * A response without "STATE", or an empty map, is logged, a toast is shown and the loading
         * dialog is dismissed. A failed STATE clears the password and dismisses the dialog.
         */
        @Override
        protected final void onPostExecute(Object o) {
            // The login service result is treated as a map with at least STATE and, on success,
            // DATAS.
            Map<String, Object> fundsLoginMap = (Map<String, Object>) o;
            super.onPostExecute(fundsLoginMap);
            if (fundsLoginMap.size() > 0 && fundsLoginMap.containsKey("STATE")) {
                AppLog.logError(LOG_TAG, "资金登录响应结果：" + fundsLoginMap.toString());

                // Only the exact STATE "000000" counts as success; any other value takes the
                // failure branch below.
                if ("000000".equals(fundsLoginMap.get("STATE"))) {

                    try {
                        // 解析资金登录响应结果
                        JSONObject idObject = new JSONObject(fundsLoginMap.get("DATAS").toString());
                        Map<String, String> queryFlowData = new HashMap<String, String>();
                        // 一层解析,提取values里面的数据
                        JSONObject fristObject = new JSONObject(idObject.get("values").toString());
                        Iterator iterator = fristObject.keys();
                        while (iterator.hasNext()) {
                            String iteratorKey = (String) iterator.next();
                            String iteratorValue = fristObject.get(iteratorKey).toString();
                            queryFlowData.put(iteratorKey, iteratorValue);
                        }
                        if (queryFlowData.size() > 0) {

                            // 记录资金登录密码
                            userInfo.setMoneyPwd(pwdEdit.getText().toString().trim());
                            // 设置银行账号信息
                            userInfo.setBankId(queryFlowData.get("BANKID").toString());
                            userInfo.setBankName(queryFlowData.get("BANKNAME").toString());
                            userInfo.setBankType(queryFlowData.get("BANKTYPE").toString());
                            userInfo.setCustBankAcctNo(queryFlowData.get("CUSTBANKACCTNO").toString());
                            userInfo.setIfRate(queryFlowData.get("IFRATE").toString());
                            userInfo.setMoneyType(queryFlowData.get("MONEYTYPE").toString());
                            // 操作员
                            if (MapUtil.hasStringValue(queryFlowData, "TRADERNO")) {
                                userInfo.setTraderNo(queryFlowData.get("TRADERNO").toString());
                            } else {
                                userInfo.setTraderNo("");
                            }
                            if (MapUtil.hasStringValue(queryFlowData, "ISQUERY")) {
                                userInfo.setIsQuery(queryFlowData.get("ISQUERY").toString());
                            } else {
                                userInfo.setIsQuery("");
                            }
                            if (MapUtil.hasStringValue(queryFlowData, "FIRMID")) {
                                userInfo.setFirmId(queryFlowData.get("FIRMID").toString());
                            } else {
                                userInfo.setFirmId("");
                            }
                            // VERSION 为 1 时密码类型随响应返回，否则异步查询密码类型
                            if (MapUtil.hasStringValue(queryFlowData, "VERSION")) {
                                String versionFlag = queryFlowData.get("VERSION").toString();
                                // With VERSION "1" the response already carries all three password
                                // types, so no extra queries run. The dialog is closed and the
                                // screen forwards right away.
                                if ("1".equals(versionFlag)) {
                                    userInfo.setInPwdType(queryFlowData.get("INPWDTYPE").toString());
                                    userInfo.setOutPwdType(queryFlowData.get("OUTPWDTYPE").toString());
                                    userInfo.setQueryPwdType(queryFlowData.get("QUERYPWDTYPE").toString());
                                    AppLog.logError(LOG_TAG, "22222222222222222222222");
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    if (forwardTarget != null) {
                                        AtyFundsLogin.this.forward(AtyChangeFundsPwd.class, true);
                                    } else {
                                        AtyFundsLogin.this.forward(AtyMain.class, true);
                                    }
                                } else {
                                    // 异步查询密码类型
                                    new PwdTypeQueryTask(1).execute();
                                    new PwdTypeQueryTask(0).execute();
                                    new PwdTypeQueryTask(2).execute();
                                }

                            } else {
                                // A missing VERSION is handled like a VERSION other than "1".
                                new PwdTypeQueryTask(1).execute();
                                new PwdTypeQueryTask(0).execute();
                                new PwdTypeQueryTask(2).execute();
                            }
                        } else if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // A DATAS or values payload that is not valid JSON closes the dialog and
                        // passes the raw response to the shared error handler.
                        AtyFundsLogin.this.mUtilHandleErrorMsg.handleResponse(null, AtyFundsLogin.this, fundsLoginMap, true);
                    }
                } else {
                    if (fundsLoginMap.containsKey("DATAS")) {
                        try {
                            // On failure DATAS is parsed as a JSON object, and its MSG text, when
                            // present, is shown as a long toast.
                            JSONObject fristObject = new JSONObject(fundsLoginMap.get("DATAS").toString());
                            if (fristObject.get("MSG") != null) {
                                Toast.makeText(AtyFundsLogin.this, fristObject.get("MSG").toString(), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AtyFundsLogin.this, "登录异常，请检查后重试！", Toast.LENGTH_LONG).show();
                        }
                    } else if (fundsLoginMap.containsKey("MSG")) {
                        // Without DATAS, a top-level MSG is left to the shared error handler; with
                        // neither, a generic toast is shown and the response is logged.
                        AtyFundsLogin.this.mUtilHandleErrorMsg.handleResponse(null, AtyFundsLogin.this, fundsLoginMap, true);
                    } else {
                        Toast.makeText(AtyFundsLogin.this, "登录异常，请检查后重试！", Toast.LENGTH_LONG).show();
                        AppLog.logError(LOG_TAG, "资金登录响应响应失败：" + fundsLoginMap.toString());
                    }
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    pwdEdit.setText("");
                }
            } else {
                // Reached when the map is empty or has no STATE key.
                Log.e(LOG_TAG, "资金登录响应响应异常：" + fundsLoginMap.toString());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(AtyFundsLogin.this, "登录异常，请检查后重试！", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Shows the shared dialog only if it is not already up, so repeated logins do not
            // stack it.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // Snapshots the password on the UI thread for doInBackground.
            inputPwd = pwdEdit.getText().toString().trim();
            // Resets the reply counter so a new login's three queries count from zero, not from an
            // earlier attempt.
            pswTypeCount = 0;
        }
    }

    /**
     * 查询密码类型
     */
    private final class PwdTypeQueryTask extends AsyncTask<Void, Void, Object> {
        /**
         * Sent as IOTYPE and also chooses which userInfo field receives the returned PASSTYPE.
         */
        private int pwdType;

        @Override
        protected final Object doInBackground(Void... params) {
            Map<String, String> reqMap = new HashMap<String, String>();
            reqMap.put("IOTYPE", String.valueOf(pwdType));
            reqMap.put("BANKID", userInfo.getBankId());
            reqMap.put("CUSTTRADEID", userInfo.getAccount());
            // Each task builds its own CommonAdapter for the single request.
            return new CommonAdapter().fetchPwdType(reqMap);
        }

        @Override
        protected final void onPostExecute(Object o) {
            Map<String, String> respMap = (Map<String, String>) o;
            super.onPostExecute(respMap);
            // The first reply to arrive closes the dialog, so any remaining queries finish without
            // it.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (CommonUtils.isStateOk(respMap)) {
                // NEEDFLAG 为 Y 时记录对应的密码类型 PASSTYPE
                if (respMap.containsKey("NEEDFLAG") && respMap.get("NEEDFLAG") != null) {
                    String isNeedPwd = respMap.get("NEEDFLAG").toString();
                    String pwdType = respMap.get("PASSTYPE").toString();
                    if (isNeedPwd.equals("Y")) {
                        switch (this.pwdType) {
                            case 1:
                                userInfo.setInPwdType(pwdType);
                                break;
                            case 0:
                                userInfo.setOutPwdType(pwdType);
                                break;
                            case 2:
                                userInfo.setQueryPwdType(pwdType);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // 判断上述三个操作是否都已经获取到了密码类型
                synchronized (AtyFundsLogin.this) {
                    AtyFundsLogin.this.pswTypeCount++;
                    AppLog.d(LOG_TAG, "mPswTypeNum = " + pswTypeCount);
                    // The third OK reply, in any arrival order, triggers the same forward choice
                    // as the VERSION "1" path.
                    if (AtyFundsLogin.this.pswTypeCount == 3) {
                        AppLog.d(LOG_TAG, "payPwdType = " + userInfo.getPayPwdType() + "gainPwdType = " + userInfo.getGainPwdType()
                                + "remainPwdType = " + userInfo.getRemainPwdType());
                        if (AtyFundsLogin.this.forwardTarget != null) {
                            AtyFundsLogin.this.forward(AtyChangeFundsPwd.class, true);
                        } else {
                            AtyFundsLogin.this.forward(AtyMain.class, true);
                        }
                    }
                }
            } else {
                // A reply whose state is not OK goes to the shared error handler.
                AtyFundsLogin.this.mUtilHandleErrorMsg.handleResponse(null, AtyFundsLogin.this, (Map) respMap, true);
            }
        }

        /**
         * Expected values are 1, 0 or 2. Any other value still counts toward the three replies but
         * sets no field.
         */
        public PwdTypeQueryTask(int pwdType) {
            this.pwdType = pwdType;
        }
    }
}
