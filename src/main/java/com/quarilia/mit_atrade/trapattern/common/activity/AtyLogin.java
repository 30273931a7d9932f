/*
 * Login screen for the current trading pattern. onCreate wires the form, and onResume loads a
 * captcha image keyed by a fresh random session id, then pre-fills the account from a
 * comma-separated, per-pattern list kept in preferences. Tapping login checks that the captcha,
 * account and password are non-empty and that the network is up, then shows a progress dialog and
 * runs a LoginRequestTask on a new thread. The static handleMessage takes the replies. what 1 is
 * the login response: it updates the shared pattern registry, rewrites the saved account list, and
 * then routes to device binding, a risk tip or the main screen. what 2 stores the risk, agreement
 * and signature values in preferences.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPhoneInfo;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.jq.adapter.AutoCompleteAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * [登录界面]
 * The login activity.
 */
public class AtyLogin extends AtyBase implements View.OnClickListener {
    static final String logTag = AppLog.simpleNameOf(AtyLogin.class,
            true);

    /* 用于标识是否弹出温馨提示的标志 */
    boolean riskTipShown = false;
    /**
     * Per-account flag read from the preference key made of the account plus "FIRSTRISKFLAG".
     * While it is false, a saved RISKFLAG of "B" still sends the user to the risk tip screen.
     */
    Boolean firstRiskFlag = false;
    private ImageButton backButton; /* 返回按钮 */
    private TextView titleView; /* 标题栏文字 */

    // 用户名输入框（所有门户共有）
    AutoCompleteTextView accountInput;
    // 密码输入框
    EditText passwordInput;
    // 显示密码复选框
    private CheckBox showPasswordCheckBox;
    CheckBox saveAccountCheckBox; // 保存帐号复选框
    private TextView saveAccountLabel; // 保存帐号标签
    // 验证码
    EditText checkCodeInput;
    ProgressBar checkCodeProgress;
    ImageView checkCodeImage;

    private Button loginButton;
    private Button signUpButton;

    // 初始会话ID
    String sessionId;
    // 返回保存用户信息的键值
    String userListKey;
    /**
     * Built once in onCreate and reused. It is shown when a login starts and dismissed first thing
     * in handleMessage case 1.
     */
    CustomProgressDialog loadingDialog;
    /**
     * LoginHandler is built around this activity, so Message results can be passed on to the
     * static handleMessage together with the screen they belong to.
     */
    Handler handler;
    /**
     * Defaults to 1 and is replaced in onCreate by the Integer "position" extra when the starting
     * intent carries one.
     */
    int initialPosition = 1;
    /**
     * Loads the captcha picture from its URL into checkCodeImage, each time sessionId changes.
     */
    BitmapUtils bitmapUtils;

