/*
 * Runs a personal or enterprise account-opening form. On resume it loads reference lists from
 * OpenAccountApi in a fixed chain: certificate types for both account types in parallel, then
 * settlement banks, then opening banks, then a check code. The shared loadingDialog stays up until
 * the check-code result is handled. Tapping sign up starts a second chain: local field checks,
 * server certificate check, local and server bank card check, check code and agreement checks, a
 * token request, and finally the sign-up request. Popup choices are kept under "ID" and "NAME" in
 * certificateTypes, bankTypes and openBankTypes, and the certificateValid and bankCardValid flags
 * gate submission.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.ValidationUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.adapter.OpenAccountApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户注册页面
 */
public class AtySignUp extends AtyBase implements View.OnClickListener {

    /**
     * 日志输出TAG
     */
    private static final String TAG = AppLog.simpleNameOf(AtySignUp.class, true);

    private ImageButton backButton;

    private TextView    titleView;

    /**
     * Selecting this sets accountType to 0 in onClick. That value picks the personal certificate
     * list and is sent to the server as TYPE.
     */
    private RadioButton personalRadio;

    /**
     * Selecting this sets accountType to 1, which picks the enterprise certificate list and is
     * sent as TYPE.
     */
    private RadioButton enterpriseRadio;

    /**
     * 手机号码
     */
    private EditText    mobileEdit;

    /**
     * 用户姓名
     */
    private EditText    userNameEdit;

    /**
     * 证件类型
     */
    TextView            certificateTypeView;

    /**
     * 证件号码
     */
    EditText            certificateEdit;

    /**
     * 结算银行类型
     */
    TextView            bankTypeView;

    /**
     * 银行卡号
     */
    private EditText    bankCardEdit;

    /**
     * 开户行
     */
    LinearLayout        openBankLayout;

    /**
     * 开户银行类型
     */
    TextView            openBankTypeView;

    /**
     * 邀请人
     */
    private EditText    parentIdEdit;

    /**
     * 随机码
     */
    private EditText    randomNoEdit;

    /**
     * 风险提示书确认
     */
    private CheckBox    agreementCheck;

    /**
     * 风险提示书确认文字
     */
    private TextView    agreementView;

    /**
     * 用户条约
     */
    private TextView    termView;

    /**
     * 验证码刷新进度
     */
    ProgressBar         checkCodeProgress;

    /**
     * 重新生成验证码
     */
    Button              checkCodeButton;

    /**
     * 开户按钮
     */
    private Button      signUpButton;

    /**
     * CheckCodeThread posts its result to this handler as message 0. It is created in onCreate,
     * before any check-code thread can start.
     */
    private Handler     handler;

    /**
     * Supplies the timestamp prefix on error logs written from the background tasks and the
     * check-code thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Token请求任务
     */
    private TokenTask        tokenTask;

    /**
     * 结算银行类型集合
     */
    private List<Map<String, String>> settlementBanks;

    /**
     * 个人证件类型集合
     */
    private List<Map<String, String>> personalCertificateTypes;

    /**
     * 机构证件类型集合
     */
    private List<Map<String, String>> enterpriseCertificateTypes;

    /**
     * 验证码
     */
    String                   checkCode;

    /**
     * Set when a check-code fetch starts and cleared in handleCheckCodeMessage once the result has
     * been handled.
     */
    CheckCodeThread          checkCodeThread;

    /**
     * One dialog is shared by the loading chain and the sign-up chain. On success it is closed
     * either in handleCheckCodeMessage or in SignUpTask.onPostExecute, and failure branches along
     * both chains dismiss it before their toast.
     */
    CustomProgressDialog     loadingDialog;

    /**
     * 开户行类型集合
     */
    private List<Map<String, String>> openBankList;

    /**
     * 证件类型
     */
    Map<String, String>      certificateTypes;

    /**
     * 结算银行类型
     */
    Map<String, String>      bankTypes;

    /**
     * 开户行类型
     */
    Map<String, String>      openBankTypes;

    /**
     * 客户类型
     */
    int                      accountType;

    /**
     * 证件类型提交任务
     */
    private CertificateValidateTask certificateValidateTask;

    /**
     * 银行类型提交任务
     */
    private BankValidateTask        bankValidateTask;

    /**
     * 提交任务
     */
    private SignUpTask       signUpTask;

    /**
     * 证件号码是否合法
     */
    private boolean             certificateValid = false;

    /**
     * 银行卡号卡号是否合法
     */
    private boolean             bankCardValid = false;

    /**
     * Only wires views and listeners and creates the first TokenTask and the handler. The
     * reference data is fetched in onResume, so coming back to this screen retries any list that
     * is still missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ATradeApp.getInstance().addActivity(this);
        setContentView(R.layout.sign_up);
        // 请求TOKEN初始化
        tokenTask = new TokenTask();
        // 初始化验证码消息的Handler
        handler = new SignUpHandler(this);
        
        // Created here so that onResume and the task callbacks always have a dialog instance to
        // show or dismiss. Its title and message are set through static calls before each show.
        loadingDialog = CustomProgressDialog.show(this);

        backButton = (ImageButton) super.findViewById(R.id.trade_ibtn_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) super.findViewById(R.id.trade_tv_title);
        titleView.setText("快速开户");

        /*
         * 客户类型
         */
        // 个人客户
        personalRadio = (RadioButton) super.findViewById(R.id.rbtn_sale_sign_up_personal);
        // Clicks on either radio button go to onClick. Switching type there resets the form,
        // because each account type has its own certificate list.
        personalRadio.setOnClickListener(this);

