/*
 * Drives the settings screen for whichever trading pattern ATradeApp.currentPattern names.
 * onCreate sizes the title area around the status bar and reads stored preferences and each
 * pattern's watchlist to fill the start-page, order-kind and (for SALE only) gp-type labels. The
 * three choice dialogs pick their initial item from those labels' current text. onResume starts a
 * version-check thread. handleVersionMessage parses a version result into the shared fields
 * (updateCode, forceFlag, newVersion and the rest), and onClick_CheckUpdate reads those fields, so
 * a click before any result has been parsed only logs. The password rows route through onClick,
 * which picks a login or change-password screen from the current pattern's TradeRecord.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyChangePwd;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.AppInstallUtil;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.GrayDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.funds.AtyChangeFundsPwd;
import com.quarilia.mit_atrade.funds.AtyFundsLogin;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.prefs.ListPreference;
import com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class AtySet extends AtyBase implements View.OnClickListener {
    /**
     * Static so the static handleVersionMessage can log under the same tag as the instance
     * methods.
     */
    static final String LOG_TAG = AppLog.simpleNameOf(AtySet.class, true);

    /**
     * Hidden by handleVersionMessage when a newer version is reported.
     */
    TextView currentVersionView;
    private ImageButton backButton;
    private TextView titleView;
    TextView startTypeView;
    TextView orderTypeView;
    TextView gpTypeView;
    private TextView trafficStatusView;
    /**
     * Starts as "已是最新版本" in onCreate; handleVersionMessage rewrites it only when the response code
     * is "1".
     */
    TextView checkUpdateView;

    /**
     * Spacer whose height onCreate sets to the status-bar height, so the title bar's content
     * starts below the transparent status bar.
     */
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    /**
     * Its height becomes status bar plus title_bar_height, so the bar's background also covers the
     * status-bar area.
     */
    @BindView(R.id.trade_title_bar)
    RelativeLayout mLlTitleBar;

    /**
     * 当前软件版本号
     */
    String currentVersion;
    /**
     * 最新版本号
     */
    String newVersion;
    /**
     * 发布日期
     */
    String releaseDate;

    /**
     * 强制升级标识
     */
    String forceFlag;
    /**
     * 版本说明
     */
    String releaseNote;
    /**
     * 升级包下载地址
     */
    String downloadUrl;
    /**
     * 版本检测标识(1:有版本更新,0:不存在版本更新)
     */
    String updateCode = "0";
    /**
     * 消息处理器
     */
    Handler handler;

    AppInstallUtil settingsStore;

    // 各交易模式的自选品种配置
    ListPreference jqPatternSettings;
    ListPreference otcPatternSettings;
    ListPreference tzpPatternSettings;
    ListPreference nfxgPatternSettings;
    ListPreference salePatternSettings;

    /**
     * 默认启动页面
     */
    String[] startSettingItems = new String[]{"所有行情", "自选行情"};
    /**
     * 默认单划方式
     */
    String[] orderSettingItems = new String[]{"所有品种", "自选品种"};
    /**
     * 默认、自动、手动选项
     */
    String[] gpTypeItems = new String[]{"默认", "自动", "手动"};

    /**
     * 动态设置风险提示及交易规则按钮是否显示
     */
    private LinearLayout useHelpLayout;

    /**
     * 重置密码、交易密码
     */
    @BindView(R.id.rl_reset_pwd)
    RelativeLayout rlResetPwd;
    /**
     * Clicks reach onClick, which chooses among login, funds login and funds-password change from
     * the current login state.
     */
    @BindView(R.id.rl_reset_funds_pwd)
    RelativeLayout rlResetFundsPwd;

    /**
     * 提示用户先添加自选数据
     */
    static void showOptionalEmptyDialog(AtySet set) {
        // Builds a one-button alert on the given activity rather than on this; the button's
        // listener is a DismissListener built with that same activity.
        CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(set);
        builder.setMessage("请添加自选数据后，再次操作！！！");
        builder.setTitle("信息提示");
        builder.setPositiveButton("确定", new DismissListener(set));
        builder.create().show();
    }

    @OnClick(R.id.trade_ibtn_back)
    void clicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.set);
        // Must follow setContentView, because ButterKnife looks the @BindView fields up in the
        // inflated layout; before it, mLlEmpty and mLlTitleBar would be null at the next lines.
        ButterKnife.bind(this);
        ATradeApp.getInstance().addActivity(this);

        // Taken from a string resource, not from package info; it is what the update dialog shows
        // as the current version.
        currentVersion = getResources().getString(R.string.versionName);

        /* 沉浸式状态栏适配 */
        int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams lp = mLlEmpty.getLayoutParams();
        lp.height = statusBarHeight;
        mLlEmpty.setLayoutParams(lp);

        ViewGroup.LayoutParams params = mLlTitleBar.getLayoutParams();
        // Example: a 24 px status bar and a 48 px title_bar_height give a 72 px title bar.
        params.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(params);

        setTopBarTransparent();
        setTopBarTransparent();
        // 初始化消息处理器
        handler = new SetHandler(this);
        backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.trade_tv_title);
        titleView.setText(R.string.set);

        // 初始化各交易模式的自选品种配置
        jqPatternSettings = new ListPreference(this, EnumPattern.JQ);
        otcPatternSettings = new ListPreference(this, EnumPattern.OTC);
        tzpPatternSettings = new ListPreference(this, EnumPattern.TZP);
        nfxgPatternSettings = new ListPreference(this, EnumPattern.NFXG);
        salePatternSettings = new ListPreference(this, EnumPattern.SALE);
        // All five watchlists are loaded, but only the value matching ATradeApp.currentPattern is
        // read below.
        String jqValue = jqPatternSettings.load();
        String otcValue = otcPatternSettings.load();
        String tzpValue = tzpPatternSettings.load();
        String nfxgValue = nfxgPatternSettings.load();
        String saleValue = salePatternSettings.load();

        useHelpLayout = (LinearLayout) findViewById(R.id.layout_use_help);
        checkUpdateView = (TextView) findViewById(R.id.tv_check_update);
        currentVersionView = (TextView) findViewById(R.id.tv_current_version);

        checkUpdateView.setText("已是最新版本");

        backButton.setOnClickListener(this);

        // These keep their layout text unless a branch below overrides it, and the choice dialogs
        // later read that text back to decide which item is checked.
        startTypeView = (TextView) findViewById(R.id.tv_start_type);
        orderTypeView = (TextView) findViewById(R.id.tv_order_type);
        gpTypeView = (TextView) findViewById(R.id.tv_gp_type);

        // 根据品种进行动态化设置各个品种的默认启动页面、默认单划方式
        /* 默认启动页面配置值(1:所有行情  2:自选行情);默认单划方式配置值(1:所有品种  2:自选品种) */
        // 即期
        if (EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
            // A watchlist that is null or only whitespace skips both labels and just logs. A
            // missing start-page preference counts like "2", so with a non-empty watchlist the
            // default is 自选行情. The order label changes only when the stored value is exactly "2".
            if ((jqValue != null) && (!jqValue.trim().equals(""))) {
                if ((PreferenceUtil.getString2(this, "jqDefaultStartPage") == null) || ("2".equals(PreferenceUtil.getString2(this, "jqDefaultStartPage")))) {
                    startTypeView.setText("自选行情");
                }

                // The JQ branch reads the unprefixed key defaultOrderKinds, while the other
                // patterns use keys prefixed with their pattern name.
                if (PreferenceUtil.getString2(this, "defaultOrderKinds") != null) {
                    if ("2".equals(PreferenceUtil.getString2(this, "defaultOrderKinds"))) {
                        orderTypeView.setText("自选品种");
                    }
                }
            } else {
                AppLog.logInfo(LOG_TAG, "1、即期自选品种为空=====>");
            }
        } else if (EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
            // Same rules as JQ, using the otc-prefixed keys and the OTC watchlist.
            if ((otcValue != null) && (!otcValue.trim().equals(""))) {
                if ((PreferenceUtil.getString2(this, "otcDefaultStartPage") == null) || ("2".equals(PreferenceUtil.getString2(this, "otcDefaultStartPage")))) {
                    startTypeView.setText("自选行情");
                }

                if (PreferenceUtil.getString2(this, "otcDefaultOrderKinds") != null) {
                    if ("2".equals(PreferenceUtil.getString2(this, "otcDefaultOrderKinds"))) {
                        orderTypeView.setText("自选品种");
                    }
                }
            } else {
                AppLog.logInfo(LOG_TAG, "1、OTC自选品种为空=====>");
            }
        } else if (EnumPattern.TZP.equals(ATradeApp.currentPattern)) {
            // Same rules, using the tzp keys and the TZP watchlist.
            if ((tzpValue != null) && (!tzpValue.trim().equals(""))) {
                if ((PreferenceUtil.getString2(this, "tzpDefaultStartPage") == null) || ("2".equals(PreferenceUtil.getString2(this, "tzpDefaultStartPage")))) {
                    startTypeView.setText("自选行情");
                }

                if (PreferenceUtil.getString2(this, "tzpDefaultOrderKinds") != null) {
                    if ("2".equals(PreferenceUtil.getString2(this, "tzpDefaultOrderKinds"))) {
                        orderTypeView.setText("自选品种");
                    }
                }
            } else {
                AppLog.logInfo(LOG_TAG, "1、TZP自选品种为空=====>");
            }
        } else if (EnumPattern.NFXG.equals(ATradeApp.currentPattern)) {
            // Same rules, using the nfxg keys and the NFXG watchlist.
            if ((nfxgValue != null) && (!nfxgValue.trim().equals(""))) {
                if ((PreferenceUtil.getString2(this, "nfxgDefaultStartPage") == null) || ("2".equals(PreferenceUtil.getString2(this, "nfxgDefaultStartPage")))) {
                    startTypeView.setText("自选行情");
                }

                if (PreferenceUtil.getString2(this, "nfxgDefaultOrderKinds") != null) {
                    if ("2".equals(PreferenceUtil.getString2(this, "nfxgDefaultOrderKinds"))) {
                        orderTypeView.setText("自选品种");
                    }
                }
            } else {
                AppLog.logInfo(LOG_TAG, "1、NFXG自选品种为空=====>");
            }
        } else if (EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
            // Same rules, using the sale keys; SALE alone also sets the gp-type label below.
            if ((saleValue != null) && (!saleValue.trim().equals(""))) {
                if ((PreferenceUtil.getString2(this, "saleDefaultStartPage") == null) || ("2".equals(PreferenceUtil.getString2(this, "saleDefaultStartPage")))) {
                    startTypeView.setText("自选行情");
                }
                if (PreferenceUtil.getString2(this, "saleDefaultOrderKinds") != null) {
                    if ("2".equals(PreferenceUtil.getString2(this, "saleDefaultOrderKinds"))) {
                        orderTypeView.setText("自选品种");
                    }
                }
            } else {
                AppLog.logInfo(LOG_TAG, "1、SALE自选品种为空=====>");
            }
            // 配置值：1:自动、2:手动、其他:默认
            if (PreferenceUtil.getString2(this, "saleDefaultGpType") != null) {
                if ("1".equals(PreferenceUtil.getString2(this, "saleDefaultGpType"))) {
                    gpTypeView.setText("自动");
                } else if ("2".equals(PreferenceUtil.getString2(this, "saleDefaultGpType"))) {
                    gpTypeView.setText("手动");
                } else {
                    gpTypeView.setText("默认");
                }
            }
        }

        // 控制风险提示及交易规则是否显示
        if ((PreferenceUtil.getString2(this, "RISKFLAG") != null) && ("A".equals(PreferenceUtil.getString2(this, "RISKFLAG")))) {
            useHelpLayout.setVisibility(View.VISIBLE);
        } else if ((PreferenceUtil.getString2(this, "RISKFLAG") != null) && ("B".equals(PreferenceUtil.getString2(this, "RISKFLAG")))) {
            useHelpLayout.setVisibility(View.VISIBLE);
        } else {
            useHelpLayout.setVisibility(View.GONE);
        }

		/* 流量状态 */
        trafficStatusView = (TextView) findViewById(R.id.tv_traffic_status);

		/* 重置密码、交易密码 */
        rlResetPwd.setOnClickListener(this);
        // The two reset rows are bound by ButterKnife but get their click handling here, through
        // onClick.
        rlResetFundsPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Looked up on every click, even for the back button. The funds-password case calls
        // methods on this record directly.
        TradeRecord record = ATradeApp.patternRegistry.getEntryByName((ATradeApp.currentPattern).toString());
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_reset_pwd:
                intent.setClass(this, AtyChangePwd.class);
                startActivity(intent);
                break;
            // The login screen opens only when both userId and account are null. If either is set,
            // the check moves on to custMoneyPwd: null leads to the funds login, otherwise
            // straight to the funds-password change.
            case R.id.rl_reset_funds_pwd:
                // 未登录则先登录，否则进入相应操作
                if (record.getUserId() == null && record.getAccount() == null) {
                    intent.setClass(this, LoginActivity.class);
                } else if (record.getCustMoneyPwd() == null) {
                    // 资金账户未登录
                    intent.setClass(this, AtyFundsLogin.class);
                    // Passes the name of the screen to open after funds login succeeds.
                    intent.putExtra("forward", "AtyChangeFundsPwd");

                } else {
                    // 资金账户已登录
                    intent.setClass(this, AtyChangeFundsPwd.class);
                }
                startActivity(intent);
                break;
            case R.id.trade_ibtn_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // A new VersionCheckTask thread starts on every resume, so the version fields are
        // refreshed each time the screen returns to the foreground.
        super.onResume();

        // 启动线程检测版本更新信息
        new Thread(new VersionCheckTask(this)).start();
    }

    // 默认启动页面切换
    public void onClick_showStartSetting(View v) {
        // The checked item comes from the label text, not the stored preference. Text containing
        // 自选 checks index 1 (自选行情); anything else checks 0.
        new AlertDialog.Builder(this)
                .setTitle("请选择")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(startSettingItems, startTypeView.getText().toString().contains("自选") ? 1 : 0,
                        new DefaultStartPageListener(this))
                .setNegativeButton("取消", null).show();
    }

    // 默认单划方式切换，切换到所有品种还是切换到自选品种
    public void onClick_showOrderSetting(View v) {
        // Same text-to-index rule as the start-page dialog: 自选 checks 自选品种 at index 1, anything
        // else checks 0.
        new AlertDialog.Builder(this)
                .setTitle("请选择")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(orderSettingItems, orderTypeView.getText().toString().contains("自选") ? 1 : 0,
                        new DefaultOrderKindsListener(this))
                .setNegativeButton("取消", null).show();
    }

    // 默认、自动、手动切换
    public void onClick_gpTypeSetting(View v) {
        // Maps the label to the gpTypeItems order: 自动 becomes 1 and 手动 becomes 2, matching the
        // stored codes read in onCreate; anything else becomes 0 (默认).
        int checkCodeValue = 0;
        if (gpTypeView.getText().toString().contains("自动")) {
            checkCodeValue = 1;
        } else if (gpTypeView.getText().toString().contains("手动")) {
            checkCodeValue = 2;
        } else {
            checkCodeValue = 0;
        }
        new AlertDialog.Builder(this)
                .setTitle("请选择")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(gpTypeItems, checkCodeValue,
                        new DefaultGpTypeListener(this)).setNegativeButton("取消", null)
                .show();
    }

    /**
     * 检查新版本
     * <p>
     * 版本检测标识(1:有版本更新,0:不存在版本更新) updateCode
     */
    public void onClick_CheckUpdate(View v) {
        // forceFlag is null until handleVersionMessage parses a response, so a click made earlier
        // only logs and gives the user no feedback.
        if (forceFlag != null) {
            // "1" shows the update dialog; any other code, including the initial "0", gives the
            // 已是最新版本 toast.
            if (updateCode.equals("1")) {
                CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
                LayoutInflater factory = LayoutInflater.from(this);
                final View softUpdateView = factory.inflate(R.layout.soft_update, null);

                TextView currentVersionTextView = (TextView) softUpdateView.findViewById(R.id.txtCurrentVersionVal);
                currentVersionTextView.setText(currentVersion);
                TextView newVersionTextView = (TextView) softUpdateView.findViewById(R.id.txtNewVersionVal);
                newVersionTextView.setText(newVersion);
                TextView releaseDateTextView = (TextView) softUpdateView.findViewById(R.id.txtReleaseDateVal);
                releaseDateTextView.setText(releaseDate);
                TextView releaseNoteTextView = (TextView) softUpdateView.findViewById(R.id.txtNewVersionFeatureVal);
                // The note is converted to half-width, then its brackets are normalized, then it
                // is rendered as HTML, so markup in the server's remark is honoured.
                releaseNoteTextView.setText(Html.fromHtml(CommonUtils.normalizeBrackets(CommonUtils.toHalfWidth(releaseNote))));
                builder.setContentView(softUpdateView);

                builder.setTitle("更新提示");
                builder.setPositiveButton("立刻升级", new ExitConfirmListener(this));
                // Only "0" adds the later button; any other force value leaves 立刻升级 as the
                // dialog's only button.
                if ("0".equals(forceFlag)) {
                    // 非强制升级时允许稍后升级
                    builder.setNegativeButton("稍后升级", new CancelListener(this));
                }
                builder.create().show();
            } else {
                // 不存在版本更新
                AppLog.logInfo(LOG_TAG, "已是最新版本=======>" + forceFlag);
                // 直接提示用户不存在版本更新
                showToast("已是最新版本");
            }
        } else {
            AppLog.logInfo(LOG_TAG, "为空=======<>" + forceFlag);
        }
    }

    /**
     * 消息列表
     */
    public void onClick_EnterMsgList(View v) {
        this.forward(AtyMsgList.class, true);
    }

    /**
     * 关于我们
     */
    public void onClick_AboutUs(View v) {
        this.forward(AtySet_AboutUs.class, false);
    }

    /**
     * 风险提示与交易规则
     */
    public void onClick_ShowRiskTip(View v) {
        GrayDialog.GrayDialogBuilder builder = new GrayDialog.GrayDialogBuilder(this);

        LayoutInflater factory = LayoutInflater.from(this);
        final View noticeView = factory.inflate(R.layout.risk_note, null);

        // 设置WebView加载交易规则
        WebView noticeWebView = (WebView) noticeView.findViewById(R.id.custom_view);
        // Focus is requested so the WebView can take touch and key input inside the dialog.
        noticeWebView.requestFocus();
        noticeWebView.setFocusable(true);
        noticeWebView.setFocusableInTouchMode(true);
        // The page is fetched from ATradeApp.serverUrl each time the dialog opens; nothing is
        // cached here.
        noticeWebView.loadUrl(ATradeApp.serverUrl + "/xieyi/Agreement_shouji.html");
        noticeWebView.setHorizontalScrollBarEnabled(false);
        noticeWebView.setVerticalScrollBarEnabled(false);
        // 设置弹出层视图
        builder.setContentView(noticeView);
        builder.setTitle(this.getResources().getString(R.string.set_risk_intro_item));
        // Dismissal goes through a DismissListener built with this activity, the same listener
        // type the empty-watchlist alert uses.
        builder.setPositiveButton("关闭", new DismissListener(this));
        builder.create().show();
    }

    /**
     * 交易流量状态
     */
    public void onClick_ShowTrafficStatus(View v) {
        this.forward(AtySet_TrafficStatus.class, false);
    }

    /**
     * 处理版本检测返回结果
     */
    static void handleVersionMessage(AtySet set, Message message) {
        // Only messages whose what is 123456 are handled. arg1 0 carries a JSON result in obj,
        // arg1 1 an error text that is only logged, and every other value is ignored.
        switch (message.what) {
            case 123456:
                switch (message.arg1) {
                    case 0:
                        AppLog.logInfo(LOG_TAG, "1、版本检测返回handleMsg结果=====>" + message.obj);
                        try {
                            // obj's string must be a JSON object with "code" and "data". data is
                            // reparsed from its own toString, so it works whether data is a nested
                            // object or a JSON-encoded string.
                            JSONObject result = new JSONObject(message.obj.toString());
                            JSONObject data = new JSONObject(result.get("data").toString());
                            // updateCode and forceFlag are set before the code is tested, so even
                            // a "0" response makes forceFlag non-null and lets onClick_CheckUpdate
                            // show its up-to-date toast.
                            set.updateCode = result.get("code").toString();
                            set.forceFlag = data.get("force").toString();
                            // Example:
                            // {"code":"1","data":{"force":"0","version":…,"remark":…,"file":…}}
                            // fills the fields below, so the next check-update click shows a
                            // dialog that also has the later button.
                            if ("1".equals(set.updateCode)) {
                                set.releaseDate = set.currentVersion;
                                set.newVersion = data.get("version").toString();
                                set.releaseNote = data.get("remark").toString();
                                set.downloadUrl = data.get("file").toString();
                                // The version label is hidden and the check row's text changes,
                                // telling the user that tapping it now opens the update dialog.
                                set.currentVersionView.setVisibility(View.GONE);
                                set.checkUpdateView.setText("版本更新（有新版本可用，点击更新）");
                                break;
                            }
                            AppLog.logInfo(LOG_TAG, "1、已是最新版本=====>" + message.obj);
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    // Error result from the version check: obj is only logged, and no fields
                    // change.
                    case 1:
                        AppLog.logError(LOG_TAG, "1、检测版本异常=====>" + message.obj);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
