/*
 * Lets the user change the funds password of the default trading account. onCreate binds the
 * views, sizes the top spacer and header to the status bar height, reads the account from the
 * registry and prepares a non-cancelable loading dialog. A submit click checks the three fields
 * and then starts ChangePwdTask. The task shows the dialog, sends the encrypted current and new
 * passwords with the account identifiers through MidServiceAdapter.invokeMf1903 off the UI thread,
 * and on the UI thread dismisses the dialog and either opens AtyMain or shows a failure dialog.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.adapter.MidServiceAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.encrypt.BackAES;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改资金密码界面
 */
public class AtyChangeFundsPwd extends AtyBase implements View.OnClickListener {

    /**
     * 日志标记
     */
    private static final String TAG = AppLog.simpleNameOf(
            AtyChangeFundsPwd.class, true);

    private TextView titleView;
    /**
     * 当前密码
     */
    private EditText currentPwdEdit;
    /**
     * 新密码
     */
    private EditText newPwdEdit;
    /**
     * 重复密码
     */
    private EditText repeatPwdEdit;
    /**
     * 返回按钮
     */
    private ImageButton backButton;
    /**
     * 确认按钮
     */
    private Button submitButton;
    /**
     * 修改密码异步任务
     */
    private ChangePwdTask changeTask;
    /**
     * 账户对象
     */
    private TradeRecord account;
    /**
     * 正在加载对话框
     */
    private ProgressDialog loadingDialog;

    /**
     * Bound by ButterKnife, so it cannot be private; onCreate sets its height to the status bar
     * height.
     */
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    /**
     * onCreate sets its height to the status bar height plus the title_bar_height dimension.
     */
    @BindView(R.id.header)
    RelativeLayout mLlTitleBar;


    // ///////////////////////////////////////////////////////////////
    //
    // Override methods
    //
    // ///////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_funds_pwd);
        // Must follow setContentView, because the binding looks up the required views in the
        // inflated layout.
        ButterKnife.bind(this);