        // 机构客户
        enterpriseRadio = (RadioButton) super.findViewById(R.id.rbtn_sale_sign_up_enterprise);
        enterpriseRadio.setOnClickListener(this);

        /*
         * 手机号码
         */
        mobileEdit = (EditText) super.findViewById(R.id.edit_mobile_number);

        /*
         * 姓名/单位名称
         */
        userNameEdit = (EditText) super.findViewById(R.id.edit_user_name);

        /*
         * 证件类型
         */
        certificateTypeView = (TextView) super.findViewById(R.id.tv_certificate_type);
        // Opens a popup listing the certificate types for the current accountType.
        certificateTypeView.setOnClickListener(this);

        /*
         * 证件号码
         */
        certificateEdit = (EditText) super.findViewById(R.id.edit_certificate_val);
        certificateEdit.setOnFocusChangeListener(new SignUpCertFocusListener(this));

        /*
         * 结算银行类型
         */
        bankTypeView = (TextView) super.findViewById(R.id.tv_bank_type);
        // Opens a popup built from settlementBanks, which is empty until SettlementBankTask
        // succeeds.
        bankTypeView.setOnClickListener(this);

        /*
         * 银行卡号
         */
        bankCardEdit = (EditText) super.findViewById(R.id.tv_bank_val);
        bankCardEdit.setOnFocusChangeListener(new SignUpEmptyFocusListener(this));

        /*
         * 开户银行
         */
        openBankLayout = (LinearLayout) super.findViewById(R.id.layout_open_bank_type);
        // 开户行
        openBankTypeView = (TextView) super.findViewById(R.id.tv_open_bank_type);
        // Opens a popup built from openBankList. submitIfValid requires a choice here only when
        // the chosen settlement bank ID is "212".
        openBankTypeView.setOnClickListener(this);

        /*
         * 邀请人
         */
        parentIdEdit = (EditText) super.findViewById(R.id.edit_user_check_val);

        /*
         * 验证码
         */
        randomNoEdit = (EditText) super.findViewById(R.id.trade_edit_login_check_code);

        // 风险告知书
        agreementCheck = (CheckBox) super.findViewById(R.id.trade_cb_agreement);
        // Pre-checked, so the agreement check in submitIfValid passes unless the user unticks the
        // box.
        agreementCheck.setChecked(true);

        agreementView = (TextView) super.findViewById(R.id.trade_tv_agreement);
        agreementView.setOnClickListener(this);

        /*
         * 用户协议
         */
        termView = (TextView) super.findViewById(R.id.tv_sign_up_term);
        // onClick opens AtySignUpTerms for this view.
        termView.setOnClickListener(this);

        /*
         * 开户按钮
         */
        signUpButton = (Button) super.findViewById(R.id.trade_btn_sign_up);
        signUpButton.setOnClickListener(this);

