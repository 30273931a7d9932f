/*
 * Hosts one of four funds pages in a single fragment container and switches between them with four
 * radio tabs, each with its own check listener; the back and more buttons share one listener
 * instance. commitFragment is the only place a page is shown. For pay and gain it first checks the
 * default TradeRecord for a money password, and if there is none it shows a password dialog
 * instead. The login task started by submitPassword stores the password and bank details on that
 * record and then calls commitFragment again. A connectivity receiver is registered only while the
 * activity is resumed.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.MidServiceAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.TradeSlidingMenu;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 资金管理：入金、出金、资金明细、转账记录四个页面。
 * 打开的页面由 extra "intent_key_which"（侧滑菜单项的id）决定，标题取 "intent_key_title"。
 */
public class AtyFragmentFunds extends FragmentActivity {
    private static final String TAG = AppLog.simpleNameOf(AtyFragmentFunds.class, true);

    /** 当前页面对应的菜单项id */
    int which = 0;
    TextView titleView;
    /** 资金密码输入框（资金密码对话框中） */
    static EditText passwordEdit;
    /** 对话框中输入的资金密码 */
    String pwdText;
    /** 更多菜单 */
    TradeSlidingMenu tradeMoreDelegate;

    private ConnectivityReceiver connectivityReceiver;
    private CommonDialog.CommonDialogBuilder passwordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ATradeApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_fragment_funds);

        Intent intent = getIntent();
        // Without the extra, the funds detail query page is used. The value serves both as a tab
        // view id and as the page selector in commitFragment.
        which = intent.getIntExtra("intent_key_which", R.id.sd_menu_item_funds_detail_query);
        String title = intent.getStringExtra("intent_key_title");

        titleView = (TextView) findViewById(R.id.trade_tv_title);
        titleView.setText(title);
        TextView backView = (TextView) findViewById(R.id.tv_back_closed);
        ImageButton moreButton = (ImageButton) findViewById(R.id.trade_more_ibtn_more);
        FundsToolbarClickListener toolbarListener = new FundsToolbarClickListener(this);
        backView.setOnClickListener(toolbarListener);
        moreButton.setOnClickListener(toolbarListener);

        RadioButton payButton = (RadioButton) findViewById(R.id.sd_menu_item_pay);
        RadioButton gainButton = (RadioButton) findViewById(R.id.sd_menu_item_gain);
        RadioButton detailButton = (RadioButton) findViewById(R.id.sd_menu_item_funds_detail_query);
        RadioButton todayButton = (RadioButton) findViewById(R.id.sd_menu_item_today_detail);
        // The tab of the requested page is checked before the listeners are set, so checking it
        // does not commit a second time.
        RadioButton selected = (RadioButton) findViewById(which);
        // If which names no view in this layout, no tab is checked, and commitFragment still shows
        // the detail page through its final else.
        if (selected != null) {
            selected.setChecked(true);
        }
        payButton.setOnCheckedChangeListener(new PayMenuCheckListener(this));
        gainButton.setOnCheckedChangeListener(new FundsCheckedChangeListener(this));
        detailButton.setOnCheckedChangeListener(new FundsDetailCheckListener(this));
        todayButton.setOnCheckedChangeListener(new TodayDetailCheckListener(this));
        // The menu carries items with the tab ids, so it is attached after the tabs are found.
        tradeMoreDelegate = new TradeSlidingMenu(this, ATradeApp.currentPattern);

        // Created once here. onResume and onPause register and unregister it, so network changes
        // are heard only while the activity is in the foreground.
        connectivityReceiver = new ConnectivityReceiver(this);
        connectivityReceiver.setListener(new NetworkStateListener(this));

        // Shows the first page last, once the tabs, menu and receiver exist. For pay or gain
        // without a stored money password, this only opens the password dialog.
        commitFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectivityReceiver.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        connectivityReceiver.unregister(this);
    }

    @Override
    protected void onDestroy() {
        // passwordEdit is static and shared across instances. It is cleared only when it belongs
        // to this activity, so destroying an older instance does not drop the field set by a newer
        // one.
        if (passwordEdit != null && passwordEdit.getContext() == this) {
            passwordEdit = null;
        }
        super.onDestroy();
    }

    /**
     * 按 which 显示页面。入金和出金需要资金密码：本次登录还没有输入过时，先弹出资金密码对话框，
     * 确认后由 submitPassword 再显示页面。
     */
    final void commitFragment() {
        // The default TradeRecord is read on every call rather than cached in a field.
        TradeRecord record = ATradeApp.patternRegistry.getDefaultEntry();
        // Example: which is the gain tab id and getCustMoneyPwd() returns null, so the dialog is
        // shown and no fragment is committed; with a non-null value, the same id commits
        // FundsTransferFragment.
        if ((which == R.id.sd_menu_item_pay || which == R.id.sd_menu_item_gain)
                && record.getCustMoneyPwd() == null) {
            showPasswordDialog();
            return;
        }
        // Any id other than pay, gain or today detail, including the default from onCreate, falls
        // to FundsDetailFragment.
        Fragment fragment;
        if (which == R.id.sd_menu_item_pay) {
            fragment = new FundsPayFragment();
        } else if (which == R.id.sd_menu_item_gain) {
            fragment = new FundsTransferFragment();
        } else if (which == R.id.sd_menu_item_today_detail) {
            fragment = new FundsTodayDetailFragment();
        } else {
            fragment = new FundsDetailFragment();
        }
        AppLog.logDebug(TAG, "commitFragment: " + fragment.getClass().getSimpleName());
        // replace removes whatever page the container held, so only one funds page is attached at
        // a time; no back stack entry is added.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.funds_fragment_container, fragment).commit();
    }

    /** 资金密码对话框 */
    private void showPasswordDialog() {
        // A new EditText is made each time the dialog is shown, so no text from an earlier attempt
        // stays in the field.
        passwordEdit = new EditText(this);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setHint("请输入资金密码");
        // The builder is made once and reused; title, content and both buttons are set again on
        // every call.
        if (passwordDialog == null) {
            passwordDialog = new CommonDialog.CommonDialogBuilder(this);
        }
        passwordDialog.setTitle("资金密码");
        passwordDialog.setContentView(passwordEdit);
        passwordDialog.setPositiveButton("确定", new PasswordConfirmListener(this));
        passwordDialog.setNegativeButton("取消", new ClearPasswordDialogListener(this));
        passwordDialog.create(false).show();
    }

    /** 以输入的资金密码做资金登录，成功后显示所选页面 */
    final void submitPassword() {
        // A new task is created on every call because an AsyncTask instance runs only once.
        // pwdText must already hold the entered password.
        new FundsLoginTask(pwdText).execute();
    }

    /** 资金登录（MF1901）：记下资金密码和银行账户信息 */
    private final class FundsLoginTask extends AsyncTask<Void, Void, Map<String, Object>> {
        /**
         * The password is captured at construction, so a later change to pwdText does not affect a
         * login already running.
         */
        private final String pwd;

        FundsLoginTask(String pwd) {
            this.pwd = pwd;
        }

        @Override
        protected final Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("CUSTTRADEID", ATradeApp.patternRegistry.getDefaultEntry().getAccount());
            request.put("CUSTMONEYPWD", pwd);
            return new MidServiceAdapter().invokeMf1901(request);
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            String msg = "资金登录失败";
            try {
                // A response without DATAS skips all parsing and ends with the generic failure
                // toast.
                if (result.containsKey("DATAS")) {
                    // DATAS is parsed before STATE is checked, so a JSONException here leads to
                    // the generic message whatever STATE says.
                    JSONObject datas = new JSONObject(result.get("DATAS").toString());
                    if ("000000".equals(result.get("STATE"))) {
                        // getJSONObject throws if values is absent, which also ends in the generic
                        // toast.
                        JSONObject values = datas.getJSONObject("values");
                        TradeRecord record = ATradeApp.patternRegistry.getDefaultEntry();
                        record.setMoneyPwd(pwd);
                        // optString with one argument gives an empty string for an absent key, so
                        // these fields are never set to null.
                        record.setBankId(values.optString("BANKID"));
                        record.setBankName(values.optString("BANKNAME"));
                        record.setBankType(values.optString("BANKTYPE"));
                        record.setCustBankAcctNo(values.optString("CUSTBANKACCTNO"));
                        record.setIfRate(values.optString("IFRATE"));
                        record.setMoneyType(values.optString("MONEYTYPE"));
                        record.setTraderNo(values.optString("TRADERNO"));
                        record.setIsQuery(values.optString("ISQUERY"));
                        record.setFirmId(values.optString("FIRMID"));
                        // These three pass null as the fallback, so an absent key stores null
                        // rather than an empty string.
                        record.setInPwdType(values.optString("INPWDTYPE", null));
                        record.setOutPwdType(values.optString("OUTPWDTYPE", null));
                        record.setQueryPwdType(values.optString("QUERYPWDTYPE", null));
                        // Only the success path shows a page and returns before the toast; every
                        // other path falls through to the toast.
                        commitFragment();
                        return;
                    }
                    // A MSG from the server replaces the default text when present.
                    msg = datas.optString("MSG", msg);
                }
            } catch (JSONException e) {
                AppLog.logError(TAG, "资金登录响应解析出错：" + e);
            }
            Toast.makeText(AtyFragmentFunds.this, msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly; since pages are replaced without back stack entries, there is nothing
        // to pop.
        finish();
    }
}