    /* 电话信息管理器 */
    private TelephonyManager telephonyManager;
    private DisplayMetrics displayMetrics;
    /**
     * Filled by collectPhoneInfo, which runs when the server answers a login with STATE "102".
     */
    EntyPhoneInfo phoneInfo;
    private String appVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application object, which keeps track of its activities.
        ATradeApp.getInstance().addActivity(this);
        setContentView(R.layout.login);
        setTopBarTransparent();
        bitmapUtils = new BitmapUtils(this);
        handler = new LoginHandler(this);
        // CustomProgressDialog keeps its title and message in static setters. The click handler
        // sets them just before each show.
        loadingDialog = CustomProgressDialog.show(this);
        this.backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
        this.backButton.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.trade_tv_title);

        // Title choice: OTC uses entry 7 of the level-five names, and JQ and every other pattern
        // use entry 4. For example, with currentPattern TZP the outer test passes, the OTC test
        // fails, and get(4) is used.
        if (!ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
            if (ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
                this.titleView.setText((CharSequence) ATradeApp.patternRegistry.getLevelFiveNames().get(7));
            } else {
                this.titleView.setText((CharSequence) ATradeApp.patternRegistry.getLevelFiveNames().get(4));
            }
        } else {
            this.titleView.setText((CharSequence) ATradeApp.patternRegistry.getLevelFiveNames().get(4));
        }

        this.accountInput = (AutoCompleteTextView) findViewById(R.id.trade_edit_login_account);
        this.passwordInput = (EditText) findViewById(R.id.trade_edit_login_pswd);
        this.showPasswordCheckBox = (CheckBox) findViewById(R.id.trade_cb_show_login_pswd);
        this.showPasswordCheckBox.setOnClickListener(this);
        this.checkCodeInput = (EditText) findViewById(R.id.trade_edit_login_check_code);
        this.checkCodeImage = (ImageView) findViewById(R.id.trade_btn_check_code);
        this.checkCodeImage.setOnClickListener(this);
        // The captcha image stays hidden until onResume has started loading the first picture.
        this.checkCodeImage.setVisibility(View.GONE);

        this.loginButton = (Button) findViewById(R.id.trade_btn_login);
        this.loginButton.setOnClickListener(this);
        this.signUpButton = (Button) findViewById(R.id.trade_btn_sign_up);
        this.signUpButton.setOnClickListener(this);

        this.saveAccountCheckBox = (CheckBox) findViewById(R.id.trade_cb_save_account);
        // Checked by default, so a successful login moves the typed account to the end of the
        // saved list unless the user unticks it.
        this.saveAccountCheckBox.setChecked(true);
        this.checkCodeProgress = (ProgressBar) findViewById(R.id.trade_pbar_refresh_check_code);
        this.saveAccountLabel = (TextView) findViewById(R.id.trade_tv_save_account);
        this.saveAccountLabel.setOnClickListener(this);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("position")) {
            initialPosition = (Integer) getIntent().getExtras().get("position");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new random id on every resume. The captcha URL carries it as SID, so the picture shown
        // belongs to this id.
        this.sessionId = UUID.randomUUID().toString();



		/* 生成初始验证图片 */
        AppLog.logError(logTag, "验证码：" + ATradeApp.serverUrl + "/MIS-Adapter/randomAdapter?SID=" + sessionId);
        bitmapUtils.display(checkCodeImage, ATradeApp.serverUrl + "/MIS-Adapter/randomAdapter?SID=" + sessionId);

        // The progress bar is hidden and the image shown straight after display() is called,
        // without waiting for the picture to arrive.
        checkCodeProgress.setVisibility(View.GONE);
        checkCodeImage.setVisibility(View.VISIBLE);

        // Password and captcha are cleared on every return to this screen, so old input is never
        // sent with a new captcha.
        this.passwordInput.setText("");
        this.checkCodeInput.setText("");
        this.checkCodeInput.setText("");

        // Each pattern keeps its own saved-account key, and only NFXG also shows the sign-up
        // button. For any other pattern userListKey keeps whatever value it had before.
        if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
            this.userListKey = "jq_user_list";
        } else if (ATradePattern.EnumPattern.TZP.equals(ATradeApp.currentPattern)) {
            this.userListKey = "tzp_user_list";
        } else if (ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
            this.userListKey = "otc_user_list";
        } else if (ATradePattern.EnumPattern.NFXG.equals(ATradeApp.currentPattern)) {
            signUpButton.setVisibility(View.VISIBLE);
            this.userListKey = "nfxg_user_list";
        } else if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
            this.userListKey = "sale_user_list";
        }

        // The saved list is comma-joined, with the most recent account last. For "a,b,c" the
        // adapter offers all three, "c" is filled in, and focus and the keyboard go to the
        // password field.
        if (PreferenceUtil.hasValue(this, userListKey)) {
            // 帐号自动完成
            ArrayList<String> userNames = new ArrayList<String>();
            String[] usernameList = PreferenceUtil.getString2(this, userListKey).split(",");
            for (int i = 0; i < usernameList.length; i++) {
                userNames.add(usernameList[i]);
            }
            AutoCompleteAdapter aca = new AutoCompleteAdapter(this, userNames,
                    userListKey);
            this.accountInput.setAdapter(aca);
            this.accountInput.setText(usernameList[usernameList.length - 1]);
            this.passwordInput.requestFocus();
            this.showWindowSoftInput(this.passwordInput);
        } else {
            this.showWindowSoftInput(this.accountInput);
        }

        // Restores the signature from the "SIGNATURE" preference when the registry has none yet.
        // Case 2 of handleMessage writes that preference.
        if (ATradeApp.patternRegistry.getSignature() == null) {
            ATradeApp.patternRegistry.setSignature(PreferenceUtil.getString2(this, "SIGNATURE"));
        }

        // No network only produces a toast here. The login click checks the network again before
        // sending.
        if (!isNetworkAvailable(this)) {
            showToast(R.string.network_except);
        }
    }

    /* 交守插件跳转 */
    final void enterMain(Map<String, String> map) {
        // A trimmed CSETPROTOCOL of "N" opens AtyShowJiaoShouTip and closes this screen. Any other
        // value, or no such key, forwards to AtyMain instead.
        if (map.containsKey("CSETPROTOCOL")) {
            if ("N".equals(map.get("CSETPROTOCOL").toString().trim())) {
                Intent intent = new Intent();
                intent.setClass(this, AtyShowJiaoShouTip.class);
                startActivity(intent);
                finish();
            } else {
                forward(AtyMain.class, true);
            }
        } else {
            forward(AtyMain.class, true);
        }
    }

    /* 响应所有按钮事件 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_ibtn_back:
                this.hideWindowSoftInput();
                this.onBackPressed();
                break;

            // Refreshing the captcha means a new sessionId and a new picture for it. The progress
            // bar is shown, then hidden again right after display() is called.
            case R.id.trade_btn_check_code:
                checkCodeProgress.setVisibility(View.VISIBLE);
                checkCodeImage.setVisibility(View.GONE);
                sessionId = UUID.randomUUID().toString();

                bitmapUtils.display(checkCodeImage, ATradeApp.serverUrl + "/MIS-Adapter/randomAdapter?SID=" + sessionId);

                checkCodeProgress.setVisibility(View.GONE);
                checkCodeImage.setVisibility(View.VISIBLE);
                break;

            // Tapping the label toggles the save-account checkbox, so the label acts as part of
            // the checkbox.
            case R.id.trade_tv_save_account:
                saveAccountCheckBox.setChecked(!saveAccountCheckBox.isChecked());
                break;

            case R.id.trade_btn_login:
                this.hideWindowSoftInput();
                // Checks run in a fixed order: captcha, then account and password, then network,
                // each with its own toast. An empty captcha gives "请输入验证码！" even when the account
                // is empty too.
                if (!checkCodeInput.getText().toString().trim().equals("")) {
                    if (!this.accountInput.getText().toString().trim().equals("")
                            && !this.passwordInput.getText().toString().trim().equals("")) {
                        if (isNetworkAvailable(this)) {
                            CustomProgressDialog.setTitle("正在登录系统");
                            CustomProgressDialog.setMessage("请稍候……");
                            loadingDialog.show();
                            // The request runs off the UI thread. The login reply is handled in
                            // handleMessage case 1, which also dismisses this dialog.
                            new Thread(new LoginRequestTask(this)).start();
                        } else {
                            showToast(R.string.network_except);
                        }
                    } else {
                        this.showToast("账号或密码输入不完整！");
                    }
                } else {
                    this.showToast("请输入验证码！");
                }
                break;

            case R.id.trade_btn_sign_up:
                startActivity(new Intent(this, AtySignUp.class));
                break;

            case R.id.trade_cb_show_login_pswd:
                // Switches between visible text and masked password input. setSelection then puts
                // the cursor back at the end of the current text after the input type changes.
                if (showPasswordCheckBox.isChecked()) {
                    //密码是一般显示
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                } else {
                    //密码是特殊字符显示
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                }
                break;
        }
    }

    /**
     * [当后退键被按下时调用]
     * Called when the back-key has been pressed.
     */
    @Override
    public void onBackPressed() {
        // Back only closes this screen; it does not forward to any other activity.
        this.finish();
    }

    /*
     * 采集手机信息
     * Collect the Phone Hard Informations
     */
    final void collectPhoneInfo() {
        // Builds the device description: brand, model, OS version, screen size in pixels and
        // density, device id and build id. The screen size and type values are fixed.
        phoneInfo = new EntyPhoneInfo();
        // getDeviceId on TelephonyManager needs the phone-state permission on Android.
        telephonyManager = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
        phoneInfo.setmBrand(android.os.Build.BRAND);
        phoneInfo.setmModel(android.os.Build.MODEL);
        phoneInfo.setmOs("Android");
        phoneInfo.setmOsVersion(android.os.Build.VERSION.RELEASE);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Resolution is written as width "x" height, for example "1080x1920"; density is its float
        // as text, for example "3.0".
        phoneInfo.setmResolution(displayMetrics.widthPixels + "x"
                + displayMetrics.heightPixels);
        phoneInfo.setmMidu(displayMetrics.density + "");
        phoneInfo.setmUqid(telephonyManager.getDeviceId());
        phoneInfo.setmOsid(android.os.Build.ID);
        phoneInfo.setmScreen("4.7");
        phoneInfo.setmTversion(appVersion);
        phoneInfo.setmType("A");

        // Once phoneInfo is filled, a LoginInfoTask gets this activity on a new thread. Without
        // network, only a toast is shown.
        if (isNetworkAvailable(this)) {
            new Thread(new LoginInfoTask(this)).start();
        } else {
            showToast(R.string.network_except);
        }
    }

    /* 处理登录结果（1）及签名更新结果（2） */
    static void handleMessage(AtyLogin login, Message message) {
        // what 1 is the login reply and what 2 the signature update reply; any other value is
        // ignored.
        switch (message.what) {
            case 1:
                login.loadingDialog.dismiss();
                if (message.obj != null) {
                    Map obj = (Map) message.obj;
                    // Copies STATUS into STATE, so the checks below read one key whichever name
                    // the server used.
                    if (obj.containsKey("STATUS")) {
                        obj.put("STATE", obj.get("STATUS"));
                    }
                    AppLog.logError(logTag, "login result :" + obj.toString());
                    // Failure branch: state not OK and STATE not "102". It clears the password and
                    // captcha, shows MSG or a generic toast, loads a new captcha, and ends case 1.
                    if (!CommonUtils.isStateOk(obj) && !"102".equals(String.valueOf(obj.get("STATE")).trim())) {
                        login.passwordInput.setText("");
                        login.checkCodeInput.setText("");
                        if (MapUtil.hasStringValue(obj, "STATE")) {
                            if ("102".equals(obj.get("STATE").toString().trim())) {
                                login.collectPhoneInfo();
                            } else if (MapUtil.hasStringValue(obj, "MSG")) {
                                login.showToast(obj.get("MSG").toString());
                            } else {
                                login.showToast("登录系统失败，请重试");
                            }
                        } else {
                            login.showToast("登录系统失败，请重试");
                        }
                        // 登录失败后刷新验证码
                        login.sessionId = UUID.randomUUID().toString();
                        login.bitmapUtils.display(login.checkCodeImage,
                                ATradeApp.serverUrl + "/MIS-Adapter/randomAdapter?SID=" + login.sessionId);
                        login.checkCodeProgress.setVisibility(View.GONE);
                        login.checkCodeImage.setVisibility(View.VISIBLE);
                        break;
                    }
                    AppLog.logError(logTag, "登陆成功：" + obj.toString());
                    // Starts the session clock now. The timeout comes from the R.string.timeout
                    // resource parsed as an Integer, so that string must be numeric.
                    ATradeApp.patternRegistry.setTimestamp(System.currentTimeMillis());
                    ATradeApp.patternRegistry.setTimeout(Integer.valueOf(login.getResources().getString(R.string.timeout)).intValue());
                    // The registry's record for the current pattern is changed in place by the
                    // assignments below.
                    TradeRecord userInfo = ATradeApp.patternRegistry.getUserInfo(ATradeApp.currentPattern);
                    // DATAS is a JSON string parsed into a list, and only its first map is used. A
                    // missing DATAS or an empty list ends case 1 with no navigation and no toast.
                    if (MapUtil.hasStringValue(obj, "DATAS")) {
                        List list = JSON.parseObject(obj.get("DATAS").toString(), new DatasTypeReference(login));
                        if (list.size() > 0) {
                            Map map = (Map) list.get(0);
                            AppLog.logError(logTag, "登录响应结果：" + map.toString());
                            if (map.containsKey("SYSDATE")) {
                                userInfo.setClientName(((String) map.get("SYSDATE")).toString());
                            }
                            // PWDINDEX is read from the top-level reply, not from the DATAS entry.
                            if (obj.containsKey("PWDINDEX")) {
                                userInfo.setMarket(obj.get("PWDINDEX").toString());
                            }
                            // Account source by pattern: JQ, OTC and TZP take the typed account.
                            // NFXG takes the typed account plus MEMBER as extra. SALE takes
                            // BFIRMID when the entry has it, otherwise the typed account.
                            if (!ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)
                                    && !ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)
                                    && !ATradePattern.EnumPattern.TZP.equals(ATradeApp.currentPattern)) {
                                if (ATradePattern.EnumPattern.NFXG.equals(ATradeApp.currentPattern)) {
                                    userInfo.setAccount(login.accountInput.getText().toString().trim());
                                    userInfo.setExtra(((String) map.get("MEMBER")).toString());
                                } else if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
                                    if (map.containsKey("BFIRMID")) {
                                        userInfo.setAccount(((String) map.get("BFIRMID")).toString());
                                    } else {
                                        userInfo.setAccount(login.accountInput.getText().toString().trim());
                                    }
                                }
                            } else {
                                userInfo.setAccount(login.accountInput.getText().toString().trim());
                                if (ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
                                    // The OTC pages send TRADERID, CUSTID and SCUSTID from these fields.
                                    userInfo.name = (String) map.get("TRADERID");
                                    userInfo.description = (String) map.get("CUSTID");
                                    userInfo.imageUrl = (String) map.get("SCUSTID");
                                }
                            }
                            // 保存或移除帐号，当前帐号放在列表最后
                            if (login.saveAccountCheckBox.isChecked()) {
                                if (PreferenceUtil.hasValue(login, login.userListKey)) {
                                    // contains() compares text, not whole entries. With "ab" saved
                                    // and login "a", the rebuild branch runs, keeps "ab" and
                                    // appends "a", giving "ab,a".
                                    if (!PreferenceUtil.getString2(login, login.userListKey)
                                            .contains(login.accountInput.getText().toString().trim())) {
                                        PreferenceUtil.saveString(login, login.userListKey,
                                                PreferenceUtil.getString2(login, login.userListKey) + ","
                                                + login.accountInput.getText().toString().trim());
                                    } else {
                                        ArrayList accounts = new ArrayList<>();
                                        String[] savedAccounts = PreferenceUtil.getString2(login, login.userListKey)
                                                .split(",");
                                        for (int i = 0; i < savedAccounts.length; i++) {
                                            if (!savedAccounts[i].equals(login.accountInput.getText().toString().trim())) {
                                                accounts.add(savedAccounts[i]);
                                            }
                                        }
                                        accounts.add(login.accountInput.getText().toString().trim());
                                        StringBuilder builder = new StringBuilder("");
                                        for (int i = 0; i < accounts.size(); i++) {
                                            builder.append((String) accounts.get(i) + ",");
                                        }
                                        String joined = builder.toString();
                                        // Every entry was added with a trailing comma, so cutting
                                        // builder.length() - 1 characters drops the last one. For
                                        // example, "a,c,b," becomes "a,c,b".
                                        PreferenceUtil.saveString(login, login.userListKey,
                                                joined.substring(0, builder.length() - 1));
                                    }
                                } else {
                                    PreferenceUtil.saveString(login, login.userListKey,
                                            login.accountInput.getText().toString().trim());
                                }
                            } else {
                                // With saving off, only exact matches of the typed account are
                                // removed and the others keep their order. For example, "a,b,c"
                                // with login "b" becomes "a,c".
                                ArrayList accounts = new ArrayList<>();
                                if (PreferenceUtil.hasValue(login, login.userListKey)) {
                                    String[] savedAccounts = PreferenceUtil.getString2(login, login.userListKey).split(",");
                                    for (int i = 0; i < savedAccounts.length; i++) {
                                        if (!savedAccounts[i].equals(login.accountInput.getText().toString().trim())) {
                                            accounts.add(savedAccounts[i]);
                                        }
                                    }
                                    StringBuilder builder = new StringBuilder("");
                                    for (int i = 0; i < accounts.size(); i++) {
                                        builder.append((String) accounts.get(i) + ",");
                                    }
                                    String joined = builder.toString();
                                    PreferenceUtil.saveString(login, login.userListKey,
                                            joined.substring(0, builder.length() - 1));
                                }
                            }
                            // STATE "102" passes the failure check above and lands here. A
                            // device-binding dialog is shown and case 1 ends. The confirm and
                            // cancel listeners each get this activity.
                            if ("102".equals(obj.get("STATE").toString().trim())) {
                                // 需要进行设备绑定
                                CustomDialog.CustomDialogBuilder dialogBuilder = new CustomDialog.CustomDialogBuilder(login);
                                View view = LayoutInflater.from(login).inflate(R.layout.single_text, null);
                                ((TextView) view.findViewById(R.id.tv_content))
                                        .setText("    设备绑定信息发生变动或第一次登录交易，为了确保资金和交易安全，请点击确定进行必要的安全验证和绑定。");
                                dialogBuilder.setContentView(view);
                                dialogBuilder.setTitle("提示信息");
                                dialogBuilder.setPositiveButton("确定", new BindConfirmListener(login));
                                dialogBuilder.setNegativeButton("取消", new BindCancelListener(login));
                                dialogBuilder.create().show();
                                break;
                            }
                            // Risk routing runs only when case 2 has saved a RISKFLAG. "A" always
                            // opens AtyShowRiskTip with isRemeber false. "B" opens it with
                            // isRemeber true while the account's first-risk flag is false. Any
                            // other value goes to enterMain. The bundle passes CSETPROTOCOL as "N"
                            // or "Y", plus the account.
                            if (PreferenceUtil.hasValue(login, "RISKFLAG")) {
                                String riskFlag = PreferenceUtil.getString2(login, "RISKFLAG").toString();
                                Intent intent = new Intent();
                                intent.setClass(login, AtyShowRiskTip.class);
                                Bundle bundle = new Bundle();
                                if (map.containsKey("CSETPROTOCOL")
                                        && "N".equals(((String) map.get("CSETPROTOCOL")).toString().trim())) {
                                    bundle.putString("CSETPROTOCOL", "N");
                                } else {
                                    bundle.putString("CSETPROTOCOL", "Y");
                                }
                                bundle.putString("account", login.accountInput.getText().toString().trim());
                                login.firstRiskFlag = PreferenceUtil.getBoolean2(login,
                                        login.accountInput.getText().toString().trim() + "FIRSTRISKFLAG");
                                if ("A".equals(riskFlag)) {
                                    bundle.putBoolean("isRemeber", false);
                                    login.riskTipShown = true;
                                    intent.putExtras(bundle);
                                    login.startActivity(intent);
                                    login.finish();
                                    break;
                                }
                                if (!login.firstRiskFlag && "B".equals(riskFlag)) {
                                    bundle.putBoolean("isRemeber", true);
                                    login.riskTipShown = true;
                                    intent.putExtras(bundle);
                                    login.startActivity(intent);
                                    login.finish();
                                    break;
                                }
                                "C".equals(riskFlag);
                                login.enterMain(map);
                                break;
                            }
                            // With no saved RISKFLAG, the user goes straight to enterMain, using
                            // the same first DATAS entry.
                            login.enterMain(map);
                        }
                    }
                    break;
                }
                // Reached only when message.obj is null.
                login.showToast("登录系统失败");
                break;
            // On an OK state, RISKFLAG, AGREEFLAG and SIGNATURE are saved whenever they are
            // present; the signature also goes to the registry, which onResume reads back. Any
            // other state goes to mUtilHandleErrorMsg with a LoginSessionCallback.
            case 2:
                if (message.obj != null) {
                    Map obj = (Map) message.obj;
                    if (CommonUtils.isStateOk(obj)) {
                        if (MapUtil.hasStringValue(obj, "RISKFLAG")) {
                            PreferenceUtil.saveString(login, "RISKFLAG", obj.get("RISKFLAG").toString());
                        }
                        if (MapUtil.hasStringValue(obj, "AGREEFLAG")) {
                            PreferenceUtil.saveString(login, "AGREEFLAG",
                                    obj.get("AGREEFLAG").toString());
                        }
                        if (MapUtil.hasStringValue(obj, "SIGNATURE")) {
                            PreferenceUtil.saveString(login, "SIGNATURE",
                                    obj.get("SIGNATURE").toString());
                            ATradeApp.patternRegistry.setSignature(obj.get("SIGNATURE").toString());
                        }
                        break;
                    }
                    login.mUtilHandleErrorMsg.handleResponse(new LoginSessionCallback(login), login, obj, true);
                    break;
                }
                login.showToast("更新签名失败");
                break;
            default:
                break;
        }
    }
}
