/*
 * Builds the account screen: it inflates and caches one view, binds its widgets, and sends every
 * tap to onClick, which opens either the login screen or a feature screen depending on fields of
 * the shared TradeRecord for the current pattern. refreshAccountInfo switches the header between
 * its signed-in and signed-out looks, and when getOrderNo() is non-null it also starts
 * BalanceQueryTask and loadAccountData. loadAccountData starts the two fund-detail tasks directly,
 * or, while ATradeApp.productList is empty, first runs SubAccountQueryTask, which fills that list
 * and ATradeApp.productNameMap and then starts them. Each task makes its request in doInBackground
 * and handles the returned map in onPostExecute on the main thread.
 */
package com.quarilia.mit_atrade;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.funds.AtyChangeFundsPwd;
import com.quarilia.mit_atrade.funds.AtyFragmentFunds;
import com.quarilia.mit_atrade.funds.AtyFundsLogin;
import com.quarilia.mit_atrade.funds.FundsApi;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trademarket.TradeApi;
import com.quarilia.mit_atrade.trademarket.activity.AtyDiscountCouponList;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyMsgList;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet_AboutUs;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.trade.pickup.SaleAtyReceiveAdr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * initView sizes both from the status bar height: mLlEmpty gets exactly that height, and the
     * title bar gets that height plus 320dp.
     */
    @BindView(R.id.rlayout_title_bar) RelativeLayout mLlTitleBar;
    @BindView(R.id.ll_empty)          LinearLayout   mLlEmpty;

    // 登陆
    @BindView(R.id.tv_account)      TextView mTvAccount;        // 账户（登录）
    /**
     * refreshAccountInfo sets the visibility of these views from getOrderNo(), so the layout's
     * initial visibility only lasts until the first refresh.
     */
    @BindView(R.id.tv_open_account) TextView mTvOpenAccount;    // 开户
    @BindView(R.id.tv_logout)       TextView tvLogout;          // 注销登录
    @BindView(R.id.iv_share)        ImageView mIvShare;         // 分享

    // 我的钱包
    @BindView(R.id.ll_my_wallet)            LinearLayout mLlMyWallet;       // 我的钱包
    /**
     * Shows "----" while signed out and is overwritten by BalanceQueryTask with the OUTABLEMONEY
     * value of the first returned row.
     */
    @BindView(R.id.tv_my_balance)           TextView mTvMyBalance;          // 我的余额
    /**
     * Bound to ll_quick_charge. Its tap opens the same web page as ll_money, but that case checks
     * getTrustPrice() and ll_money checks getOrderNo().
     */
    @BindView(R.id.ll_quick_charge)         LinearLayout mLlInPonit;
    @BindView(R.id.ll_money)                LinearLayout mLlInMoney;
    @BindView(R.id.ll_out_money)            LinearLayout mLlOutMoney;
    /**
     * Bound to ll_discount_coupon. Its tap opens the coupon list when getTrustPrice() is non-null.
     */
    @BindView(R.id.ll_discount_coupon)      LinearLayout mLlTransferRecord; // 优惠券

    // 我的服务
    @BindView(R.id.rl_my_stock)             RelativeLayout mRlMyStock;          // 我的库存
    @BindView(R.id.rl_order)                RelativeLayout mRlMyOrder;          // 我的订单
    @BindView(R.id.rl_address_manage)       RelativeLayout mRlAddressManage;    // 地址管理
    @BindView(R.id.rl_reward_point_mall)    RelativeLayout mRlRewardPointMall;  // 积分商城
    @BindView(R.id.rl_my_msg)               RelativeLayout rlMyMsg;             // 我的消息
    @BindView(R.id.rl_service_hotline)      RelativeLayout rlServiceHotline;    // 服务热线

    // 用户设置
    @BindView(R.id.rl_reset_pwd)        RelativeLayout rlResetPwd;      // 修改交易密码
    @BindView(R.id.rl_reset_funds_pwd)  RelativeLayout rlResetFundsPwd; // 修改资金密码
    @BindView(R.id.rl_about)            RelativeLayout mRlAbout;        // 关于我们
    @BindView(R.id.rl_set)              RelativeLayout mRlSetting;      // 设置

    /**
     * Inflated on the first onCreateView and returned unchanged afterwards, so ButterKnife binding
     * happens once per fragment instance.
     */
    private View rootView; // 缓存Fragment view
    /**
     * Only decides whether optStringOrDefault prints the stack trace of a failed getString.
     */
    public static boolean DEBUG = true;
    /**
     * Looked up in initView by the name of ATradeApp.currentPattern. refreshAccountInfo, loadData
     * and onClick dereference it, so initView must run before any of them. BalanceQueryTask writes
     * the available funds back into it through setSession.
     */
    TradeRecord accountInfo;
    /**
     * Kept across calls so loadAccountData can check whether a sub-account query is pending,
     * running or finished before it starts another.
     */
    private SubAccountQueryTask subAccountTask; // 子账号查询异步任务
    /**
     * Static, so it outlives a single fragment instance. Each logout tap replaces it with a new
     * popup.
     */
    static PopupWindow logoutPopup;

    // 将JSON对象的所有键值转为Map
    static Map<String, String> jsonObjectToMap(JSONObject jsonObject) {
        // A null object yields null rather than an empty map. Otherwise each key is read through
        // optStringOrDefault, which falls back to the empty default when getString throws, and
        // MapUtil.putIfKeyNotEmpty decides which key/value pairs are stored.
        HashMap<String, String> map;
        if (jsonObject == null) {
            map = null;
        } else {
            map = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                MapUtil.putIfKeyNotEmpty(map, key, optStringOrDefault(jsonObject, key, ""));
            }
        }
        return map;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Replaces the Resources configuration with defaults (for example a font scale of 1)
        // before inflating. The layout is then measured with default settings rather than the
        // system ones, and the change stays on the Resources object returned here.
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration( config,resources.getDisplayMetrics() );

        // Only the first call inflates, binds and runs initView; later calls hand back the cached
        // view with its listeners already attached.
        if (rootView == null){
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine,null);
            ButterKnife.bind(this, rootView);
            initView();
        }

        // Set on every call; loadData does its work only while both visible and stopped are true.
        stopped = true;

        return rootView;
    }

    // 初始化控件
    private void initView() {
        // For example, a 72px status bar with dpToPxInt(320.0F) returning 960 gives mLlEmpty 72px
        // and the title bar 1032px.
        int statusBarHeight = DisplayUtil.getStatusBarHeight(getContext());
        ViewGroup.LayoutParams params = mLlEmpty.getLayoutParams();
        params.height = statusBarHeight;
        mLlEmpty.setLayoutParams(params);
        ViewGroup.LayoutParams params1 = mLlTitleBar.getLayoutParams();
        params1.height = statusBarHeight + DisplayUtil.dpToPxInt(320.0F);
        mLlTitleBar.setLayoutParams(params1);
        // Fetched again each time initView runs, so a call through loadData picks up the record
        // for whatever currentPattern is at that moment.
        accountInfo = ATradeApp.patternRegistry.getEntryByName(ATradeApp.currentPattern.toString());

        /** 设置控件事件监听*/
        mTvAccount.setOnClickListener(this);
        // Every listener is this fragment, so all taps meet in onClick, which switches on the view
        // id.
        tvLogout.setOnClickListener(this);
        mTvOpenAccount.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mLlMyWallet.setOnClickListener(this);
        mLlInPonit.setOnClickListener(this);
        mLlInMoney.setOnClickListener(this);
        mLlOutMoney.setOnClickListener(this);
        mRlMyStock.setOnClickListener(this);
        mRlMyOrder.setOnClickListener(this);
        mLlTransferRecord.setOnClickListener(this);
        mRlAddressManage.setOnClickListener(this);
        mRlRewardPointMall.setOnClickListener(this);
        rlMyMsg.setOnClickListener(this);
        rlServiceHotline.setOnClickListener(this);
        rlResetPwd.setOnClickListener(this);
        rlResetFundsPwd.setOnClickListener(this);
        mRlAbout.setOnClickListener(this);
        mRlSetting.setOnClickListener(this);

        // Runs last, because it reads accountInfo and may start network tasks that write into the
        // bound views.
        refreshAccountInfo();
    }

    /**
     * refreshAccountInfo starts the balance and fund queries when getOrderNo() is non-null. The
     * block below starts them again when getTrustPrice() of a freshly looked-up record is
     * non-null, so one resume can launch each query twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshAccountInfo();
        if (ATradeApp.patternRegistry.getEntryByName(ATradeApp.currentPattern.toString()).getTrustPrice() != null) {
            new BalanceQueryTask().execute();
            loadAccountData();
        }
    }

    /**
     * The signed-in branch is chosen by getOrderNo(). The account text prefers getAccount() and
     * falls back to getTrustPrice(). The signed-out branch never changes the visibility of
     * mTvAccount or rlMyMsg, so they keep whatever state an earlier signed-in refresh left.
     */
    final void refreshAccountInfo() {
        if (accountInfo.getOrderNo() != null) {
            if (accountInfo.getAccount() != null) {
                mTvAccount.setText(accountInfo.getAccount());
            } else {
                mTvAccount.setText(accountInfo.getTrustPrice());
            }
            mTvAccount.setVisibility(View.VISIBLE);
            rlMyMsg.setVisibility(View.VISIBLE);        // 登录后显示我的消息
            mTvOpenAccount.setVisibility(View.GONE);    // 登录后隐藏开户按钮
            mIvShare.setVisibility(View.VISIBLE);       // 登录后显示分享按钮
            tvLogout.setVisibility(View.VISIBLE);       // 登录后显示注销按钮

            // Every signed-in refresh launches a new BalanceQueryTask, so repeated refreshes mean
            // repeated balance requests.
            new BalanceQueryTask().execute();
            loadAccountData();
        } else {
            mTvAccount.setText("登录/");
            mTvOpenAccount.setVisibility(View.VISIBLE); // 未登录时显示开户按钮
            mTvMyBalance.setText("----");
            mIvShare.setVisibility(View.GONE);          // 未登录时隐藏分享按钮
            tvLogout.setVisibility(View.GONE);          // 未登录时隐藏注销按钮
        }
    }

    /**
     * Does nothing unless both visible and stopped are set. It reruns initView, which looks up
     * accountInfo again, re-registers listeners and refreshes (possibly starting queries), and
     * then starts the queries once more when getTrustPrice() is non-null.
     */
    @Override
    protected final void loadData() {
        if (visible && stopped) {
            AppLog.logDebug("MineFragment", "lazyLoadData is called .");
            initView();
            if (accountInfo.getTrustPrice() != null) {
                new BalanceQueryTask().execute();
                loadAccountData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent per tap; each case either fills it with a target and extras or builds its
        // own. Checks differ by case: most use getTrustPrice(), the wallet, ll_money and
        // ll_out_money cases use getOrderNo(), the funds-password case checks three fields, and
        // open-account, share, point mall, messages, hotline, password and about open with no
        // check.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_account:   // 账户
                // When getTrustPrice() is non-null the tap does nothing.
                if (accountInfo.getTrustPrice() == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_open_account:  // 开户
                intent.setClass(getActivity(), AtyMall.class);
                // The URL is the open_account_url string followed directly by the
                // open_account_channel string, with nothing between them.
                intent.putExtra("url", getContext().getResources().getString(R.string.open_account_url) + getResources().getString(R.string.open_account_channel));
                intent.putExtra("title", "开户");
                startActivity(intent);
                break;

            case R.id.tv_logout:    // 注销
                // The popup is only built when getTrustPrice() is non-null; otherwise the tap does
                // nothing.
                if (accountInfo.getTrustPrice() != null) {
                    //获取LayoutInflater实例
                    LayoutInflater layoutInflater =
                            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = layoutInflater.inflate(R.layout.dialog_logout, null, true);
                    ImageButton btCancle = (ImageButton) view.findViewById(R.id.logout_bt_cancle);
                    ImageButton btSure = (ImageButton) view.findViewById(R.id.logout_bt_sure);
                    // Focus starts on the cancel button. Both buttons receive this fragment
                    // through their listener constructors.
                    btCancle.requestFocus();
                    btCancle.setOnClickListener(new MineDialogDismissListener(this));
                    btSure.setOnClickListener(new MineLogoutListener(this));

                    // Full-screen and focusable. The background drawable set next lets the
                    // PopupWindow dismiss on an outside touch or back press.
                    logoutPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    logoutPopup.setBackgroundDrawable(new BitmapDrawable());
                    // 居中显示
                    logoutPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                    //刷新状态
                    logoutPopup.update();
                }
                break;
            case R.id.iv_share: // 分享
                // Reads the registry entry for currentPattern directly, not the cached
                // accountInfo. With a user id of 42 the page becomes h5_base_url +
                // "shareOpenAccount.html?sharingId=42".
                TradeRecord accountBean = ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern);
                intent.setClass(getActivity(), AtyMall.class);
                intent.putExtra("url", getString(R.string.h5_base_url) + "shareOpenAccount.html?sharingId=" + accountBean.getUserId());
                intent.putExtra("title", "分享");
                startActivity(intent);
                break;
            case R.id.ll_my_wallet:                         // 我的钱包

                // The wallet and ll_out_money cases open the same funds-detail screen, passing a
                // menu id and a title as extras.
                if (accountInfo.getOrderNo() != null) {
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), AtyFragmentFunds.class);
                    intent1.putExtra("intent_key_which", R.id.sd_menu_item_funds_detail_query);
                    intent1.putExtra("intent_key_title", "资金明细");
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_money:

                if (accountInfo.getOrderNo() != null) {
                    intent.setClass(getActivity(), AtyMall.class);
                    intent.putExtra("title", getResources().getString(R.string.txt_reward_point));
                    // The token is appended as is. "%23" is an encoded '#', so "#PM_my-cash"
                    // travels inside the mainUrl parameter instead of becoming the fragment of the
                    // login-by-token page itself.
                    intent.putExtra("url", getString(R.string.h5_base_url) + "login-by-token.html?token=" + ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern).getToken() + "&mainUrl=index.html%23PM_my-cash");
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_out_money:

                if (accountInfo.getOrderNo() != null) {
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), AtyFragmentFunds.class);
                    intent1.putExtra("intent_key_which", R.id.sd_menu_item_funds_detail_query);
                    intent1.putExtra("intent_key_title", "资金明细");
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_quick_charge:
                // Builds the same URL as ll_money, but the check is getTrustPrice() rather than
                // getOrderNo().
                if (accountInfo.getTrustPrice() != null) {
                    intent.setClass(getActivity(), AtyMall.class);
                    intent.putExtra("title", getResources().getString(R.string.txt_reward_point));
                    intent.putExtra("url", getString(R.string.h5_base_url) + "login-by-token.html?token=" + ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern).getToken() + "&mainUrl=index.html%23PM_my-cash");
                    startActivity(intent);
                } else {

                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_discount_coupon:                   // 优惠卷
                if (accountInfo.getTrustPrice() != null) {
                    intent.setClass(getActivity(), AtyDiscountCouponList.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_order:                                     // 我的订单
                if (accountInfo.getTrustPrice() != null) {
                    intent.setClass(getActivity(), AtyMyOrder.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_address_manage:                            // 地址管理
                if (accountInfo.getTrustPrice() != null) {
                    intent.setClass(getActivity(), SaleAtyReceiveAdr.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_reward_point_mall:                         // 点数商城
                intent.setClass(getActivity(), AtyMall.class);
                intent.putExtra("title", getResources().getString(R.string.txt_point_mall));
                // No login check here: the token of the current registry entry is appended
                // whatever its state, and mainUrl points at index.html with no fragment.
                intent.putExtra("url", getString(R.string.h5_base_url) + "login-by-token.html?token=" + ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern).getToken() + "&mainUrl=index.html");
                startActivity(intent);
                break;
            case R.id.rl_my_msg:                            // 我的消息
                intent.setClass(getActivity(), AtyMsgList.class);
                startActivity(intent);
                break;
            case R.id.rl_service_hotline:                   // 客服热线
                intent.setClass(getActivity(), AtyHotLine.class);
                startActivity(intent);
                break;
            case R.id.rl_reset_pwd:                         // 重置密码
                intent.setClass(getActivity(), AtyChangePwd.class);
                startActivity(intent);
                break;
            case R.id.rl_reset_funds_pwd:           // 重置资金密码
                // Three-way choice with one startActivity after it. If both getAccount() and
                // getTrustPrice() are null, login opens. Otherwise a null getCustMoneyPwd() opens
                // AtyFundsLogin with forward "AtyChangeFundsPwd". In every other case
                // AtyChangeFundsPwd opens directly.
                if (accountInfo.getAccount() == null &&
                        accountInfo.getTrustPrice() == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                } else if (accountInfo.getCustMoneyPwd() == null) {
                    intent.setClass(getActivity(), AtyFundsLogin.class);
                    intent.putExtra("forward", "AtyChangeFundsPwd");
                } else {
                    intent.setClass(getActivity(), AtyChangeFundsPwd.class);
                }
                startActivity(intent);
                break;
            case R.id.rl_my_stock:                          // 我的库存
                if (accountInfo.getTrustPrice() != null) {
                    intent.setClass(getActivity(), AtyMyStock.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_about:                             // 关于我们
                intent.setClass(getActivity(), AtySet_AboutUs.class);
                startActivity(intent);
                break;

            case R.id.rl_set:                               // 设置
                if (accountInfo.getTrustPrice() != null) {
                    intent.setClass(getActivity(), AtySet.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * 根据JSON对象、JSON对象的键获取JSON字符串，若键为空或取值失败则返回默认值
     *
     * @param jsonObject JSON对象
     * @param jsonKey    JSON对象的键
     * @param def        默认值
     * @return 键对应的字符串，键为空或取值失败时返回默认值
     */
    private static String optStringOrDefault(JSONObject jsonObject,
                                             String jsonKey, String def) {
        // Falls back to def when the object is null, the key is empty, or getString throws
        // JSONException, such as for a missing key. Non-string values come back in their string
        // form.
        if (jsonObject != null && !StringUtils.isEmpty(jsonKey)) {
            try {
                def = jsonObject.getString(jsonKey);
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return def;
    }

    // 已有品种列表时查询资金明细，否则先查询子账号
    private void loadAccountData() {
        // ATradeApp.productList is shared static state. Once any products are present, the
        // sub-account query is skipped and the fund queries start directly.
        AppLog.logDebug("MineFragment", "======" + ATradeApp.productList.size());
        if (ATradeApp.productList.size() > 0) {
            // Each task gets a one-element array, and its queryFundDetails sends element 0 as
            // COMPANY_ID, so the array must not be empty.
            new FundDetailQueryTask().execute(new String[]{"10100"});
            new SecondFundDetailQueryTask().execute(new String[]{"20100"});
        } else {
            if (subAccountTask == null) {
                subAccountTask = new SubAccountQueryTask();
            }
            // An AsyncTask instance can execute only once, so a PENDING task is run, a RUNNING one
            // is left alone and only logged, and a FINISHED one is replaced with a new instance
            // before running.
            if (subAccountTask.getStatus() == AsyncTask.Status.PENDING) {
                subAccountTask.execute(new String[0]);
            } else if (subAccountTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug("MineFragment", "正在查询子账号");
            } else if (subAccountTask.getStatus() == AsyncTask.Status.FINISHED) {
                subAccountTask = new SubAccountQueryTask();
                subAccountTask.execute(new String[0]);
            }
        }
    }

    // 查询子账号
    private final class SubAccountQueryTask extends AsyncTask {

        /**
         * Fetches sub-accounts in the background through querySubAccounts. onPostExecute turns
         * each row that has both MKNO and MKNAME into a product entry, then starts both
         * fund-detail tasks.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            return querySubAccounts();
        }

        @Override
        protected final void onPostExecute(Object resultObject) {
            // Never null here, because querySubAccounts returns at least an empty map. An empty
            // map, or one without STATE, is only logged.
            Map<String, Object> resultMap = (Map<String, Object>) resultObject;
            AppLog.logDebug("MineFragment", "获取子账号响应：" + resultMap.toString());

            if (resultMap.size() <= 0 || !resultMap.containsKey("STATE")) {
                AppLog.logDebug("MineFragment", "资金明细列表响应异常：" + resultMap.toString());
            } else {
                // Only a STATE of "000000" is parsed; any other STATE, and any parse failure
                // below, goes to errorMsgHandler with the whole response.
                if ("000000".equals(resultMap.get("STATE"))) {
                    try {
                        // DATAS holds an object whose DATA is an array. For example, DATAS
                        // {"DATA":[{"MKNO":"A1","MKNAME":"X"}]} adds {PRORET_ID:"A1",
                        // PRORET_NAME:"X"} to productList and maps "A1" to "X" in productNameMap.
                        JSONObject jsonObject =
                                new JSONObject(resultMap.get("DATAS").toString());
                        JSONArray jsonData =
                                new JSONArray(jsonObject.get("DATA").toString());
                        for (int i = 0; i < jsonData.length(); i++) {
                            Map<String, Object> mapData = new HashMap<>();
                            JSONObject json = new JSONObject(jsonData.get(i).toString());
                            Iterator<String> keyChain = json.keys();
                            while (keyChain.hasNext()) {
                                String key = keyChain.next();
                                // Values are stored through toString, so numeric fields arrive as
                                // their text.
                                mapData.put(key, json.get(key).toString());
                            }
                            // Rows missing either key are skipped. Duplicate MKNO rows each add a
                            // list entry, while productNameMap keeps the last name seen.
                            if (mapData.containsKey("MKNAME") & mapData.containsKey("MKNO")) {
                                // 存入品种List
                                Map<String, String> products = new HashMap<>();
                                products.put("PRORET_ID", mapData.get("MKNO").toString());
                                products.put("PRORET_NAME", mapData.get("MKNAME").toString());
                                ATradeApp.productNameMap.put(mapData.get("MKNO").toString(),
                                        mapData.get("MKNAME").toString());
                                ATradeApp.productList.add(products);
                            }
                        }
                        // Starts even when no row qualified. In that case productList stays empty
                        // and the next loadAccountData queries sub-accounts again.
                        new FundDetailQueryTask().execute(new String[]{"10100"});
                        new SecondFundDetailQueryTask().execute(new String[]{"20100"});
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorMsgHandler.handleResponse(null, getActivity(), resultMap, true);
                    }
                } else {
                    errorMsgHandler.handleResponse(null, getActivity(), resultMap, true);
                }
            }
        }

        /**
         * Sends an empty parameter map. A null response, or any exception, leaves an empty map,
         * which onPostExecute logs without raising an error.
         */
        private Map querySubAccounts() {
            Map<String, Object> resultMap = new HashMap<>();
            Map<String, Object> paramsMap = new HashMap<>();
            try {
                FundsApi fundsApi = new FundsApi();
                // 获取子账号信息
                resultMap = fundsApi.requestService0103(paramsMap);
                if (resultMap == null) {
                    resultMap = new HashMap<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }

    }

    /**
     * Requests the fund details for the company id it is executed with, and checks the STATE of
     * the response the same way SubAccountQueryTask does.
     */
    private final class FundDetailQueryTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            return queryFundDetails((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object resultObject) {
            // Never null, because queryFundDetails returns at least an empty map. An empty map, or
            // one without STATE, is only logged.
            Map<String, Object> resultMap = (Map<String, Object>) resultObject;
            AppLog.logDebug("MineFragment", "获取资金明细列表响应：" + resultMap.toString());

            if (resultMap.size() <= 0 || !resultMap.containsKey("STATE")) {
                AppLog.logDebug("MineFragment", "资金明细列表响应异常：" + resultMap.toString());
            } else {
                if ("000000".equals(resultMap.get("STATE"))) {
                    // Rows of DATAS.DATA are copied key by key into string maps. A JSONException
                    // in any row stops the loop and hands the response to errorMsgHandler.
                    try {
                        JSONObject jsonObject =
                                new JSONObject(resultMap.get("DATAS").toString());
                        JSONArray jsonData =
                                new JSONArray(jsonObject.get("DATA").toString());
                        for (int i = 0; i < jsonData.length(); i++) {
                            Map<String, Object> mapData = new HashMap<>();
                            JSONObject json = new JSONObject(jsonData.get(i).toString());
                            Iterator<String> keyChain = json.keys();
                            while (keyChain.hasNext()) {
                                String key = keyChain.next();
                                mapData.put(key, json.get(key).toString());
                            }
                            "10100".equals(resultMap.get("COMPANY_ID"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorMsgHandler.handleResponse(null, getActivity(), resultMap, true);
                    }
                } else {
                    errorMsgHandler.handleResponse(null, getActivity(), resultMap, true);
                }
            }
        }

        /**
         * The id is sent as COMPANY_ID and also written back into the response, so the handler can
         * tell which company the data belongs to. Calling with no arguments throws on
         * companyId[0], outside the try.
         */
        private Map<String, Object> queryFundDetails(String... companyId) {
            Map<String, Object> resultMap = new HashMap<>();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("COMPANY_ID", companyId[0]); // 金商
            try {
                FundsApi fundsApi = new FundsApi();
                // 获取金商资金明细
                resultMap = fundsApi.requestService0102(paramsMap);
                if (resultMap == null) {
                    resultMap = new HashMap<>();
                }
                // After a null response the map holds only COMPANY_ID, so its size is 1 but it
                // lacks STATE, and onPostExecute just logs it. If the request throws, this put is
                // skipped and the map stays empty.
                resultMap.put("COMPANY_ID", companyId[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }
    }

    /**
     * Same request and handling as FundDetailQueryTask; loadAccountData and SubAccountQueryTask
     * start it with "20100" instead of "10100".
     */
    private final class SecondFundDetailQueryTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            return queryFundDetails((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object resultObject) {
            Map<String, Object> resultMap = (Map<String, Object>) resultObject;
            AppLog.logDebug("MineFragment", "获取资金明细列表响应：" + resultMap.toString());

            if (resultMap.size() <= 0 || !resultMap.containsKey("STATE")) {
                AppLog.logDebug("MineFragment", "资金明细列表响应异常：" + resultMap.toString());
            } else {
                // Parsed with the same DATAS.DATA path and the same error handling as
                // FundDetailQueryTask.
                if ("000000".equals(resultMap.get("STATE"))) {
                    try {
                        JSONObject jsonObject =
                                new JSONObject(resultMap.get("DATAS").toString());
                        JSONArray jsonData =
                                new JSONArray(jsonObject.get("DATA").toString());
                        for (int i = 0; i < jsonData.length();i++) {
                            Map<String, Object> mapData = new HashMap<>();
                            JSONObject json = new JSONObject(jsonData.get(i).toString());
                            Iterator<String> keyChain = json.keys();
                            while (keyChain.hasNext()) {
                                String key = keyChain.next();
                                mapData.put(key, json.get(key).toString());
                            }
                            "20100".equals(resultMap.get("COMPANY_ID"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorMsgHandler.handleResponse(null, getActivity(), resultMap, true);
                    }
                } else {
                    errorMsgHandler.handleResponse(null, getActivity(), resultMap, true);
                }
            }
        }

        /**
         * Same as FundDetailQueryTask.queryFundDetails: the id goes out as COMPANY_ID and is
         * written into the response after a null check.
         */
        private Map<String, Object> queryFundDetails(String... companyId) {
            Map<String, Object> resultMap = new HashMap<>();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("COMPANY_ID", companyId[0]); // 金商
            try {
                FundsApi fundsApi = new FundsApi();
                // 获取资金明细
                resultMap = fundsApi.requestService0102(paramsMap);
                if (resultMap == null) {
                    resultMap = new HashMap<>();
                }
                resultMap.put("COMPANY_ID", companyId[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }
    }

    // 我的钱包余额
    private final class BalanceQueryTask extends AsyncTask {

        /**
         * Asks TradeApi.queryAccountFunds for the account funds with an empty parameter map; the
         * result map is read in onPostExecute.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            Map<String, String> paramsMap = new HashMap<>();
            Map<String, Object> requestData = new HashMap<>();
            return TradeApi.queryAccountFunds(paramsMap);
        }

        @Override
        protected final void onPostExecute(Object object) {
            super.onPostExecute(object);
            // Unlike the STATE/DATAS maps of the other tasks, this response is read through
            // lowercase "result" and "data" keys.
            Map<String, Object> info = (Map<String, Object>) object;
            AppLog.logInfo("MineFragment", JsonUtil.formatJson(info.toString(), "  "));
            // 交易资金账号信息
            Map<String, String> accountInfo = new HashMap<>();
            // String.valueOf turns a missing result into the text "null", which fails the
            // comparison, so the balance stays unchanged.
            if ("000000".equals(String.valueOf(info.get("result")))) {
                try {
                    JSONObject jsonObject = new JSONObject(info.get("data").toString());
                    JSONArray jsonArray = new JSONArray(jsonObject.get("DATA").toString());
                    // Only the first row of DATA is used. An empty array makes getJSONObject(0)
                    // throw JSONException, which is printed and leaves both the view and the
                    // record untouched.
                    accountInfo.putAll(jsonObjectToMap(jsonArray.getJSONObject(0)));
                    if (accountInfo.containsKey("OUTABLEMONEY")) {
                        // 更新已登陆用户当前的可用资金
                        mTvMyBalance.setText(accountInfo.get("OUTABLEMONEY"));
                        MineFragment.this.accountInfo.setSession(accountInfo.get("OUTABLEMONEY"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
