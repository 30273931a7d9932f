/*
 * Runs the trading login screen for whichever trade pattern ATradeApp.currentPattern selects. On
 * resume it fills the account box from a per-pattern comma-separated account list in preferences
 * and fetches a login config on a background thread; that config decides whether an image captcha,
 * an SMS code or neither is shown and checked. The login button sends the credentials from a
 * worker thread to the pattern's API, and the reply comes back through mHandler to handleMsg on
 * the main thread. On success, handleMsg fills the pattern's TradeRecord, updates the saved
 * account list and opens the main screen or just finishes. Captcha and SMS requests run as
 * AsyncTasks and share the captcha_token field and the captcha view fields.
 */
package com.quarilia.mit_atrade.config;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.AtyMall;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyBindMobile;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyShowJiaoShouTip;
import com.quarilia.mit_atrade.trapattern.common.activity.MidServiceApi;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPhoneInfo;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.jq.adapter.AutoCompleteAdapter;
import com.quarilia.mit_atrade.trapattern.combo.ComboApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录界面
 */
public class LoginActivity extends AtyBase implements View.OnClickListener {

    /**
     * Log tag used by every AppLog call in this class.
     */
    static final String TAG = AppLog.simpleNameOf(LoginActivity.class, true);

    private static final int GET_CHECK_CODE = 0;

    private static final int LOGIN_SYSTEM = 1;

    private static final int UPDATE_SIGNATURE = 2;

    /**
     * Stays null until initLoginConfig gets a non-empty MT1001 reply; while null, the login button
     * skips the verification-code check and sends no code.
     */
    LoginConfig loginConfig;
    @BindView(R.id.ibtnBack)
    ImageButton mIbtnBack;
    @BindView(R.id.tv_set)
    TextView mTvSet;
    @BindView(R.id.txtTitle)
    TextView mTvTitle;
    /**
     * Filled from the saved account list in onResume; its trimmed text is the account sent at
     * login, the phone number for SMS requests and the entry saved or removed in preferences.
     */
    AutoCompleteTextView mAutoEditLoginAccount;
    EditText mEditLoginPswd;
    @BindView(R.id.trade_edit_login_sms_code)
    EditText mEdtSmsCode;
    @BindView(R.id.trade_btn_sms_code)
    Button mBtnGetSms;
    /**
     * Created only after a successful SMS request; with the values used there it counts down 60
     * seconds in 1-second ticks on mBtnGetSms.
     */
    TimeoutCount timeoutCount;
    /**
     * getSmsCode points this, mBtnCheckCode and mPbarRefreshCheckCode at views inside its captcha
     * dialog, so later GetCaptchaTokenTask runs and code reads use those dialog views instead of
     * the layout's own.
     */
    EditText mEditCheckCode;
    /**
     * Set by the login click from either the image-captcha field or the SMS field, then read by
     * the worker thread as VERIFYCODE.
     */
    String mVerifyCode;
    EntyPhoneInfo entyPhoneInfo;
    private Button mBtnLogin;
    private Button mBtnSignUp;
    private CheckBox mCbSaveAccount;
    private CheckBox mCbShowLoginPswd;
    private ImageView mBtnCheckCode;
    private String mStrSID;
    private ProgressBar mPbarRefreshCheckCode;
    private BitmapUtils mBitmapUtils;
    Handler mHandler;
    /**
     * Shared MidServiceApi used for the MT1001 config call and the MT1301 SMS request; the login,
     * captcha and storage calls build their own instances.
     */
    MidServiceApi mLoginAdapter;
    private CustomProgressDialog mDialogPro;
    /**
     * Preference key holding this pattern's saved accounts, such as "jq_user_list"; chosen in
     * onResume and reused when saving after login.
     */
    private String mStrCurrentPattern;
    private TextView mTvSaveAccount;
    @BindView(R.id.tv_reset_pwd)
    TextView tvRestPwd;
    private DisplayMetrics metric;
    private boolean isPopupRiskTip = false;
    private Boolean isOncePopupRiskTip = false;

    @BindView(R.id.trade_ll_captcha)
    LinearLayout mLlCaptcha;
    @BindView(R.id.trade_ll_sms)
    LinearLayout mLlSms;

    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    @BindView(R.id.ll_title_bar)
    LinearLayout mLlTitleBar;

    private String appVersion;
    private TelephonyManager mTm;
    /**
     * Filled by GetCaptchaTokenTask from the CAPTCHA_TOKEN field; sent with image-captcha logins
     * and captcha-checked SMS requests so the server can match the typed code to the image it
     * served.
     */
    String captcha_token = "";