        /*
         * 验证码刷新
         */
        checkCodeButton = (Button) super.findViewById(R.id.trade_btn_check_code);
        checkCodeButton.setOnClickListener(this);
        // Hidden until the first check code arrives. handleCheckCodeMessage then shows it with the
        // code as its text, and tapping it fetches a new code.
        checkCodeButton.setVisibility(View.GONE);
        checkCodeProgress = (ProgressBar) super.findViewById(R.id.trade_pbar_refresh_check_code);
    }

    /**
     * Restarts the loading chain for whatever is still missing. Lists are stored only from
     * non-empty replies, so a screen that already holds both certificate lists shows no dialog and
     * starts no request here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The dialog and the reset to the personal type happen only while a certificate list still
        // needs loading. The dialog then stays up until the chain finishes or fails.
        if (personalCertificateTypes == null || enterpriseCertificateTypes == null) {
            accountType = 0;
            CustomProgressDialog.setTitle("正在加载中");
            CustomProgressDialog.setMessage("请稍候……");
            loadingDialog.show();
        }
        // Each missing list gets its own task on the thread pool rather than execute(). That way
        // the personal and enterprise requests run at the same time instead of queueing on
        // AsyncTask's default serial executor.
        if (isNetworkAvailable(this)) {
            if (personalCertificateTypes == null) {
                new CertificateTypeTask(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            if (enterpriseCertificateTypes == null) {
                new CertificateTypeTask(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            // With no network, the dialog shown just above is closed and nothing is fetched. The
            // next onResume tries again.
            loadingDialog.dismiss();
            showToast(R.string.network_except);
        }
    }

    /**
     * 重置
     */
    private void resetForm() {
        // Existing maps are cleared in place, so any holder of these instances sees the reset. A
        // null map is created, so the containsKey checks in onClick and validateBankType always
        // work on a map.
        if (bankTypes == null) {
            bankTypes = new HashMap<String, String>();
        } else {
            bankTypes.clear();
        }

        if (openBankTypes == null) {
            openBankTypes = new HashMap<String, String>();
        } else {
            openBankTypes.clear();
        }

        if (certificateTypes == null) {
            certificateTypes = new HashMap<String, String>();
        } else {
            certificateTypes.clear();
        }

        certificateTypeView.setText("");
        bankTypeView.setText("");
        certificateEdit.setText("");
        bankCardEdit.setText("");
        
        // Both flags go back to false, so submitIfValid cannot proceed on numbers that were
        // validated for an earlier selection.
        certificateValid = false;
        bankCardValid = false;
    }

    /**
     * Dispatches each click registered in onCreate by view ID. The three list popups share one
     * layout and differ mainly in their data source and listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 回退事件
        case R.id.trade_ibtn_back:
            hideWindowSoftInput();
            onBackPressed();
            break;

        /*
         * 客户类型点击事件
         */
        case R.id.rbtn_sale_sign_up_personal:
            // Type 0 is personal and 1 is enterprise, and the same number is used by
            // getCertificateItems and sent as TYPE. The form is reset because the earlier
            // selection came from the other type's list.
            accountType = 0;
            resetForm();
            break;
        case R.id.rbtn_sale_sign_up_enterprise:
            accountType = 1;
            resetForm();
            break;

        /*
         * 证件类型切换
         */
        // 证件类型点击事件
        case R.id.tv_certificate_type:
            // The popup is built fresh on every tap from a copy of the current list, so a list
            // that arrives later is picked up on the next tap.
            View certificateView = LayoutInflater.from(this).inflate(R.layout.popup_list_select,
                    null);
            // Drawable alpha runs from 0 to 255, so 100 leaves the popup background about 39%
            // opaque.
            certificateView.getBackground().setAlpha(100);

            final PopupWindow certificateRoot = new PopupWindow(certificateView,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT, false);

            // SimpleAdapter binds each map's "ID" and "NAME" values to the two text views of
            // popup_list_item, so every entry must carry those keys.
            SimpleAdapter certificateAdapter = new SimpleAdapter(this,
                    getCertificateItems(accountType), R.layout.popup_list_item, new String[] {
                            "ID", "NAME"}, new int[] {R.id.tw_problem_id, R.id.tw_problem_title});
            ListView certificateView2 = (ListView) certificateView
                    .findViewById(R.id.lview_problem_list);
            certificateView2.setAdapter(certificateAdapter);
            // The item click listener and the cancel listener both receive this popup instance.
            certificateView2.setOnItemClickListener(new SignUpRegionItemClickListener(this,
                    certificateRoot));

            Button popupCertCancelButton = (Button) certificateView.findViewById(R.id.btn_cancel);
            popupCertCancelButton.setOnClickListener(new SignUpPopupCloseListener(this,
                    certificateRoot));

            certificateRoot.setBackgroundDrawable(new BitmapDrawable());
            certificateRoot.setOutsideTouchable(false);
            certificateRoot.setFocusable(true);

            // All three popups use the certificate type view as their parent. For showAtLocation,
            // the parent only supplies the window token, and the popup fills the screen.
            certificateRoot.showAtLocation((View) findViewById(R.id.tv_certificate_type),
                    Gravity.BOTTOM, 0, 0);
            certificateRoot.update();
            break;

        /*
         * 结算银行切换
         */
        // 结算银行点击事件
        case R.id.tv_bank_type:
            View bankView = LayoutInflater.from(this).inflate(R.layout.popup_list_select, null);
            bankView.getBackground().setAlpha(100);

            final PopupWindow bankRoot = new PopupWindow(bankView,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT, false);

            // getSettlementBankItems returns an empty list before SettlementBankTask has filled
            // settlementBanks, so the popup can open empty.
            SimpleAdapter bankAdapter = new SimpleAdapter(this, getSettlementBankItems(),
                    R.layout.popup_list_item, new String[] {"ID", "NAME"}, new int[] {
                            R.id.tw_problem_id, R.id.tw_problem_title});
            ListView bankView2 = (ListView) bankView.findViewById(R.id.lview_problem_list);
            bankView2.setAdapter(bankAdapter);
            bankView2.setOnItemClickListener(new SignUpCertItemClickListener(this, bankRoot));

            Button popupCancelButton = (Button) bankView.findViewById(R.id.btn_cancel);
            popupCancelButton.setOnClickListener(new SignUpPopupCloseListener(this, bankRoot));

            bankRoot.setBackgroundDrawable(new BitmapDrawable());
            bankRoot.setOutsideTouchable(false);
            bankRoot.setFocusable(true);

            bankRoot.showAtLocation((View) findViewById(R.id.tv_certificate_type), Gravity.BOTTOM, 0, 0);
            bankRoot.update();
            break;

        /*
         * 开户行切换
         */
        // 开户行点击事件
        case R.id.tv_open_bank_type:
            View openBankView = LayoutInflater.from(this).inflate(R.layout.popup_list_select, null);
            openBankView.getBackground().setAlpha(100);

            final PopupWindow openBankRoot = new PopupWindow(openBankView,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT, false);

            // Items come from openBankList, which stays null, and this list empty, until
            // OpenBankTypeTask stores a non-empty reply.
            SimpleAdapter openBankAdapter = new SimpleAdapter(this, getOpenBankItems(),
                    R.layout.popup_list_item, new String[] {"ID", "NAME"}, new int[] {
                            R.id.tw_problem_id, R.id.tw_problem_title});
            ListView openBankView2 = (ListView) openBankView.findViewById(R.id.lview_problem_list);
            openBankView2.setAdapter(openBankAdapter);
            openBankView2
                    .setOnItemClickListener(new SignUpBankItemClickListener(this, openBankRoot));

            Button openBankCancelButton = (Button) openBankView.findViewById(R.id.btn_cancel);
            // This popup's cancel button uses SignUpPopupCancelListener, while the other two
            // popups use SignUpPopupCloseListener.
            openBankCancelButton.setOnClickListener(new SignUpPopupCancelListener(this,
                    openBankRoot));

            openBankRoot.setBackgroundDrawable(new BitmapDrawable());
            openBankRoot.setOutsideTouchable(false);
            openBankRoot.setFocusable(true);

            openBankRoot.showAtLocation((View) findViewById(R.id.tv_certificate_type), Gravity.BOTTOM, 0,
                    0);
            openBankRoot.update();
            break;

        /*
         * 用户协议
         */
        case R.id.tv_sign_up_term:
            Intent mIntent = new Intent();
            mIntent.setClass(this, AtySignUpTerms.class);
            this.startActivity(mIntent);
            break;

        /*
         * 提交开户
         */
        case R.id.trade_btn_sign_up:
            /*
             * 弹出对话框
             */    
            AppLog.log(TAG, "正在开户中######" + loadingDialog);
            // The dialog is shown before any check, so the whole chain, server round trips
            // included, runs under it. The failure branches below dismiss it before showing their
            // toast.
            try
            {
                // setTitle and setMessage are static on CustomProgressDialog. Setting them before
                // show replaces the loading text set in onResume.
                CustomProgressDialog.setTitle("正在开户中");
                CustomProgressDialog.setMessage("请稍候……");
                loadingDialog.show();
                AppLog.log(TAG, "弹出了正在开户中对话框######");
            }
            catch(Exception e)
            {
                e.printStackTrace();
                AppLog.log(TAG, "弹出正在开户中对话框报错：" + e.getMessage());
            }
            /*
             * 检查数据
             */
            if (!"".equals(mobileEdit.getText().toString().trim())
                    && !"".equals(userNameEdit.getText().toString().trim())
                    && !"".equals(certificateEdit.getText().toString().trim())
                    && !"".equals(bankCardEdit.getText().toString().trim())
                    && !"".equals(randomNoEdit.getText().toString().trim())) {
                if (!"".equals(certificateEdit.getText().toString().trim())) {
                    // A certificate type counts as chosen only once certificateTypes holds an
                    // "ID". resetForm empties the map on every type switch.
                    if (certificateTypes != null && certificateTypes.containsKey("ID")) {
                        // A type whose NAME contains the Chinese for identity card is checked with
                        // ValidationUtils.isIdCard, and any other type only needs letters and
                        // digits. The local check must pass before the server check starts.
                        if (certificateTypes.get("NAME").contains("身份证")) {
                            if (!ValidationUtils.isIdCard(certificateEdit.getText().toString()
                                    .trim())) {
                                showToast("身份证格式不正确，请检查！");
                                // A failed local check ends this attempt by clearing the flag and
                                // closing the dialog; the user has to tap sign up again.
                                certificateValid = false;
                                if ("true".equals("true") && !certificateValid)
                                {
                                    loadingDialog.dismiss();
                                }
                            } else {
                                // Passing "true" makes the certificate task mark its response, so
                                // its callback goes on to the bank card check and then to
                                // submission.
                                validateCertificate("true");
                            }
                        } else {
                            if (!ValidationUtils.isAlphanumeric(certificateEdit.getText()
                                    .toString().trim())) {
                                showToast("证件号码只允许输入数字与字母，请检查！");
                                certificateValid = false;
                                if ("true".equals("true") && !certificateValid)
                                {
                                    loadingDialog.dismiss();
                                }
                            } else {
                                validateCertificate("true");
                            }
                        }
                    } else {
                        showToast("请先选择证件类型！");
                        // The number is cleared because it cannot be checked without a type.
                        certificateEdit.setText("");
                        certificateValid = false;
                        if ("true".equals("true") && !certificateValid)
                        {
                            loadingDialog.dismiss();
                        }
                    }
                    // Leaves the switch once the certificate step has been started or rejected.
                    // The rest of the chain continues from the task callbacks.
                    break;
                }
            } else {
                loadingDialog.dismiss();
                showToast("输入信息不完整，请检查后重试！");
            }
            break;

        /*
         * 刷新验证码
         */
        case R.id.trade_btn_check_code:
            // The button stays hidden and the progress bar visible until handleCheckCodeMessage
            // swaps them back, so the button cannot be tapped while a fetch runs.
            checkCodeProgress.setVisibility(View.VISIBLE);
            checkCodeButton.setVisibility(View.GONE);

            // A new thread object is needed for each fetch, because a Java Thread can be started
            // only once.
            checkCodeThread = new CheckCodeThread();
            checkCodeThread.start();
            break;

        default:
            break;
        }
    }

    /**
     * 获取结算银行类型列表
     */
    final List<Map<String, String>> getSettlementBankItems() {
        // Returns a new list that holds the same map objects. The adapter never shares the field's
        // list, but changes to an entry map show up in both.
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        if (settlementBanks != null) {
            items.addAll(settlementBanks);
        }
        return items;
    }

    /**
     * 获取证件类型列表
     */
    List<Map<String, String>> getCertificateItems(int certificateType) {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        // 0 picks the personal list and 1 the enterprise list. Any other value, or a list not yet
        // loaded, gives an empty list.
        if (certificateType == 0) {
            if (personalCertificateTypes != null) {
                items.addAll(personalCertificateTypes);
            }
        } else if (certificateType == 1) {
            if (enterpriseCertificateTypes != null) {
                items.addAll(enterpriseCertificateTypes);
            }
        }
        return items;
    }

    /**
     * 获取开户行类型列表
     */
    final List<Map<String, String>> getOpenBankItems() {
        // Same shallow copy as getSettlementBankItems, and empty until OpenBankTypeTask has stored
        // its list.
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        if (openBankList != null) {
            items.addAll(openBankList);
        }
        return items;
    }

    /**
     * 验证证件信息
     */
    private void validateCertificate(String isBackground) {
        // An AsyncTask instance can be executed only once. A finished task is therefore replaced
        // by a new one, while a running one is left alone and this request is dropped with a log
        // line. isBackground is passed on as the task's first parameter.
        if (certificateValidateTask == null) {
            certificateValidateTask = new CertificateValidateTask();
        }

        if (certificateValidateTask.getStatus() == AsyncTask.Status.PENDING) {
            // 第一次启动任务
            certificateValidateTask.execute(isBackground);
        } else if (certificateValidateTask.getStatus() == AsyncTask.Status.RUNNING) {
            // 当前任务运行中
            AppLog.log(TAG, "正在validateCertificateType");
        } else if (certificateValidateTask.getStatus() == AsyncTask.Status.FINISHED) {
            // 重新创建并启动任务
            certificateValidateTask = new CertificateValidateTask();
            certificateValidateTask.execute(isBackground);
        }
    }

    /**
     * 申请TOKEN
     */
    private void requestToken() {
        // The token request uses the same run-once handling as the other tasks. tokenTask is
        // created in onCreate, so it is never null here.
        if (isNetworkAvailable(this)) {
            if (tokenTask.getStatus() == AsyncTask.Status.PENDING) {
                // 第一次启动任务
                tokenTask.execute();
            } else if (tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
                // 当前任务运行中
                AppLog.log(TAG, "请稍后，正在请求...");
            } else if (tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                // 重新创建并启动任务
                tokenTask = new TokenTask();
                tokenTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * 验证银行信息
     */
    void validateBankType(String isBackground) {
        // Does nothing when the card field is blank. Otherwise a settlement bank must be chosen
        // and the trimmed number must be 15 to 19 characters long, inclusive, before the server
        // check runs: a 16-digit number reaches BankValidateTask, while a 14-digit one gets the
        // format toast.
        if (!"".equals(bankCardEdit.getText().toString().trim())) {
            if (bankTypes != null && bankTypes.containsKey("ID")) {
                if (bankCardEdit.getText().toString().trim().length() >= 15
                        && bankCardEdit.getText().toString().trim().length() <= 19) {
                    if (bankValidateTask == null) {
                        bankValidateTask = new BankValidateTask();
                    }

                    if (bankValidateTask.getStatus() == AsyncTask.Status.PENDING) {
                        // 第一次启动任务
                        bankValidateTask.execute(isBackground);
                    } else if (bankValidateTask.getStatus() == AsyncTask.Status.RUNNING) {
                        // 当前任务运行中
                        AppLog.log(TAG, "正在validateBankType");
                    } else if (bankValidateTask.getStatus() == AsyncTask.Status.FINISHED) {
                        // 重新创建并启动任务
                        bankValidateTask = new BankValidateTask();
                        bankValidateTask.execute(isBackground);
                    }
                } else {
                    showToast("银行卡号格式不正确，请检查！");
                    bankCardValid = false;
                    // The dialog is closed here only when isBackground is "true", the value the
                    // sign-up chain passes.
                    if ("true".equals(isBackground) && !bankCardValid) {
                        loadingDialog.dismiss();
                    }
                }
            } else {
                showToast("请先选择结算银行！");
                // The card number is cleared because it was entered before any settlement bank was
                // picked.
                bankCardEdit.setText("");
                bankCardValid = false;
                if ("true".equals(isBackground) && !bankCardValid) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * 验证后再次启动注册操作
     */
    public final void submitIfValid() {
        // Reached after both server checks succeed. The check code is compared exactly against the
        // trimmed input, so letter case matters, and a null checkCode (no code fetched yet) always
        // fails.
        if (certificateValid && bankCardValid) {
            if (checkCode != null && checkCode.equals(randomNoEdit.getText().toString().trim())) {
                if (agreementCheck.isChecked()) {
                    // A settlement bank with ID "212" also needs an opening bank. For any other ID
                    // the token is requested at once, and SignUpTask sends BANKCODE empty if no
                    // opening bank was chosen.
                    if ("212".equals(bankTypes.get("ID"))) {
                        if (openBankTypes == null || openBankTypes.get("ID") == null) {
                            loadingDialog.dismiss();
                            showToast("请选择开户行！");
                        } else {
                            requestToken();
                        }
                    } else {
                        requestToken();
                    }
                } else {
                    loadingDialog.dismiss();
                    showToast("请阅读风险提示书，同意后再进行开户操作！");
                }
            } else {
                loadingDialog.dismiss();
                showToast("验证码输入不正确！");
            }
        }
    }

    /**
     * 处理获取验证码的结果
     */
    @SuppressWarnings("unchecked")
    void handleCheckCodeMessage(Message message) {
        // This result also ends the loading chain. The dialog is dismissed whether or not a code
        // arrived, and the refresh button comes back so the user can retry.
        switch (message.what) {
        case 0:
            loadingDialog.dismiss();
            checkCodeThread = null;
            checkCodeProgress.setVisibility(View.GONE);
            checkCodeButton.setVisibility(View.VISIBLE);
            if (message.obj != null) {
                Map<String, Object> response = (Map<String, Object>) message.obj;
                // On success "CONTENT" becomes both the expected code for submitIfValid and the
                // refresh button's text, so the user reads the code off the button and types it
                // in.
                if (CommonUtils.isStateOk(response)) {
                    checkCode = response.get("CONTENT").toString();
                    checkCodeButton.setText(response.get("CONTENT").toString());
                } else {
                    showToast("获取验证码失败，请稍后重试");
                }
            } else {
                showToast("获取验证码失败，请稍后重试");
            }
            break;
        default:
            break;
        }
    }

    /**
     * 获取验证码的线程
     */
    private final class CheckCodeThread extends Thread {

        @Override
        public final void run() {
            // The message is obtained before the request, so a result is always posted. On an
            // exception, the empty map built below is sent. If fetchDefault returns null, obj is
            // null and handleCheckCodeMessage shows the failure toast.
            Message uMsg = handler.obtainMessage(0);

            Map<String, Object> response = new HashMap<String, Object>();

            CommonAdapter defaultApi = new CommonAdapter();
            try {
                response = defaultApi.fetchDefault();
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.log(TAG, dateFormat.format(new Date()) + "请求获取验证码出错" + e.getMessage());
            }

            uMsg.obj = response;
            uMsg.sendToTarget();
        }
    }

    /**
     * 验证银行卡号
     */
    private final class BankValidateTask extends AsyncTask<String, Integer, Map<String, Object>> {

        @Override
        protected final Map<String, Object> doInBackground(String... params) {
            return requestBankValidate(params);
        }

        private Map<String, Object> requestBankValidate(String... params) {
            Map<String, Object> response = new HashMap<String, Object>();

            OpenAccountApi openAccountApi = new OpenAccountApi();

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("BANKCARDNUMBER", bankCardEdit.getText().toString());

            try {
                response = openAccountApi.openAccountStep5(paramMap);
                // A null reply and an exception both leave an empty map, so the "UNION" marker can
                // always be added and onPostExecute never receives null.
                if (response == null) {
                    response = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The marker tells onPostExecute whether this check belongs to the sign-up chain. It
            // is added on success and on failure alike.
            if ("true".equals(params[0])) {
                response.put("UNION", "true");
            }

            return response;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> response) {
            super.onPostExecute(response);
            try {
                // Success sets bankCardValid and, only for a sign-up chain call, goes on to
                // submitIfValid. A failed check closes the dialog and shows the server's MSG if
                // one was sent.
                if (CommonUtils.isStateOk(response)) {
                    bankCardValid = true;
                    if (response.containsKey("UNION")
                            && "true".equals(response.get("UNION").toString())) {
                        submitIfValid();
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.containsKey("MSG")) {
                        showToast(response.get("MSG").toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 验证证件
     */
    private final class CertificateValidateTask extends
            AsyncTask<String, Integer, Map<String, Object>> {

        @Override
        protected final Map<String, Object> doInBackground(String... params) {
            return requestCertificateValidate(params);
        }

        private Map<String, Object> requestCertificateValidate(String... params) {
            Map<String, Object> response = new HashMap<String, Object>();

            OpenAccountApi openAccountApi = new OpenAccountApi();

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("CERTIFICATENUM", certificateEdit.getText().toString());
            // TYPE carries accountType, 0 or 1, so the server receives the account type together
            // with the number.
            paramMap.put("TYPE", accountType + "");

            try {
                response = openAccountApi.openAccountStep4(paramMap);
                // As in BankValidateTask, a null reply or an exception leaves an empty map, so put
                // and onPostExecute work on a map.
                if (response == null) {
                    response = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ("true".equals(params[0])) {
                response.put("UNION", "true");
            }

            return response;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> response) {
            super.onPostExecute(response);
            try {
                // On success, the sign-up chain continues into validateBankType("true"), which
                // runs its own local checks before starting BankValidateTask.
                if (CommonUtils.isStateOk(response)) {
                    certificateValid = true;
                    if (response.containsKey("UNION")
                            && "true".equals(response.get("UNION").toString())) {
                        validateBankType("true");
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.containsKey("MSG")) {
                        showToast(response.get("MSG").toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 开户请求任务
     */
    private final class SignUpTask extends AsyncTask<String, Integer, Map<String, Object>> {

        @Override
        protected final Map<String, Object> doInBackground(String... params) {
            return requestSignUp(params);
        }

        private Map<String, Object> requestSignUp(String... params) {
            Map<String, Object> response = new HashMap<String, Object>();

            OpenAccountApi openAccountApi = new OpenAccountApi();

            Map<String, String> paramMap = new HashMap<String, String>();
            // Every field is read when the request runs, so the values at that moment are what get
            // sent.
            paramMap.put("MOBILEPHONE", mobileEdit.getText().toString());
            paramMap.put("NAME", userNameEdit.getText().toString());
            // certificateTypes and bankTypes must hold an "ID" here. The chain reaches this task
            // only after onClick and validateBankType have checked both.
            paramMap.put("CERTIFICATETYPE", certificateTypes.get("ID").toString());
            paramMap.put("CERTIFICATENUM", certificateEdit.getText().toString());
            paramMap.put("BANKNAME", bankTypes.get("ID").toString());
            if (openBankTypes != null && openBankTypes.get("ID") != null) {
                paramMap.put("BANKCODE", openBankTypes.get("ID").toString());
            } else {
                // BANKCODE is sent as an empty string when no opening bank was chosen, which
                // submitIfValid allows for every settlement bank except ID "212".
                paramMap.put("BANKCODE", "");
            }
            paramMap.put("BANKCARDNUMBER", bankCardEdit.getText().toString());
            paramMap.put("PARENTID", parentIdEdit.getText().toString());
            paramMap.put("RANDOMNO", randomNoEdit.getText().toString());
            paramMap.put("TYPE", accountType + "");
            // TOKEN is the value TokenTask passed to execute.
            paramMap.put("TOKEN", params[0]);

            try {
                response = openAccountApi.openAccountStep3(paramMap);
                if (response == null) {
                    response = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> response) {
            super.onPostExecute(response);
            // This is the last step of the sign-up chain, so the dialog closes first whatever the
            // outcome.
            loadingDialog.dismiss();
            // 日志中不输出交易密码
            Map<String, Object> loggedResponse = new HashMap<String, Object>(response);
            // Only the copy loses "TRADEPWD". The response checked and displayed below keeps it.
            loggedResponse.remove("TRADEPWD");
            AppLog.log(TAG, "开户结果：" + loggedResponse.toString());
            try {
                if (CommonUtils.isStateOk(response)) {
                    // If either key is missing, get returns null, the toString call throws, and
                    // the catch below only prints the stack trace.
                    String tradeId = response.get("TRADEID").toString();
                    String tradePwd = response.get("TRADEPWD").toString();

                    // 获取提示内容视图
                    View view = LayoutInflater.from(AtySignUp.this).inflate(R.layout.tip_dialog,
                            null);
                    view.getBackground().setAlpha(100);

                    // 弹出窗口配置
                    final PopupWindow viewRoot = new PopupWindow(view,
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT, false);

                    // 标题
                    TextView twViewTitle = (TextView) view.findViewById(R.id.tv_title);
                    twViewTitle.setText("开户成功");

                    // 提示内容
                    TextView twViewContent = (TextView) view.findViewById(R.id.tv_tip);
                    // Html.fromHtml renders the font tags, so the account and the password appear
                    // in red inside the message text.
                    twViewContent.setText(Html
                            .fromHtml("恭喜您已开户成功，您的登录账号为：<font color='red'>" + tradeId + "</font>，"
                                    + "密码：<font color='red'>" + tradePwd + "</font>。"
                                    + "请您牢记账号，如有问题请联系我们"));

                    Button viewCancelButton = (Button) view.findViewById(R.id.btn_tw_ok);
                    // The OK button is wired to SignUpPopupConfirmListener, which receives this
                    // popup.
                    viewCancelButton.setOnClickListener(new SignUpPopupConfirmListener(
                            AtySignUp.this, viewRoot));

                    viewRoot.setBackgroundDrawable(new BitmapDrawable());
                    viewRoot.setOutsideTouchable(false);
                    viewRoot.setAnimationStyle(R.style.PopupAnimation);

                    // 显示弹出
                    viewRoot.showAtLocation((View) findViewById(R.id.trade_btn_sign_up), Gravity.CENTER, 0,
                            0);
                    viewRoot.update();
                } else if (response.containsKey("MSG")) {
                    showToast(response.get("MSG").toString());
                } else {
                    showToast("开户失败，请稍后重试");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * TOKEN请求任务
     */
    private final class TokenTask extends AsyncTask<Void, Integer, Map<String, Object>> {

        @Override
        protected final Map<String, Object> doInBackground(Void... params) {
            // The unqualified requestToken() here resolves to this class's own private method, not
            // to the activity method of the same name.
            return requestToken();
        }

        private Map<String, Object> requestToken() {
            Map<String, Object> response = new HashMap<String, Object>();

            CommonAdapter defaultApi = new CommonAdapter();
            try {
                // Only the reply's "TOKEN" entry is used. An exception leaves an empty map, which
                // onPostExecute treats as a failure.
                response = defaultApi.fetchLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> response) {
            // Without a "TOKEN" entry (null and empty replies included), the attempt ends with the
            // dialog closed and a network error toast.
            if (response != null && response.size() > 0 && response.containsKey("TOKEN")) {
                String token = response.get("TOKEN").toString();

                // Same run-once handling as the other tasks: while a sign-up is running this token
                // is dropped, and a finished task is replaced.
                if (signUpTask == null) {
                    signUpTask = new SignUpTask();
                }

                if (signUpTask.getStatus() == Status.PENDING) {
                    // 第一次启动任务
                    signUpTask.execute(token);
                } else if (signUpTask.getStatus() == Status.RUNNING) {
                    // 当前任务运行中
                    AppLog.log(TAG, "正在SignUp");
                } else if (signUpTask.getStatus() == Status.FINISHED) {
                    // 重新创建并启动任务
                    signUpTask = new SignUpTask();
                    signUpTask.execute(token);
                }
            } else {
                loadingDialog.dismiss();
                showToast("网络错误！");
            }
            super.onPostExecute(response);
        }
    }

    /**
     * 获取结算银行类型任务
     */
    private final class SettlementBankTask extends
            AsyncTask<String, Integer, Map<String, Object>> {

        @Override
        protected final Map<String, Object> doInBackground(String... params) {
            return requestSettlementBanks();
        }

        private Map<String, Object> requestSettlementBanks() {
            Map<String, Object> response = new HashMap<String, Object>();

            OpenAccountApi openAccountApi = new OpenAccountApi();

            Map<String, String> paramMap = new HashMap<String, String>();

            try {
                // openAccountStep2 is called with an empty parameter map. An exception is logged
                // with a timestamp and leaves an empty map for onPostExecute.
                response = openAccountApi.openAccountStep2(paramMap);
                if (response == null) {
                    response = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.log(TAG, dateFormat.format(new Date()) + "获取结算银行类型出错：" + e.getMessage());
            }

            return response;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> response) {
            super.onPostExecute(response);
            try {
                if (CommonUtils.isStateOk(response)) {
                    List<Map<String, String>> data = (List<Map<String, String>>) response
                            .get("DATAS");

                    // The entry with ID "212" gets a fixed display NAME before the list is stored,
                    // so the popup shows that label instead of the server's.
                    if (data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            if ("212".equals((data.get(i)).get("ID"))) {
                                data.get(i).put("NAME", "中信异度支付（推荐使用）");
                            }
                        }
                    }

                    if (data.size() > 0) {
                        if (settlementBanks == null) {
                            settlementBanks = new ArrayList<Map<String, String>>();
                        } else {
                            settlementBanks.clear();
                        }
                        // Entries are copied in reverse, so a reply of A, B, C is shown as C, B,
                        // A. The map objects themselves, the renamed one included, are shared with
                        // the reply.
                        for (int i = data.size() - 1; i >= 0; i--) {
                            settlementBanks.add(data.get(i));
                        }

                        /*
                         * 开始获取开户行类型
                         */
                        if (openBankList == null) {
                            new OpenBankTypeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                } else {
                    loadingDialog.dismiss();
                    showToast("获取结算银行类型出错，请稍后重试");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取开户行类型
     */
    private final class OpenBankTypeTask extends AsyncTask<String, Integer, Map<String, Object>> {

        @Override
        protected final Map<String, Object> doInBackground(String... params) {
            return requestOpenBankTypes();
        }

        private Map<String, Object> requestOpenBankTypes() {
            Map<String, Object> response = new HashMap<String, Object>();

            OpenAccountApi openAccountApi = new OpenAccountApi();

            // 封装请求参数
            Map<String, String> paramMap = new HashMap<String, String>();

            try {
                // Like the settlement request, an empty map is sent, and errors are logged and
                // leave an empty map.
                response = openAccountApi.openAccountStep7(paramMap);
                if (response == null) {
                    response = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.log(TAG, dateFormat.format(new Date()) + "获取开户行类型出错：" + e.getMessage());
            }

            return response;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> response) {
            super.onPostExecute(response);
            try {
                if (CommonUtils.isStateOk(response)) {
                    List<Map<String, String>> dataTemp = (List<Map<String, String>>) response
                            .get("DATAS");

                    if (dataTemp.size() > 0) {
                        // Storing the list, resetting the form and fetching the check code
                        // completes the loading chain. The check-code result is what closes the
                        // dialog.
                        openBankList = dataTemp;
                        
                        // resetForm also runs here, so any selections made before loading finished
                        // are cleared, and the three maps exist from then on.
                        resetForm();

                        checkCodeThread = new CheckCodeThread();
                        checkCodeThread.start();
                    }

                } else {
                    loadingDialog.dismiss();
                    showToast("获取开户行类型出错，请稍后重试");
                }
            } catch (Exception e) {
                // Parsing failures, such as a missing "DATAS" entry or one that is not a list,
                // close the dialog and show the exception message.
                e.printStackTrace();
                loadingDialog.dismiss();
                showToast("解析开户行类型出错:" + e.getMessage());
            }
        }

    }

    /**
     * 获取证件类型的任务
     */
    private final class CertificateTypeTask extends
            AsyncTask<String, Integer, Map<String, Object>> {
        
        /**
         * 0 for personal and 1 for enterprise. It is sent as TYPE and decides which field receives
         * the list.
         */
        int certificateType;
        
        public CertificateTypeTask(int certificateType) {
            this.certificateType = certificateType;
        }

        @Override
        protected final Map<String, Object> doInBackground(String... params) {
            return requestCertificateTypes();
        }

        private Map<String, Object> requestCertificateTypes() {
            Map<String, Object> response = new HashMap<String, Object>();

            OpenAccountApi openAccountApi = new OpenAccountApi();

            // 封装请求参数
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("TYPE", this.certificateType + "");

            try {
                // An exception here is logged with a timestamp and leaves the empty map created
                // above.
                response = openAccountApi.openAccountStep1(paramMap);
                if (response == null) {
                    response = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.log(TAG, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + "获取证件类型出错：" + e.getMessage());
            }

            return response;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> response) {
            super.onPostExecute(response);
            try {
                if (CommonUtils.isStateOk(response)) {
                    List<Map<String, String>> dataTemp = (List<Map<String, String>>) response
                            .get("DATAS");

                    // Only a non-empty list is stored. The two tasks run in parallel, but their
                    // onPostExecute calls run one at a time on the main thread, so only the one
                    // finishing second sees both lists set and starts SettlementBankTask. The null
                    // check on settlementBanks stops a later resume from refetching banks.
                    if (dataTemp.size() > 0) {
                        if (this.certificateType == 0) {
                            personalCertificateTypes = dataTemp;
                        } else {
                            enterpriseCertificateTypes = dataTemp;
                        }
                        
                        /*
                         * 开始获取结算银行类型
                         */
                        if(personalCertificateTypes != null 
                           && enterpriseCertificateTypes != null 
                           && settlementBanks == null){
                            new SettlementBankTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }

                } else {
                    // A failed reply from either certificate request closes the shared dialog,
                    // even while the other request is still running.
                    loadingDialog.dismiss();
                    showToast("获取证件类型出错，请稍后重试");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // As in OpenBankTypeTask, a reply whose "DATAS" cannot be read as a list ends
                // loading with the dialog closed and the error text shown.
                loadingDialog.dismiss();
                showToast("解析证件类型出错:" + e.getMessage());
            }
        }

    }
}