        titleView = (TextView) findViewById(R.id.trade_tv_title);
        titleView.setText("修改资金密码");
        //状态栏
        int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
        // The spacer takes exactly the status bar height, e.g. a 24px status bar gives a 24px
        // spacer.
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = mLlTitleBar.getLayoutParams();
        // For example, a 24px status bar and a 48px title_bar_height give a 72px header.
        layoutParams1.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams1);
        backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
        backButton.setOnClickListener(this);

        currentPwdEdit = (EditText) findViewById(R.id.trade_funds_change_pwd_edit_current);
        newPwdEdit = (EditText) findViewById(R.id.trade_funds_change_pwd_edit_new);
        repeatPwdEdit = (EditText) findViewById(R.id.trade_funds_change_pwd_edit_repeat);
        submitButton = (Button) findViewById(R.id.trade_funds_change_pwd_btn_submit);
        submitButton.setOnClickListener(this);

        // Created once here; onClick replaces it once it has finished, because an AsyncTask
        // instance can execute only once.
        changeTask = new ChangePwdTask();

        // 获取账户对象
        account = ATradeApp.patternRegistry.getDefaultEntry();

        // 创建正在加载对话框
        loadingDialog = ProgressDialog.show(this);
        // The task shows and dismisses this dialog; setCancelable(false) keeps the user from
        // closing it while the request runs.
        loadingDialog.setTitle("操作已经提交");
        ProgressDialog.setMessage("请稍候……");
        loadingDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Handles the back button and the submit button, the only two views given this listener.
        switch (v.getId()) {
            case R.id.trade_ibtn_back:
                onBackPressed();
                break;
            case R.id.trade_funds_change_pwd_btn_submit:
                String currentPwd = currentPwdEdit.getText().toString();
                String newPwd = newPwdEdit.getText().toString();
                String repeatPwd = repeatPwdEdit.getText().toString();
                // Spaces are checked first and only in the new and repeated passwords, so a space
                // in the new password is reported even if the current password is empty.
                if (containsSpace(newPwd) || containsSpace(repeatPwd)) {
                    showToast("请不要在密码中包含空格");
                } else if (StringUtils.isBlank(currentPwd)
                        || StringUtils.isBlank(newPwd)
                        || StringUtils.isBlank(repeatPwd)) {
                    // Reached when any of the three fields is blank.
                    showToast("输入信息不完整");
                } else {
                    // The two new entries must match exactly; the comparison is case-sensitive.
                    if (newPwd.equals(repeatPwd)) {
                        // Requests go out only with a network; PENDING runs the task, RUNNING only
                        // warns, and FINISHED makes a fresh task, since executing a finished task
                        // throws IllegalStateException.
                        if (!isNetworkAvailable(this)) {
                            showToast(R.string.network_except);
                        } else if (changeTask.getStatus() == AsyncTask.Status.PENDING) {
                            changeTask.execute();
                        } else if (changeTask.getStatus() == AsyncTask.Status.RUNNING) {
                            showToast("请稍后，正在请求...");
                        } else if (changeTask.getStatus() == AsyncTask.Status.FINISHED) {
                            changeTask = new ChangePwdTask();
                            changeTask.execute();
                        }
                    } else {
                        showToast("新密码两次输入不一致");
                    }
                }
            default:
                break;
        }
    }


    /**
     * <p>Title: containsSpace</p>
     * <p>Description: 是否包含空格。</p>
     *
     * @param s
     * @return
     */
    private static boolean containsSpace(String s) {
        boolean containsSpace = false;
        // Matches only the ASCII space character, so a tab or other whitespace passes; s is never
        // null here because it comes from getText().toString().
        if (s.indexOf(" ") != -1) {
            containsSpace = true;
        }
        return containsSpace;
    }



    /**
     * <p>
     * Title: buildErrorMessage
     * </p>
     * <p>
     * Description: 构建消息，若后台MSG键值不为空，则使用该字段的数据并附加重新登录提示；若MSG为空白则使用默认消息；若无MSG则返回空串。
     * </p>
     *
     * @param responseData
     * @param defaultMessage
     * @return 返回该消息。
     */
    protected static String buildErrorMessage(Map<String, Object> responseData,
                                              String defaultMessage) {
        // A null map or a missing MSG gives an empty string. A MSG of "ok" gives "ok,请重新登录". A
        // blank MSG such as "  " keeps defaultMessage.
        String message = defaultMessage;
        if (responseData == null || responseData.equals("") == true
                || responseData.get("MSG") == null) {
            message = "";
        } else if (!StringUtils.isBlank(responseData.get("MSG").toString())) {
            message = responseData.get("MSG").toString() + "," + "请重新登录";
        }
        return message;
    }

    /**
     * <h3>Title: ChangePwdTask</h3>
     * <p>
     * 修改资金密码异步任务
     * </p>
     */
    private final class ChangePwdTask extends
            AsyncTask<Void, Void, Map<String, Object>> {

        /**
         * Runs on the UI thread before doInBackground, and shows the dialog only if it is not
         * already visible.
         */
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        /**
         * Runs on a worker thread, so the network call in buildRequest does not block the UI.
         */
        @Override
        protected final Map<String, Object> doInBackground(Void... params) {
            // 1.封装请求
            return buildRequest();
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // Logs the whole response as indented JSON before any branching.
            AppLog.logDebug(TAG, JsonUtil.formatJson(result.toString(), "  "));
            // The dialog is dismissed on every outcome, before the result is inspected.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // An empty map, a map without STATE, and a STATE other than "000000" each end in a
            // dialog; a failing STATE shows MSG when present.
            if (result.size() > 0) {
                if (result.containsKey("STATE")) {
                    AppLog.logError(TAG, "修改资金密码响应结果：" + result.toString());
                    // equals compares against the String "000000", so a STATE of any other type
                    // takes the failure branch.
                    if ("000000".equals(result.get("STATE"))) {
                        showToast(buildErrorMessage(result, "修改资金密码成功"));
                        // The account is updated through onFundsPwdChanged before the fields are
                        // cleared and the screen closes.
                        account.onFundsPwdChanged();
                        currentPwdEdit.setText("");
                        newPwdEdit.setText("");
                        repeatPwdEdit.setText("");
                        try {
                            // A DATAS value that does not parse as JSON only prints the exception,
                            // and the flow still continues to AtyMain.
                            new JSONObject(result.get("DATAS").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Opens AtyMain and finishes this activity, so going back does not return
                        // to the password form.
                        Intent intent = new Intent();
                        intent.setClass(AtyChangeFundsPwd.this,AtyMain.class);
                        startActivity(intent);
                        finish();
                    } else {
                        if (result.containsKey("MSG")) {
                            myDialog(AtyChangeFundsPwd.this,result.get("MSG").toString());
                        } else {
                            myDialog(AtyChangeFundsPwd.this,"修改资金密码失败");
                        }
                    }
                } else {
                    myDialog(AtyChangeFundsPwd.this,"修改资金密码失败");
                }
            } else {
                myDialog(AtyChangeFundsPwd.this,"修改资金密码失败");
            }
            super.onPostExecute(result);
        }

        /**
         * <p>
         * Title: buildRequest
         * </p>
         * <p>
         * Description: 构建修改资金密码业务请求
         * </p>
         *
         * @return
         */
        private Map<String, Object> buildRequest() {
            // 1.创建并设置请求参数。
            Map<String, Object> request = new HashMap<String, Object>();
            // CUSTTRADEID, TRADERNO and BANKID all come from the registry's default account read
            // in onCreate.
            request.put("CUSTTRADEID", account.getAccount());
            try {
                // Both passwords are encrypted with BackAES using the aes_key string resource. If
                // encryption throws, the exception is only printed and the request is sent without
                // the password entries not yet added.
                request.put("CUSTMONEYPWD",
                        new String(BackAES.encrypt(
                                currentPwdEdit.getText().toString(),getString(R.string.aes_key), 0)));
                request.put("NCUSTMONEYPWD",
                        new String(BackAES.encrypt(
                                newPwdEdit.getText().toString(),getString(R.string.aes_key), 0)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.put("TRADERNO", account.getTraderNo());
            request.put("BANKID", account.getBankId());
            // 2.调用请求方法。
            return new MidServiceAdapter().invokeMf1903(request);
        }

    }




}