    /**
     * Taken from the "position" extra when present, otherwise stays 1.
     */
    int index = 1;
    /**
     * The "from" extra; when it is "other", a successful login only finishes this screen instead
     * of opening AtyMain.
     */
    String mIntentFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the window content from being captured in screenshots or shown in the
        // recent-apps preview, which covers the password field.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        ATradeApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // 设置沉浸式状态栏
        int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
        // The empty spacer takes exactly the status bar height so the transparent top bar content
        // starts below the status bar.
        ViewGroup.LayoutParams params = mLlEmpty.getLayoutParams();
        params.height = statusBarHeight;
        mLlEmpty.setLayoutParams(params);
        ViewGroup.LayoutParams params2 = mLlTitleBar.getLayoutParams();
        // Title bar grows by the status bar height, e.g. a 48px title_bar_height dimension and a
        // 24px status bar give 72px.
        int height = ((int) getResources().getDimension(R.dimen.title_bar_height)) + statusBarHeight;
        params2.height = height;
        mLlTitleBar.setLayoutParams(params2);

        setTopBarTransparent();

        mBitmapUtils = new BitmapUtils(this);
        // 定义Handler对象
        mHandler = new Handler() {
            // Handler created on the main thread in onCreate, so messages sent from worker threads
            // are handled on the UI thread by handleMsg.
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };

