/*
 * Shows the top-up and withdrawal screen. Both action buttons start disabled while a
 * QueryFundsModeTask, started once in onCreate, calls TradeApi.queryFundsMode with an empty
 * request. A result of 000000 enables them; any other result shows the returned message. The quick
 * button opens AtyFragmentFunds on the funds detail query, and the other opens AtyMall on the H5
 * cash page.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.funds.AtyFragmentFunds;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trademarket.TradeApi;

import java.util.HashMap;
import java.util.Map;

public class AtyChoseFundsMode extends AtyBase {

    @BindView(R.id.trade_tv_title)TextView trade_tv_title;
    @BindView(R.id.ll_empty)LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)RelativeLayout mLlTitleBar;
    private ImageButton backButton;
    private ProgressDialog loadingDialog;
    @BindView(R.id.btn_top_up) Button btnTopUp;
    @BindView(R.id.btn_quick_top_up) Button btnQuickTopUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_chose_mode);

        ButterKnife.bind(this);
        int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = mLlTitleBar.getLayoutParams();
        layoutParams1.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams1);
        setTopBarTransparent();
        trade_tv_title.setText("充值提现");

        // Both stay disabled until the funds-mode query returns 000000, so neither page can open
        // before it succeeds.
        btnTopUp.setEnabled(false);
        btnQuickTopUp.setEnabled(false);

        backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
        backButton.setOnClickListener(new ChoseFundsFinishClickListener(this));

        // The user cannot cancel this dialog; it goes away only when the query task finishes.
        loadingDialog = ProgressDialog.show(this);
        loadingDialog.setCancelable(false);

        new QueryFundsModeTask().execute();
    }

    @OnClick({R.id.btn_quick_top_up, R.id.btn_top_up})
    public void TopUp(View view) {
        switch (view.getId()) {
            case R.id.btn_quick_top_up: {
                Intent i = new Intent();
                i.setClass(AtyChoseFundsMode.this, AtyFragmentFunds.class);
                // Passes the funds detail menu item id under intent_key_which and the page title
                // under intent_key_title.
                i.putExtra("intent_key_which", R.id.sd_menu_item_funds_detail_query);
                i.putExtra("intent_key_title", "资金明细");
                startActivity(i);
            }
            break;
            case R.id.btn_top_up: {
                // 积分商城
                Intent intent = new Intent();
                intent.setClass(AtyChoseFundsMode.this, AtyMall.class);
                // The mall page title comes from the reward point string resource.
                intent.putExtra("title", this.getResources().getString(R.string.txt_reward_point));
                // The page address is the H5 site setting, not taken from TabBarConfig or app data.
                intent.putExtra("url", getString(R.string.h5_base_url) + "#PM_my-cash");
                startActivity(intent);

            }
            break;
        }
    }

    private final class QueryFundsModeTask extends AsyncTask<Object, Object, Object> {
        // 耗时操作,网络请求数据
        @Override
        protected final Object doInBackground(Object[] params) {
            HashMap<String, String> reqMap = new HashMap<>();
            TradeApi tradeApi = new TradeApi();
            return tradeApi.queryFundsMode(reqMap);
        }

        // 直接操作UI,更新UI
        @Override
        protected final void onPostExecute(Object o) {
            Map<String, Object> resultMap = (Map<String, Object>) o;
            // equals runs against the raw value, so only a String equal to 000000 counts as
            // success; a non-String code with the same text goes to the message branch.
            if ("000000".equals(resultMap.get("result"))) {//查询成功
                btnTopUp.setEnabled(true);
                btnQuickTopUp.setEnabled(true);
            } else {
                // The msg value is cast to String; a missing msg passes null to the toast.
                ToastUtil.show(AtyChoseFundsMode.this, (String) resultMap.get("msg"));
            }
            // The dialog is closed in both branches, after the buttons or the toast are handled.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called after the base back handling as well.
        super.onBackPressed();
        this.finish();
    }
}
