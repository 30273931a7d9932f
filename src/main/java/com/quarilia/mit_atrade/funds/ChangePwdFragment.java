/*
 * Drives the change-password screen. onCreate creates the task, loads the default account record
 * and prepares a progress dialog, and onCreateView binds the fields and hooks
 * ChangePwdClickListener to the submit button. The listener starts ChangePwdTask, which shows the
 * dialog and sends the account with the current and new passwords to a service picked by
 * ATradeApp.currentPattern. Back on the UI thread, the task dismisses the dialog and then either
 * clears the account and opens AtyLogin, or hands the reply to errorMsgHandler. The edit fields,
 * changeTask and context are package-private so the listener can read and replace them.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.combo.ComboApi;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdFragment extends BaseFragment {
    private static final String TAG = AppLog.simpleNameOf(ChangePwdFragment.class, true);

    EditText currentPwdEdit, newPwdEdit, repeatPwdEdit;
    private Button submitButton;

    /**
     * The listener replaces this with a new instance once the old one has finished.
     */
    ChangePwdTask changeTask;
    private TradeRecord userAccount;
    private ProgressDialog loadingDialog;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        changeTask = new ChangePwdTask();
        userAccount = ATradeApp.patternRegistry.getDefaultEntry();
        // 加载对话框
        loadingDialog = ProgressDialog.show(context);
        loadingDialog.setTitle("操作已经提交");
        ProgressDialog.setMessage("请稍候……");
        loadingDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_change_pwd, container, false);
        currentPwdEdit = (EditText) view.findViewById(R.id.trade_funds_change_pwd_edit_current);
        newPwdEdit = (EditText) view.findViewById(R.id.trade_funds_change_pwd_edit_new);
        repeatPwdEdit = (EditText) view.findViewById(R.id.trade_funds_change_pwd_edit_repeat);
        submitButton = (Button) view.findViewById(R.id.trade_funds_change_pwd_btn_submit);
        submitButton.setOnClickListener(clickListener);
        return view;
    }
    
    /**
     * Built at construction, before onCreate, so the listener can capture this fragment before any
     * view exists.
     */
    View.OnClickListener clickListener = new ChangePwdClickListener(this);
    
    final class ChangePwdTask extends AsyncTask<Object, Integer, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; the isShowing check keeps a repeat
            // submit from showing the dialog twice.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        protected Object doInBackground(Object... params) {
            Map reqParamsMap = new HashMap<>();
            Object result = new HashMap<>();
            if(EnumPattern.JQ == ATradeApp.currentPattern){
                // 拼装请求参数
                reqParamsMap.put("TRADERID", userAccount.getAccount());
                reqParamsMap.put("TRADEPWD", currentPwdEdit.getText().toString());
                reqParamsMap.put("NEWPWD", newPwdEdit.getText().toString());
                result = new CommonAdapter().fetchAccount(reqParamsMap);
            }else if(EnumPattern.OTC == ATradeApp.currentPattern){
                // 拼装请求参数
                reqParamsMap.put("TRADERID", userAccount.getAccount());
                reqParamsMap.put("TRADEPWD", currentPwdEdit.getText().toString());
                reqParamsMap.put("NEWPWD", newPwdEdit.getText().toString());
                result = new CommonAdapter().fetchAccount(reqParamsMap);
            } else if(EnumPattern.TZP == ATradeApp.currentPattern){
                // 拼装请求参数
                reqParamsMap.put("TRADERID", userAccount.getAccount());
                reqParamsMap.put("TRADEPWD", currentPwdEdit.getText().toString());
                reqParamsMap.put("NEWPWD", newPwdEdit.getText().toString());
                result = new CommonAdapter().fetchAccount(reqParamsMap);
            }else if(EnumPattern.NFXG == ATradeApp.currentPattern){
                // 拼装请求参数
                reqParamsMap.put("TRADERID", userAccount.getAccount());
                reqParamsMap.put("OLDPWD", currentPwdEdit.getText().toString());
                reqParamsMap.put("NEWPWD", newPwdEdit.getText().toString());
                result = new ComboApi().request011032(reqParamsMap);
            }else if(EnumPattern.SALE == ATradeApp.currentPattern){
                // 拼装请求参数
                reqParamsMap.put("TRADERID", userAccount.getAccount());
                reqParamsMap.put("TRADEPWD", currentPwdEdit.getText().toString());
                reqParamsMap.put("NEWPWD", newPwdEdit.getText().toString());
                result = new CommonAdapter().fetchAccount(reqParamsMap);
            }
            return result;
        }

        @SuppressWarnings({ "rawtypes", "unchecked" })
        @Override
        protected void onPostExecute(Object result) {
            // Assumes the service call returned a Map, since the result is cast before any check.
            Map resultMap = (Map) result;
            super.onPostExecute(resultMap);
            AppLog.logDebug(TAG, JsonUtil.formatJson(resultMap.toString(), "  "));
            // 关闭加载框
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }

            // On success the saved account is cleared before the login screen opens.
            if(CommonUtils.isStateOk(resultMap)){
                showToast(getErrorMessage(resultMap, "修改密码成功,请重新登录"));
                AppLog.logError(TAG, resultMap + "**************************");
                // 清除登录保存的信息
                userAccount.clear();
                // 返回到登陆界面
                startActivity(new Intent(getActivity(), AtyLogin.class));
                // 销毁当前修改密码界面
                getActivity().finish();
            } else {
                // On failure the screen stays open so the user can correct the input and submit
                // again.
                errorMsgHandler.handleResponse(null, context, resultMap, true);
            }
        }
    }
    
    /**
     * Nothing is loaded up front; the request runs only from the submit click.
     */
    @Override
    protected final void loadData() {}
}
