/*
 * Shows three password fields and a submit button for changing the money password.
 * ChangeFundsPwdClickListener validates the input and runs ChangePwdTask, which sends the
 * AES-encrypted current and new passwords together with the account, trader number and bank id
 * from the default TradeRecord. On success the fields are cleared, partial record data is dropped,
 * the host's root layout is toggled and the host activity is finished; on failure the response
 * goes to errorMsgHandler. One progress dialog, made in onCreate, is shown and hidden around each
 * request.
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

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.MidServiceAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.encrypt.BackAES;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Title: 修改资金密码Fragment
 * </p>
 */
public class ChangeFundsPwdFragment extends BaseFragment {

    private static final String TAG = AppLog.simpleNameOf(ChangeFundsPwdFragment.class, true);
    /**
     * The host activity, taken in onCreate; the click listener also uses it for its network check.
     */
    Context context;
    /**
     * Replaced by the click listener once finished, so it refers to the latest request.
     */
    ChangePwdTask changeTask;
    private ProgressDialog progressDialog;
    private TradeRecord tradeEntity;
    private Button submitButton;
    EditText currentPwdInput;
    EditText newPwdInput;
    EditText repeatPwdInput;
    /**
     * Created during field initialisation, before onCreate, so it exists when onCreateView
     * attaches it to the submit button.
     */
    View.OnClickListener clickListener = new ChangeFundsPwdClickListener(this);

    public ChangeFundsPwdFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        // The first task is made here and stays PENDING until the first submit that passes
        // validation.
        this.changeTask = new ChangePwdTask();
        this.tradeEntity = ATradeApp.patternRegistry.getDefaultEntry();
        progressDialog = ProgressDialog.show(context);
        progressDialog.setTitle("操作已经提交");
        ProgressDialog.setMessage("请稍候……");
        // The dialog is reused by every task and cannot be cancelled by the user, so onPostExecute
        // is what closes it.
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.trade_funds_change_pwd, container, false);
        currentPwdInput = (EditText) fragmentView.findViewById(R.id.trade_funds_change_pwd_edit_current);
        newPwdInput = (EditText) fragmentView.findViewById(R.id.trade_funds_change_pwd_edit_new);
        repeatPwdInput = (EditText) fragmentView.findViewById(R.id.trade_funds_change_pwd_edit_repeat);
        submitButton = (Button) fragmentView.findViewById(R.id.trade_funds_change_pwd_btn_submit);
        submitButton.setOnClickListener(clickListener);
        return fragmentView;
    }

    /**
     * Empty: the page loads nothing until the user submits.
     */
    @Override
    protected final void loadData() {
    }

    // 修改资金密码
    final class ChangePwdTask extends AsyncTask<Void, Void, Map<String, Object>> {

        ChangePwdTask() {
            super();
        }

        @Override
        protected final Map<String, Object> doInBackground(Void[] params) {
            // Runs on a background thread; buildRequestParams both builds the map and makes the
            // service call.
            return buildRequestParams();
        }

        @Override
        protected final void onPostExecute(Map<String, Object> rtnMap) {
            super.onPostExecute(rtnMap);
            AppLog.logDebug(TAG, JsonUtil.formatJson(rtnMap.toString(), "  "));

            // Dismissed before the result is handled, so the toast and any error handling are not
            // hidden behind it.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if ("000000".equals(rtnMap.get("STATE"))) { // MF1903 is a midservice directive: success is "000000"
                showToast(getErrorMessage(rtnMap, "修改资金密码成功"));
                // On success the entered text is erased, then the host is cast to
                // AtyFragmentTransactionMore, so this fragment must be hosted by that activity;
                // the host is finished last.
                tradeEntity.clearPartial();
                currentPwdInput.setText("");
                newPwdInput.setText("");
                repeatPwdInput.setText("");
                ((AtyFragmentTransactionMore) getActivity()).getRootLayout().toggle();
                getActivity().finish();
            } else {
                // Failure responses are passed whole to errorMsgHandler with the fragment's
                // context.
                errorMsgHandler.handleResponse(null, context, rtnMap, true);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Guarded so a dialog already on screen is not shown a second time.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        /**
         * 构建请求参数并提交修改请求
         *
         * @return 响应结果
         */
        private Map<String, Object> buildRequestParams() {
            // Called from doInBackground, so the EditText values are read on the background
            // thread.
            Map<String, Object> map = new HashMap<>();
            map.put("CUSTTRADEID", tradeEntity.getAccount());
            try {
                // Both passwords are encrypted with the aes_key string resource. If encryption
                // throws, the trace is printed and the map goes out without the password keys.
                map.put("CUSTMONEYPWD", new String(BackAES.encrypt(currentPwdInput.getText().toString(), getString(R.string.aes_key), 0)));
                map.put("NCUSTMONEYPWD", new String(BackAES.encrypt(newPwdInput.getText().toString(), getString(R.string.aes_key), 0)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put("TRADERNO", tradeEntity.getTraderNo());
            map.put("BANKID", tradeEntity.getBankId());
            return new MidServiceAdapter().invokeMf1903(map);
        }
    }
}