        // 创建带进度条样式的进度对话框
        mDialogPro = CustomProgressDialog.show(this);
        mIbtnBack.setOnClickListener(this);
        mTvSet.setVisibility(View.INVISIBLE);
        // JQ and any other pattern but OTC use the fifth entry of the level-five name list as
        // title; OTC uses the eighth.
        if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
            mTvTitle.setText(ATradeApp.patternRegistry.getLevelFiveNames().get(4));
        } else {
            if (ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
                mTvTitle.setText(ATradeApp.patternRegistry.getLevelFiveNames().get(7));
            } else {
                mTvTitle.setText(ATradeApp.patternRegistry.getLevelFiveNames().get(4));
            }

        }

        mAutoEditLoginAccount = (AutoCompleteTextView) findViewById(R.id.trade_edit_login_account);
        mEditLoginPswd = (EditText) findViewById(R.id.trade_edit_login_pswd);
        mCbShowLoginPswd = (CheckBox) findViewById(R.id.trade_cb_show_login_pswd);
        mCbShowLoginPswd.setOnClickListener(this);
        mEditCheckCode = (EditText) findViewById(R.id.trade_edit_login_check_code);
        mBtnCheckCode = (ImageView) findViewById(R.id.trade_btn_check_code);
        mBtnCheckCode.setOnClickListener(this);
        mBtnCheckCode.setVisibility(View.GONE);
        mBtnLogin = (Button) findViewById(R.id.trade_btn_login);
        mBtnLogin.setOnClickListener(this);
        mBtnSignUp = (Button) findViewById(R.id.trade_btn_sign_up);
        mBtnSignUp.setOnClickListener(this);
        mCbSaveAccount = (CheckBox) findViewById(R.id.trade_cb_save_account);
        mCbSaveAccount.setChecked(true);
        mPbarRefreshCheckCode = (ProgressBar) findViewById(R.id.trade_pbar_refresh_check_code);
        mTvSaveAccount = (TextView) findViewById(R.id.trade_tv_save_account);
        mTvSaveAccount.setOnClickListener(this);

        // Extras are optional; without them index stays 1 and mIntentFrom stays null, which leads
        // to opening AtyMain after login.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("position")) {
                index = (Integer) getIntent().getExtras().get("position");
            }
            mIntentFrom = getIntent().getStringExtra("from");
        }

        // Must exist before onResume, which calls initLoginConfig and uses it from a background
        // thread.
        mLoginAdapter = new MidServiceApi();
        mBtnGetSms.setOnClickListener(this);
        tvRestPwd.setOnClickListener(this);

        AppLog.logDebug(TAG, "onCreate()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logDebug(TAG, "onResume()");

        // The password and captcha fields are cleared each time the screen becomes visible, so
        // returning here always asks for them again.
        mEditLoginPswd.setText("");
        mEditCheckCode.setText("");
        mEditCheckCode.setText("");

        ArrayList<String> listTradeId = new ArrayList<String>();

        // Each pattern keeps its own account list key; when none of the branches match,
        // mStrCurrentPattern keeps whatever value it already had. NFXG additionally shows the
        // sign-up button.
        if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
            mStrCurrentPattern = "jq_user_list";
        } else if (ATradePattern.EnumPattern.TZP.equals(ATradeApp.currentPattern)) {
            mStrCurrentPattern = "tzp_user_list";
        } else if (ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
            mStrCurrentPattern = "otc_user_list";
        } else if (ATradePattern.EnumPattern.NFXG.equals(ATradeApp.currentPattern)) {
            mBtnSignUp.setVisibility(View.VISIBLE);
            mStrCurrentPattern = "nfxg_user_list";
        } else if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
            mStrCurrentPattern = "sale_user_list";
        }
        // The stored value is a comma-joined list such as "a,b,c"; splitting it feeds the
        // autocomplete adapter with every saved account.
        if (PreferenceUtil.hasValue(this, mStrCurrentPattern)) {
            String[] userList = PreferenceUtil.getString2(this, mStrCurrentPattern).split(",");
            for (int i = 0; i < userList.length; i++) {
                listTradeId.add(userList[i]);
            }
            AutoCompleteAdapter arrAdapter = new AutoCompleteAdapter(this, listTradeId, mStrCurrentPattern);
            mAutoEditLoginAccount.setAdapter(arrAdapter);

            // The last entry is the most recently used account, because a successful login moves
            // or appends the account to the end of the list; focus then jumps to the password.
            mAutoEditLoginAccount.setText(userList[userList.length - 1]);
            mEditLoginPswd.requestFocus();
            showWindowSoftInput(mEditLoginPswd);
        } else {
            showWindowSoftInput(mAutoEditLoginAccount);
        }

        // Restores the signature saved by a past UPDATE_SIGNATURE reply when the registry does not
        // hold one yet.
        if (ATradeApp.patternRegistry.getSignature() == null) {
            ATradeApp.patternRegistry.setSignature(PreferenceUtil.getString2(this, "SIGNATURE"));
        }
        // Without a network the config is not requested, so loginConfig keeps its previous value
        // and no captcha block is switched on.
        if (isNetworkAvailable(this)) {
            initLoginConfig();
        } else {
            showToast(R.string.network_except);
        }

    }

    /**
     * Loads the login config off the main thread and then switches the captcha and SMS blocks on
     * the UI thread through mHandler.post.
     */
    private void initLoginConfig() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                HashMap<String, String> params = new HashMap<>();
                // MT1001 is called with no parameters; its "data" entry is a JSON string
                // describing the verification settings.
                String result = (String) mLoginAdapter.callApi(params, "MT1001").get("data");

                if (!StringUtils.isEmpty(result)) {
                    Gson gson = new GsonBuilder()
                            .create();
                    // Parsed with a default Gson into SysConfigData and wrapped in LoginConfig,
                    // which the rest of the class reads through isVerifyCodeEnable,
                    // getVerifyCodeType and isSmsCaptchaEnable.
                    final SysConfigData data = gson.fromJson(result, SysConfigData.class);
                    loginConfig = new LoginConfig(data);
                    System.out.println(loginConfig);
                    // View changes must run on the main thread, so the worker posts them instead
                    // of touching the layouts itself.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Image type shows the captcha row and fetches the first captcha; any
                            // other type shows the SMS row with its input disabled until an SMS
                            // request succeeds; disabled verification hides both rows.
                            if (loginConfig.isVerifyCodeEnable()) {
                                if (loginConfig.getVerifyCodeType() == VerifyCodeType.IMAGE) {
                                    mLlCaptcha.setVisibility(View.VISIBLE);
                                    mLlSms.setVisibility(View.GONE);
                                    new GetCaptchaTokenTask().execute();
                                } else {
                                    mLlCaptcha.setVisibility(View.GONE);
                                    mLlSms.setVisibility(View.VISIBLE);
                                    mEdtSmsCode.setEnabled(false);

                                }
                            } else {
                                mLlCaptcha.setVisibility(View.GONE);
                                mLlSms.setVisibility(View.GONE);
                            }
                        }
                    });

                } else {
                    Log.e(TAG, "获取登录配置失败");
                }


            }
        }.start();
    }

    /**
     * Main-thread handler for the two worker results: LOGIN_SYSTEM from the login click and
     * UPDATE_SIGNATURE from updateSignCode. msg.obj is the reply map, or null when the login call
     * threw.
     */
    @SuppressWarnings("unchecked")
    final void handleMsg(Message msg) {
        Map<String, String> mapAllData;
        switch (msg.what) {
            case LOGIN_SYSTEM:
                // 关闭进度条
                mDialogPro.dismiss();

                if (msg.obj != null) {
                    mapAllData = (Map<String, String>) msg.obj;
                    // 请求结果result为000000表示成功
                    AppLog.logError(TAG, "login result :" + mapAllData.get("result"));
                    // Only result "000000" counts as success; any other code goes to the branch
                    // that shows the server message and asks for a new captcha.
                    if ("000000".equals(mapAllData.get("result").toString())) {
                        AppLog.logError(TAG, "登陆成功：" + mapAllData.get("result"));
                        // Starts the session clock: login time now, and a timeout read from the
                        // timeout string resource as an integer.
                        ATradeApp.patternRegistry.setTimestamp(System.currentTimeMillis());
                        ATradeApp.patternRegistry.setTimeout(Integer.valueOf(getResources().getString(
                                R.string.timeout)));

                        // 交易记录处理类
                        TradeRecord tradeRecord = ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern);

                        // Without a "data" entry, or with an empty one, the success path stops
                        // here: the progress dialog is already closed but the screen neither saves
                        // the account nor navigates.
                        if (mapAllData.containsKey("data")) {
                            String data = mapAllData.get("data").toString();
                            if (!"".equals(data)) {
                                JSONObject jsonObj;
                                try {
                                    // AUTH_TOKEN and token are read with get, so a reply lacking
                                    // either throws JSONException, which is logged and skips the
                                    // rest of the field copying; saving the account and navigation
                                    // still follow.
                                    jsonObj = new JSONObject(data);
                                    // 记录交易委托号
                                    tradeRecord.setOrderNo(jsonObj.get("AUTH_TOKEN").toString().trim());

                                    // 成交流水号
                                    tradeRecord.setDealNo(jsonObj.get("token").toString().trim());

                                    // opt returns null for a missing key, so userId and uid are
                                    // copied only when present; userId fills both the trust-price
                                    // and account fields of the record.
                                    if (jsonObj.opt("userId") != null) {
                                        tradeRecord.setTrustPrice(jsonObj.get("userId").toString().trim());
                                        tradeRecord.setAccount(jsonObj.get("userId").toString().trim());
                                        // The pages of each pattern send this field as TRADEPWD beside the account set
                                        // above, the log-in password (sale/AtyMine: 登陆密码).
                                        tradeRecord.setMarket(mEditLoginPswd.getText().toString().trim());
                                    }
                                    // uid, when present, becomes the record's user id, separate
                                    // from the account taken from userId.
                                    if (jsonObj.opt("uid") != null) {
                                        tradeRecord.setUserId(jsonObj.get("uid").toString().trim());
                                    }
                                    // AUTH_TOKEN is stored both as the record's token and as the
                                    // app-wide token text used by later middleware calls.
                                    if (jsonObj.get("AUTH_TOKEN") != null) {
                                        tradeRecord.setToken(jsonObj.get("AUTH_TOKEN").toString().trim());
                                        // 中间件请求以 Cookie TOKEN 识别用户
                                        ATradeApp.tokenText = tradeRecord.getToken();
                                    }
                                } catch (JSONException e) {
                                    AppLog.logError(TAG, "登录data解析出错" + e.toString());
                                    e.printStackTrace();
                                }

                                // 保存或移除当前交易帐号
                                if (mCbSaveAccount.isChecked()) {
                                    // 保存交易帐号
                                    if (PreferenceUtil.hasValue(this, mStrCurrentPattern)) {
                                        // contains is a substring test on the whole stored string,
                                        // e.g. stored "ab" and account "b" counts as present and
                                        // goes to the rebuild branch below, giving "ab,b".
                                        if (!PreferenceUtil.getString2(this, mStrCurrentPattern).contains(
                                                mAutoEditLoginAccount.getText().toString().trim())) {
                                            PreferenceUtil.saveString(
                                                    this,
                                                    mStrCurrentPattern,
                                                    PreferenceUtil.getString2(this, mStrCurrentPattern)
                                                            + ","
                                                            + mAutoEditLoginAccount.getText().toString().trim());
                                        } else {
                                            // Rebuild moves the account to the end: stored "a,b,c"
                                            // with account "a" becomes "b,c,a", so onResume
                                            // pre-fills it next time.
                                            ArrayList<String> li = new ArrayList<String>();
                                            String[] userList = PreferenceUtil.getString2(this, mStrCurrentPattern).split(
                                                    ",");
                                            for (int i = 0; i < userList.length; i++) {
                                                if (!userList[i].equals(mAutoEditLoginAccount.getText().toString()
                                                        .trim())) {
                                                    li.add(userList[i]);
                                                }
                                            }
                                            li.add(mAutoEditLoginAccount.getText().toString().trim());
                                            StringBuilder builder = new StringBuilder("");
                                            for (int i = 0; i < li.size(); i++) {
                                                builder.append(li.get(i) + ",");
                                            }
                                            String s = builder.toString();
                                            PreferenceUtil.saveString(this, mStrCurrentPattern,
                                                    s.substring(0, builder.length() - 1));
                                        }
                                    } else {
                                        // First saved account for this pattern: the list is just
                                        // that account with no comma.
                                        PreferenceUtil.saveString(this, mStrCurrentPattern,
                                                mAutoEditLoginAccount.getText().toString().trim());
                                    }
                                } else {
                                    // Unticked "save account" removes the account from the list:
                                    // "a,b,c" without "b" becomes "a,c"; removing the only entry
                                    // stores an empty string.
                                    ArrayList<String> li = new ArrayList<String>();
                                    if (PreferenceUtil.hasValue(this, mStrCurrentPattern)) {
                                        String[] userList = PreferenceUtil.getString2(this, mStrCurrentPattern).split(
                                                ",");
                                        for (int i = 0; i < userList.length; i++) {
                                            if (!userList[i].equals(mAutoEditLoginAccount.getText().toString().trim())) {
                                                li.add(userList[i]);
                                            }
                                        }
                                        StringBuilder builder = new StringBuilder("");
                                        for (int i = 0; i < li.size(); i++) {
                                            builder.append(li.get(i) + ",");
                                        }
                                        String s = builder.toString();
                                        PreferenceUtil.saveString(this, mStrCurrentPattern,
                                                s.isEmpty() ? "" : s.substring(0, builder.length() - 1));
                                    }
                                }

                                // Fire-and-forget CD9000 call after login; its reply is only
                                // logged.
                                new LoginStorageTask().execute();

                                Toast.makeText(this, "登陆成功", Toast.LENGTH_SHORT).show();
                                // A caller that passed from="other" gets control back; otherwise
                                // AtyMain is opened and this screen closed. The return skips the
                                // trailing break handling.
                                if ("other".equals(mIntentFrom)) {
                                    AppLog.logDebug(TAG, "登陆成功---");
                                    finish();
                                } else {
                                    AppLog.logDebug(TAG, "登陆成功===");
                                    startActivity(new Intent(this, AtyMain.class));
                                    finish();
                                }
                                return;
                            }
                        }

                    } else {
                        // Failed login clears the password and both code fields and requests a new
                        // captcha token, since a captcha is treated as single use after a failed
                        // attempt.
                        showToast(mapAllData.get("msg").toString());
                        mEditLoginPswd.setText("");
                        mEditCheckCode.setText("");
                        mEdtSmsCode.setText("");
                        showToast(mapAllData.get("msg"));
                        new GetCaptchaTokenTask().execute();
                    }
                } else {
                    showToast("登录系统失败");
                }
                break;
            // Reply to updateSignCode; msg.obj is never null here because the worker always sends
            // a map, empty if the request threw.
            case UPDATE_SIGNATURE:
                if (msg.obj != null) {
                    mapAllData = (Map<String, String>) msg.obj;
                    // On success each of RISKFLAG, AGREEFLAG and SIGNATURE is saved only when the
                    // reply has a non-blank value for it; SIGNATURE also goes into the registry so
                    // onResume and later calls see it.
                    if (CommonUtils.isStateOk(mapAllData)) {
                        // 更新签名成功后保存
                        if (MapUtil.hasNonBlankValue(mapAllData, "RISKFLAG")) {
                            PreferenceUtil.saveString(this, "RISKFLAG",
                                    mapAllData.get("RISKFLAG").toString());
                        }

                        if (MapUtil.hasNonBlankValue(mapAllData, "AGREEFLAG")) {
                            PreferenceUtil.saveString(this, "AGREEFLAG",
                                    mapAllData.get("AGREEFLAG").toString());
                        }

                        if (MapUtil.hasNonBlankValue(mapAllData, "SIGNATURE")) {
                            PreferenceUtil.saveString(this, "SIGNATURE",
                                    mapAllData.get("SIGNATURE").toString());
                            ATradeApp.patternRegistry.setSignature(mapAllData.get("SIGNATURE").toString());
                        }
                    } else {
                        // Errors go through the shared response handler; code 102 triggers another
                        // updateSignCode, so each 102 reply starts a new signature request.
                        mUtilHandleErrorMsg.handleResponse(new ResponseHandler.MessageCallback() {

                            @Override
                            public void handle(int code, String msg) {
                                switch (code) {
                                    case 102:
                                        updateSignCode();
                                        break;
                                    default:
                                        break;
                                }

                            }

                        }, this, (Map) msg.obj, true);

                    }
                } else {
                    showToast("更新签名失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the user to bind this device; confirming opens AtyBindMobile with the typed account and
     * password as extras, cancelling closes the login screen.
     */
    private void bindMobile() {
        CustomAlertDialog.CustomAlertDialogBuilder dialogTip = new CustomAlertDialog.CustomAlertDialogBuilder(this);
        LayoutInflater inflater2 = LayoutInflater.from(this);
        View res2 = inflater2.inflate(R.layout.single_text, null);
        TextView tipsTextView = (TextView) res2.findViewById(R.id.tv_content);
        tipsTextView.setText("    设备绑定信息发生变动或第一次登录交易，为了确保资金和交易安全，请点击确定进行必要的安全验证和绑定。");
        dialogTip.setContentView(res2);
        dialogTip.setTitle("提示信息");
        dialogTip.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes button was clicked
                if (which == Dialog.BUTTON_POSITIVE) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The bind screen receives the trimmed account as "tradeid" and the trimmed
                    // password as "tradepwd".
                    bundle.putString("tradeid", mAutoEditLoginAccount.getText().toString().trim());
                    bundle.putString("tradepwd", mEditLoginPswd.getText().toString().trim());
                    intent.putExtras(bundle);
                    intent.setClass(LoginActivity.this, AtyBindMobile.class);
                    startActivity(intent);
                } else {

                    // No button was clicked
                    dialog.dismiss();
                }

            }

        });

        dialogTip.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // onBackPressed is overridden to finish, so cancelling the bind dialog leaves the
                // login screen.
                dialog.dismiss();
                onBackPressed();

            }
        });

        dialogTip.create().show();
    }

    /**
     * 根据CSETPROTOCOL跳转协议提示页或主页面
     */
    private void checkSignJiaoShou(Map<String, String> mapAllData) {
        // Only an explicit "N" opens the tip page and closes this screen; a missing key or any
        // other value forwards to AtyMain.
        if (mapAllData.containsKey("CSETPROTOCOL")
                && "N".equals(mapAllData.get("CSETPROTOCOL").toString().trim())) {
            Intent intent = new Intent();
            intent.setClass(this, AtyShowJiaoShouTip.class);
            startActivity(intent);
            finish();
        } else {
            forward(AtyMain.class, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_cb_show_login_pswd:
                // Switching the input type toggles between plain and masked text; setSelection
                // then puts the cursor back at the end of the existing password.
                if (mCbShowLoginPswd.isChecked()) {
                    // 显示密码
                    mEditLoginPswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEditLoginPswd.setSelection(mEditLoginPswd.getText().toString().length());
                } else {
                    // 隐藏密码
                    mEditLoginPswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditLoginPswd.setSelection(mEditLoginPswd.getText().toString().length());
                }
                break;
            case R.id.trade_btn_check_code:
                // Tapping the captcha image requests a fresh token, which reloads the image.
                new GetCaptchaTokenTask().execute();
                break;
            case R.id.trade_btn_sms_code: {
                getSmsCode();
            }
            break;
            case R.id.trade_tv_save_account:
                // 保存交易帐号

                mCbSaveAccount.setChecked(!(mCbSaveAccount.isChecked()));
                break;
            case R.id.tv_reset_pwd:
                Intent intent = new Intent();
                intent.setClass(this, AtyMall.class);
                // Password reset is an H5 page opened in AtyMall, built from h5_base_url plus the
                // login page path with the reset-password fragment.
                intent.putExtra("url", getString(R.string.h5_base_url) + "login.html?mainUrl=index.html#reset-password");
                intent.putExtra("title", "密码重置");
                startActivity(intent);
                break;
            case R.id.trade_btn_login:
                // Checks run in order: verification code first (only when a config was loaded and
                // enables it), then account and password, then network.
                hideWindowSoftInput();
                //检查验证码
                if (loginConfig != null && loginConfig.isVerifyCodeEnable()) {
                    // Image type reads the captcha field; SMS type reads the SMS code field. An
                    // empty code stops the login before any request.
                    if (loginConfig.getVerifyCodeType() == VerifyCodeType.IMAGE) {
                        mVerifyCode = mEditCheckCode.getText().toString().trim();
                    } else {
                        mVerifyCode = mEdtSmsCode.getText().toString().trim();
                    }
                    if (mVerifyCode.isEmpty()) {
                        showToast("请输入验证码！");
                        return;
                    }
                }

                if (mAutoEditLoginAccount.getText().toString().trim().equals("")
                        || mEditLoginPswd.getText().toString().trim().equals("")) {
                    showToast("账号或密码输入不完整！");
                } else {
                    if (isNetworkAvailable(this)) {

                        // The title and message are set through static calls before showing the
                        // shared progress dialog created in onCreate; LOGIN_SYSTEM dismisses it.
                        CustomProgressDialog.setTitle("正在登录系统");
                        CustomProgressDialog.setMessage("请稍候……");
                        mDialogPro.show();
                        /* 新开线程 */
                        new Thread(new Runnable() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void run() {
                                // The message is taken from mHandler now and sent at the end of
                                // the worker, so handleMsg receives whatever map the API call
                                // returned.
                                Message msg = mHandler.obtainMessage(LOGIN_SYSTEM);

                                Map mapMsg = new HashMap();
                                Map<String, String> mapAllData = new HashMap<String, String>();
                                mapAllData.put("pwd", mEditLoginPswd.getText().toString().trim());
                                // VERIFYCODE is sent only when verification is enabled;
                                // CAPTCHA_TOKEN only for the image type, pairing the typed code
                                // with the image it came from.
                                if (loginConfig != null && loginConfig.isVerifyCodeEnable()) {
                                    mapAllData.put("VERIFYCODE", mVerifyCode);
                                }

                                if (loginConfig != null && loginConfig.getVerifyCodeType() == VerifyCodeType.IMAGE) {
                                    // 图形验证码需要附带captcha_token
                                    mapAllData.put("CAPTCHA_TOKEN", captcha_token);
                                }

                                // USERFLAG is always "3". The account key depends on the pattern:
                                // TRADERID for JQ, TZP, NFXG and SALE, "account" for OTC.
                                mapAllData.put("USERFLAG", "3");
                                try {
                                    // JQ, TZP and SALE share CommonAdapter.fetchSettings; OTC
                                    // calls MT1100 through MidServiceApi; NFXG uses
                                    // ComboApi.request011001.
                                    if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
                                        CommonAdapter jqLoginAdapter = new CommonAdapter();
                                        mapAllData.put("TRADERID", mAutoEditLoginAccount.getText().toString()
                                                .trim());
                                        mapMsg = jqLoginAdapter.fetchSettings(mapAllData);
                                    } else if (ATradePattern.EnumPattern.TZP.equals(ATradeApp.currentPattern)) {
                                        CommonAdapter tzpLoginAdapter = new CommonAdapter();
                                        mapAllData.put("TRADERID", mAutoEditLoginAccount.getText().toString()
                                                .trim());
                                        mapMsg = tzpLoginAdapter.fetchSettings(mapAllData);
                                    } else if (ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
                                        MidServiceApi midApiOTC = new MidServiceApi();
                                        mapAllData.put("account", mAutoEditLoginAccount.getText().toString().trim());
                                        mapMsg = midApiOTC.callApi(mapAllData, "MT1100");
                                    } else if (ATradePattern.EnumPattern.NFXG.equals(ATradeApp.currentPattern)) {
                                        ComboApi comboAdapter = new ComboApi();
                                        mapAllData.put("TRADERID", mAutoEditLoginAccount.getText().toString()
                                                .trim());
                                        mapMsg = comboAdapter.request011001(mapAllData);
                                    } else if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
                                        CommonAdapter saleLoginAdapter = new CommonAdapter();
                                        mapAllData.put("TRADERID", mAutoEditLoginAccount.getText().toString()
                                                .trim());
                                        mapMsg = saleLoginAdapter.fetchSettings(mapAllData);
                                    }
                                    AppLog.logDebug(TAG, String.valueOf(mapMsg.get("result")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mapMsg = null;
                                }
                                msg.obj = mapMsg;
                                msg.sendToTarget();
                            }
                        }).start();
                    } else {
                        showToast(R.string.network_except);
                    }
                }
                break;
            case R.id.ibtnBack:
                hideWindowSoftInput();
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Back always finishes this screen, also when reached from the back button or the bind
     * dialog's cancel.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 更新用户登录签名
     */
    final void updateSignCode() {
        // 获取手机基本信息
        entyPhoneInfo = new EntyPhoneInfo();
        // Gathers device details into EntyPhoneInfo: model, brand, OS release, telephony device
        // id, build id, screen size and density.
        mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String model = android.os.Build.MODEL; // 型号
        String brand = Build.BRAND; // 品牌
        String version = Build.VERSION.RELEASE; // 系统版本号
        String deviceId = mTm.getDeviceId(); // 手机唯一标识码
        String ID = android.os.Build.ID; // 系统构建号

        entyPhoneInfo.setmBrand(brand);
        entyPhoneInfo.setmModel(model);
        entyPhoneInfo.setmOs("Android");
        entyPhoneInfo.setmOsVersion(version);
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;
        int screenHeight = metric.heightPixels;
        // Resolution is written as width "x" height in pixels, e.g. 1080 by 1920 gives
        // "1080x1920"; density is the float factor as text.
        entyPhoneInfo.setmResolution(screenWidth + "x" + screenHeight);
        entyPhoneInfo.setmMidu(metric.density + "");
        entyPhoneInfo.setmUqid(deviceId);
        entyPhoneInfo.setmOsid(ID);
        // Screen size is always reported as "4.7" and the client type as "A", regardless of the
        // real device.
        entyPhoneInfo.setmScreen("4.7");
        entyPhoneInfo.setmTversion(appVersion);
        entyPhoneInfo.setmType("A");

        // The post runs on a worker thread and reports back through UPDATE_SIGNATURE; without a
        // network only a toast is shown.
        if (isNetworkAvailable(this)) {
            // 开启线程，更新签名
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = mHandler.obtainMessage(UPDATE_SIGNATURE);
                    Map<String, Object> map = new HashMap<String, Object>();
                    CommonAdapter updateAdapter = new CommonAdapter();
                    try {
                        // If postPhoneInfo throws, the empty map is still sent, so handleMsg goes
                        // to its error handling instead of the null branch.
                        map = updateAdapter.postPhoneInfo(entyPhoneInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    msg.obj = map;
                    msg.sendToTarget();
                }
            }).start();
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * Requests an SMS code for the typed account; when the config requires a captcha first, a
     * dialog asks for the image code and the request runs only after it is confirmed.
     */
    private void getSmsCode() {
        if (StringUtils.isEmpty(mAutoEditLoginAccount.getText().toString().trim())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (loginConfig != null && loginConfig.isSmsCaptchaEnable()) {
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
                LayoutInflater inflater2 = LayoutInflater.from(this);
                View res2 = inflater2.inflate(R.layout.dialog_get_captcha, null);
                // Rebinds the captcha fields to the dialog views, so the task started below shows
                // its image and hides its spinner inside the dialog.
                mEditCheckCode = (EditText) res2.findViewById(R.id.trade_edit_login_check_code);
                mPbarRefreshCheckCode = (ProgressBar) res2
                        .findViewById(R.id.trade_pbar_refresh_check_code);
                mPbarRefreshCheckCode.setVisibility(View.VISIBLE);
                mBtnCheckCode = (ImageView) res2.findViewById(R.id.trade_btn_check_code);
                mBtnCheckCode.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new GetCaptchaTokenTask().execute();
                    }
                });

                builder.setContentView(res2);

                // 取消按钮
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        mBtnGetSms.setClickable(true);
                    }
                });

                // Confirm needs at least 4 characters of captcha; on success the SMS task reads
                // the code from mEditCheckCode, which now is the dialog field.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String verifyCode = mEditCheckCode.getText().toString().trim();
                        if (StringUtils.isEmpty(verifyCode)) {
                            Toast.makeText(LoginActivity.this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                        } else if (verifyCode.length() < 4) {
                            Toast.makeText(LoginActivity.this, "请输入4位图形验证码", Toast.LENGTH_SHORT).show();
                        } else {
                            new GetSmsTask().execute();
                            dialog.dismiss();
                        }
                    }
                });

                // Both the cancel button and any other cancel of the dialog make the SMS button
                // clickable again.
                Dialog dialog = builder.create(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mBtnGetSms.setClickable(true);
                    }
                });
                dialog.show();

                // 显示验证码
                new GetCaptchaTokenTask().execute();
            } else {
                new GetSmsTask().execute();
            }
            // Runs right after the dialog is shown or the task started, so the SMS button stays
            // locked while the dialog is open or the request runs.
            mBtnGetSms.setClickable(false);
        }
    }

    /**
     * Sends the SMS-code request and, on success, starts the 60-second countdown and enables the
     * SMS code field.
     */
    class GetSmsTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            // The account text is used as the phone number; captcha fields are added only when the
            // config requires a captcha before SMS.
            Map<String, String> args = new HashMap<String, String>();
            Map<String, Object> result = new HashMap<String, Object>();
            String phone = mAutoEditLoginAccount.getText().toString().trim();
            String verifyCode = mEditCheckCode.getText().toString().trim();
            args.put("phoneNumber", phone);
            if (loginConfig != null && loginConfig.isSmsCaptchaEnable()) {
                args.put("CAPTCHA", verifyCode);
                args.put("CAPTCHA_TOKEN", captcha_token);
                args.put("CAPTCHA_ACTION", "RANDOMCODE");
            }
            // TPLID is always "140001" and the call goes to MT1301 on the shared mLoginAdapter.
            args.put("TPLID", "140001");
            try {
                result = mLoginAdapter.callApi(args, "MT1301");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (result != null) {
                // A thrown exception leaves the empty map, whose missing result sends it to the
                // failure branch; only a null map from callApi shows "请重试".
                if ("000000".equals((String) result.get("result"))) {
                    // 60000 ms total with 1000 ms ticks, i.e. 60 updates on mBtnGetSms; the button
                    // stays unclickable meanwhile.
                    timeoutCount = new TimeoutCount(60000L, 1000L, mBtnGetSms);
                    timeoutCount.start();
                    mBtnGetSms.setClickable(false);
                    mEdtSmsCode.setEnabled(true);
                } else {
                    mBtnGetSms.setClickable(true);
                    showToast((String) result.get("msg"));
                }
            } else {
                mBtnGetSms.setText("请重试");
                mBtnGetSms.setClickable(true);
            }
        }
    }

    /**
     * Sends CD9000 with no arguments after a successful login; the only use of the reply is
     * logging its data entry.
     */
    private class LoginStorageTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            MidServiceApi loginAdapter = new MidServiceApi();
            Map<String, String> args = new HashMap<String, String>();
            Map<String, Object> result = new HashMap<String, Object>();
            try {
                result = loginAdapter.callApi(args, "CD9000");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (result != null && result.get("data") != null) {
                AppLog.logError("token_result", result.get("data").toString() + "-------->");
            }
        }
    }

    /**
     * Fetches a new captcha token with MT1002, stores it in captcha_token and loads the matching
     * captcha image into mBtnCheckCode.
     */
    class GetCaptchaTokenTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            MidServiceApi api = new MidServiceApi();
            Map<String, String> args = new HashMap<String, String>();
            Map<String, Object> result = new HashMap<String, Object>();
            try {
                result = api.callApi(args, "MT1002");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (result != null && result.get("data") != null) {
                // The data entry is a JSON string; a missing CAPTCHA_TOKEN throws JSONException,
                // which is only printed, leaving the spinner and image state unchanged.
                String token = (String) result.get("data");
                AppLog.logError("token_result", token + "-------->");
                try {
                    JSONObject jsonObj = new JSONObject(token);
                    // token赋值给全局变量
                    captcha_token = jsonObj.getString("CAPTCHA_TOKEN");

                    // The image URL is the server URL plus the captcha path with the token as
                    // value, so the picture shown always belongs to the token that login and SMS
                    // requests send.
                    mBitmapUtils.display(mBtnCheckCode, ATradeApp.serverUrl + "/midservice/captcha?value=" + captcha_token);

                    mPbarRefreshCheckCode.setVisibility(View.GONE);
                    mBtnCheckCode.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Without data the spinner is hidden and the image view shown so the user can tap
                // it to retry.
                mPbarRefreshCheckCode.setVisibility(View.GONE);
                mBtnCheckCode.setVisibility(View.VISIBLE);
                showToast("获取验证码失败");
            }
        }
    }
}
