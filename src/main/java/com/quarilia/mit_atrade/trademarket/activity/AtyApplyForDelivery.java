/*
 * Shows the details of one held position passed in the launching Intent and submits a delivery
 * request for it. onCreate sizes the status-bar spacer and title bar, reads the "item" map into
 * itemData, fills each text view whose key has a non-blank value, and prepares the loading dialog.
 * A tap on the apply button runs apply, which checks the TIME value before it starts
 * SubmitApplyTask. The task disables the button, sends a request built from itemData on a worker
 * thread, reports the result, closes the screen on success and re-enables the button. itemData is
 * set in onCreate and read by apply and the task.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trademarket.TradeApi;

import java.util.HashMap;
import java.util.Map;

public class AtyApplyForDelivery extends AtyBase {
    public static final String TAG = AtyApplyForDelivery.class.getSimpleName();
    @BindView(R.id.ibtnBack)
    ImageButton mIbtnBack;
    @BindView(R.id.tv_set)
    TextView mTvSet;
    @BindView(R.id.txtTitle)
    TextView mTvTitle;

    @BindView(R.id.tv_name)
    TextView mTvWareName;//品种名称
    @BindView(R.id.tv_new_balance)
    TextView mTvNewBalance;//持仓盈亏
    @BindView(R.id.tv_count)
    TextView mTvCount;//购买数量
    @BindView(R.id.tv_order_time)
    TextView mTvOrderTime;//创建时间
    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;//订单号
    @BindView(R.id.tv_advance_money)
    TextView mTvAdvanceMoney;//预付金
    @BindView(R.id.tv_buy_or_sale_price)
    TextView mTvBuyPrice;//买进价格
    @BindView(R.id.tv_new_price)
    TextView mTvNewPrice;//当前最新价
    @BindView(R.id.btn_apply_for)
    Button mBtnApply;
    //空布局（兼容沉浸式状态栏）
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    //标题布局（兼容沉浸式状态栏）
    @BindView(R.id.ll_title_bar)
    LinearLayout mLlTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_deliver);
        ButterKnife.bind(this);

        //设置沉浸式状态栏
        int statusBarHeight = DisplayUtil.getStatusBarHeight(this);//获取状态栏高度
        //空布局
        ViewGroup.LayoutParams emptyParams = mLlEmpty.getLayoutParams();
        // The spacer covers exactly the status bar area, which setTopBarTransparent leaves
        // see-through, so the title starts below it.
        emptyParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(emptyParams);
        //标题框
        ViewGroup.LayoutParams titleBarParams = mLlTitleBar.getLayoutParams();
        // The title bar grows by the status bar height; e.g. a 72 px status bar and a
        // title_bar_height of 144 px give 216 px.
        titleBarParams.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(titleBarParams);
        //设置透明导航栏
        setTopBarTransparent();


        tradeService = new TradeApi();
        // The caller must supply a HashMap<String, String> under "item"; apply and SubmitApplyTask
        // later read TIME, WARE_ID, NUM and HOLDNO from it.
        itemData = (HashMap<String, String>) getIntent().getSerializableExtra("item");

        mTvTitle.setText("申请发货");
        mTvSet.setVisibility(View.INVISIBLE);
        //品种名称
        if (MapUtil.hasNonBlankValue(itemData, "WARE_NAME")) {
            mTvWareName.setText(itemData.get("WARE_NAME"));
        }
        //买进价格
        if (MapUtil.hasNonBlankValue(itemData, "PRICE")) {
            mTvBuyPrice.setText(NumberUtil.formatTrimmedAmount(itemData.get("PRICE"), 1));
            // Needs cacheMapN to hold this WARE_ID and stockInfoMap to hold that entry's "KEY";
            // otherwise the latest price is left unset.
            Map<String, String> map = ATradeApp.cacheMapN.get(itemData.get("WARE_ID"));
            if (map != null && ATradeApp.stockInfoMap.get(map.get("KEY")) != null) {
                //获取当前最新价
                String newPrice = ATradeApp.stockInfoMap.get(map.get("KEY")).get("NEWPRICE");
                //设置当前最新价
                String newPirceStr = newPrice;
                // The colour comes from CommonUtils.compareColor applied to the latest price and
                // the buy price, so it reflects how the two compare.
                int newPriceColor = CommonUtils.compareColor(newPrice, itemData.get("PRICE"));
                mTvNewPrice.setTextColor(newPriceColor);
                mTvNewPrice.setText(newPirceStr);
            }
        }
        //数量
        if (MapUtil.hasNonBlankValue(itemData, "NUM")) {
            mTvCount.setText(NumberUtil.formatTrimmedAmount(itemData.get("NUM"), 1));
        }
        //订单时间
        if (MapUtil.hasNonBlankValue(itemData, "TIME")) {
            mTvOrderTime.setText(itemData.get("TIME"));
        }
        //订单号
        if (MapUtil.hasNonBlankValue(itemData, "HOLDNO")) {
            mTvOrderNo.setText(itemData.get("HOLDNO"));
        }
        //预付金
        if (MapUtil.hasNonBlankValue(itemData, "BAIL")) {
            mTvAdvanceMoney.setText(NumberUtil.formatTrimmedAmount(itemData.get("BAIL"), 1));
        }
        //持仓盈亏
        if (MapUtil.hasNonBlankValue(itemData, "HOLD_DIFF")) {
            String diffStr = NumberUtil.formatTrimmedAmount(itemData.get("HOLD_DIFF"), 1);
            // The colour is picked by comparing the formatted profit with "0", before the "--"
            // substitution below.
            int swingBalanceColor = CommonUtils.compareColor(diffStr, "0");
            mTvNewBalance.setTextColor(swingBalanceColor);
            // A formatted value of "--" is shown as 0 instead of a dash; any other value is
            // formatted a second time before it is displayed.
            String newBalanceStr = "--".equals(diffStr) ? "0" : diffStr;
            mTvNewBalance.setText(NumberUtil.formatTrimmedAmount(newBalanceStr, 1));
        }
        // Cancel is turned off so the user can't close the dialog with back;
        // SubmitApplyTask.onPostExecute dismisses it when it is showing.
        loadingDialog = ProgressDialog.show(AtyApplyForDelivery.this);
        loadingDialog.setCancelable(false);
    }

    @OnClick(R.id.ibtnBack)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick(R.id.btn_apply_for)
    public void apply() {
        String time = itemData.get("TIME");
        // TIME must have at least 10 characters because doInBackground takes substring(0, 10) of
        // it; a shorter or empty value would throw there, so it is rejected here with a toast and
        // an error log.
        if (TextUtils.isEmpty(time) || time.length() < 10) {
            showToast("建仓日期为空或格式有问题");
            AppLog.logError(TAG, "建仓日期为空或格式有问题--" + itemData.get("TIME"));
            return;
        }
        new SubmitApplyTask().execute();
    }

    /**
     * Shared with SubmitApplyTask: onPostExecute dismisses loadingDialog, and itemData, set once
     * in onCreate, supplies every request field.
     */
    ProgressDialog loadingDialog;
    TradeApi tradeService;
    HashMap<String, String> itemData;

    private final class SubmitApplyTask extends AsyncTask<Void, Void, Map<String, String>> {

        private SubmitApplyTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Disabling the button stops a second tap from starting another submission while this
            // one runs; onPostExecute enables it again.
            mBtnApply.setEnabled(false);
        }

        protected Map<String, String> doInBackground(final Void... params) {
            Map<String, String> sendMap = new HashMap<String, String>();
            //1.买卖标志
            sendMap.put("BS", "B");
            //2.品种
            sendMap.put("WAREID", itemData.get("WARE_ID"));
            //3.数量
            sendMap.put("NUM", NumberUtil.formatTrimmedAmount(itemData.get("NUM"), 1));
            //4.交易类型标志
            sendMap.put("HOLDTYPE", "0");
            String time = itemData.get("TIME");

            // Posted with runOnUiThread because doInBackground runs on a worker thread, where
            // views must not be touched.
            runOnUiThread(new ApplyDeliveryDialogShowRunnable(AtyApplyForDelivery.this));
            // The position number is the first ten characters of TIME with the dashes removed,
            // followed by HOLDNO; e.g. TIME "1234-56-78 ..." and HOLDNO "901" give "12345678901".
            sendMap.put("HOLDNO", time.substring(0, 10).replaceAll("-", "")
                    + itemData.get("HOLDNO"));//持仓号
            // The request runs here, off the main thread, and the returned map is passed to
            // onPostExecute.
            return TradeApi.applyForDelivery(sendMap);
        }

        protected void onPostExecute(final Map<String, String> result) {
            // A "result" of "000000" means success; any other code shows the server's "msg" and
            // keeps the screen open so the user can try again.
            if ("000000".equals(result.get("result"))) {
                showToast("申请成功");
                finish();
            } else {
                showToast(result.get("msg"));
            }

            // Cleanup runs in both branches, and on success it also runs after finish().
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            mBtnApply.setEnabled(true);
        }
    }
}
