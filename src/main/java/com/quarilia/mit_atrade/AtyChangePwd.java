/*
 * Lets the user change the trading password. onCreate sizes the title bar under the status bar,
 * finds the three password fields and wires the submit button to a listener made in the instance
 * initializer. submitChangePwd starts a ChangePwdTask when the network is up, and that task sends
 * the current and new passwords as request MT1103 only under the OTC pattern. On result 000000 the
 * default user record is cleared and the screen closes; otherwise the fields are emptied and the
 * server message or a fallback is shown, with the loading dialog covering the request.
 */
package com.quarilia.mit_atrade;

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
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.funds.ChangePwdFragment;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.activity.MidServiceApi;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码Activity
 *
 */
public class AtyChangePwd extends AtyBase {
    private static final String TAG = AppLog.simpleNameOf(ChangePwdFragment.class, true);
    private ProgressDialog loadingDialog;
    EditText currentPwdEdit, newPwdEdit, repeatPwdEdit;
    private Button submitButton;
    View.OnClickListener submitClickListener;
    ChangePwdTask changePwdTask;
    private TradeRecord userInfo;

    @BindView(R.id.trade_ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;

    /**
     * Returns true when text holds at least one space character; a null text throws
     * NullPointerException.
     */
    static boolean containsSpace(String text) {
        return text.indexOf(" ") != -1;
    }

    // 网络可用时提交修改密码请求，正在请求时提示稍后
    static void submitChangePwd(AtyChangePwd activity) {
        if (isNetworkAvailable(activity)) {
            // An AsyncTask can run only once, so a finished task is replaced by a fresh inner
            // instance before executing, while a running one is left alone and the user is asked
            // to wait.
            if (activity.changePwdTask.getStatus() == AsyncTask.Status.PENDING) {
                activity.changePwdTask.execute(new Void[0]);
            } else if (activity.changePwdTask.getStatus() == AsyncTask.Status.RUNNING) {
                activity.showToast("请稍后，正在请求...");
            } else if (activity.changePwdTask.getStatus() == AsyncTask.Status.FINISHED) {
                activity.changePwdTask = activity.new ChangePwdTask();
                activity.changePwdTask.execute(new Void[0]);
            }
        } else {
            activity.showToast(R.string.network_except);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_change_pwd);

        ButterKnife.bind(this);
        int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        // The spacer is exactly the status bar height, so the content below starts under the
        // status bar.
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = mLlTitleBar.getLayoutParams();
        // Example: a 72 px status bar and a 144 px title_bar_height give a 216 px title bar.
        layoutParams1.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams1);
        setTopBarTransparent();
        mTvTitle.setText("修改密码");

        currentPwdEdit = (EditText) findViewById(R.id.trade_funds_change_pwd_edit_current);
        newPwdEdit = (EditText) findViewById(R.id.trade_funds_change_pwd_edit_new);
        repeatPwdEdit = (EditText) findViewById(R.id.trade_funds_change_pwd_edit_repeat);
        submitButton = (Button) findViewById(R.id.trade_funds_change_pwd_btn_submit);
        submitButton.setOnClickListener(submitClickListener);

        // A task exists from the start so submitChangePwd can read its status on the first tap.
        changePwdTask = new ChangePwdTask();
        // This record is the one cleared after a successful change.
        userInfo = ATradeApp.patternRegistry.getDefaultEntry();
        loadingDialog = ProgressDialog.show(this);
        loadingDialog.setTitle("操作已经提交");
        ProgressDialog.setMessage("请稍候……");
        loadingDialog.setCancelable(false);
    }

    {
        // Instance initializers run before any constructor body, so this listener already exists
        // when onCreate attaches it to the submit button.
        submitClickListener = new ChangePwdClickListener(this);
    }

    @OnClick(R.id.trade_ibtn_back)
    void clicked() {
        finish();
    }

    /**
     * ChangePwdTask 改变密码
     */
    private final class ChangePwdTask extends AsyncTask<Object, Object, Object> {
        // 耗时操作,网络请求数据
        @Override
        protected final Object doInBackground(Object[] params) {
            Map<String, Object> resultMap = new HashMap();
            Map<String, String> reqMap = new HashMap<>();
            // Under any other pattern no request is sent and the empty map is returned, which
            // onPostExecute handles as a failure with the fallback message.
            if (ATradePattern.EnumPattern.OTC == ATradeApp.currentPattern) {
                reqMap.put("pwd", currentPwdEdit.getText().toString());
                reqMap.put("newPwd", newPwdEdit.getText().toString());

                resultMap = new MidServiceApi().callApi(reqMap, "MT1103");
            }
            return resultMap;
        }

        // 直接操作UI,更新UI
        @Override
        protected final void onPostExecute(Object o) {
            Map<String, Object> resultMap = (Map<String, Object>) o;
            super.onPostExecute(resultMap);
            AppLog.logDebug(TAG, JsonUtil.formatJson(resultMap.toString(), "  "));
            // The dialog is closed before either branch, so it never stays up after a result.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // The code is compared through toString, so any value whose text is 000000 counts as
            // success; a missing result key goes to the failure branch.
            if (resultMap.containsKey("result") && "000000".equals(resultMap.get("result").toString())) {
                showToast("修改密码成功,请重新登录");
                AppLog.logError(TAG, resultMap + "**************************");
                // Clears the default user record so the user must log in again, as the toast says.
                userInfo.clear();
                finish();

            } else {
                // All three fields are emptied on every failure so the user retypes them.
                currentPwdEdit.setText("");
                newPwdEdit.setText("");
                repeatPwdEdit.setText("");
                Object msg = resultMap.get("msg");
                showToast(msg != null ? msg.toString() : "修改密码失败");
            }

        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog only when it is not already visible, so a repeated submit does not
            // show it twice.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }
}
