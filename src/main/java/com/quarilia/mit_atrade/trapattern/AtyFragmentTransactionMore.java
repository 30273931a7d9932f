/*
 * Hosts one secondary trade screen chosen from the sliding menu. The intent carries the clicked
 * menu item's view id and title. loadFragment maps that id to a fragment and swaps it into the
 * container, and funds screens first pass the account and funds-password check. The activity also
 * creates the TradeSlidingMenu for the current pattern and wires the back and more buttons through
 * TransactionMoreClickListener. It reloads in onNewIntent when a different item or a refresh is
 * requested, marks bottom tab 2 as selected, and finishes on back instead of showing the exit
 * dialog.
 */
package com.quarilia.mit_atrade.trapattern;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.funds.ChangePwdFragment;
import com.quarilia.mit_atrade.funds.ChangeFundsPwdFragment;
import com.quarilia.mit_atrade.funds.FundsDetailFragment;
import com.quarilia.mit_atrade.funds.FundsPayFragment;
import com.quarilia.mit_atrade.funds.FundsRemainFragment;
import com.quarilia.mit_atrade.funds.FundsTodayDetailFragment;
import com.quarilia.mit_atrade.funds.FundsTransferFragment;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.commodity.trade.JqTradeQueryFragment;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.NfxgComboFragment;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.NfxgConditionFragment;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.NfxgZyzsFragment;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.QueryResultFragment;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.financial.FinancialServicesFragment;
import com.quarilia.mit_atrade.trapattern.sale.trade.DistributionQueryFragment;
import com.quarilia.mit_atrade.trapattern.sale.trade.FundsDetailsFragment;
import com.quarilia.mit_atrade.trapattern.sale.trade.HisDealFragment;
import com.quarilia.mit_atrade.trapattern.sale.trade.OrderQueryFragment;
import com.quarilia.mit_atrade.trapattern.sale.trade.PassedQueryFragment;
import com.quarilia.mit_atrade.trapattern.sale.trade.pickup.SaleFragPickUpMgr;
import com.quarilia.mit_atrade.trapattern.sale.trade.PreOrderTradeFragment;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleFragmentMyStock;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleRevokeQueryFragment;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleTodayDealFragment;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleWareSubscribeFragment;
import com.quarilia.mit_atrade.trapattern.sale.trade.SubscribeQueryFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.DistributionFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.HisOrderFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.PassedOrderFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.StoreFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.SubscribeFragment;
import com.quarilia.mit_atrade.trapattern.preorder.HistoryDealFragment;
import com.quarilia.mit_atrade.trapattern.preorder.RevokeQueryFragment;

/**
 * 功能：更多菜单自容器<br/>
 */
public class AtyFragmentTransactionMore extends AtyFragmentBaseMenu {
    private static final String TAG = AppLog.simpleNameOf(AtyFragmentTransactionMore.class, true);

    /**
     * The menu item view id currently shown. 0 means no item has been loaded yet, which
     * onNewIntent treats as a reason to load.
     */
    private int which = 0;
    private String title;
    private TextView titleView;
    private ImageButton backButton, moreButton;
    /**
     * Package-visible so TransactionMoreClickListener can toggle it from the more button.
     */
    TradeSlidingMenu slidingMenu;

    @Override
    public final int getLayoutResId() {
        return R.layout.trade_more_fragment_activity;
    }

    @Override
    protected final void initLayout() {
        // Attaches a sliding menu for ATradeApp.currentPattern to this activity. Its item clicks
        // start this activity class with the item's id and title.
        slidingMenu = new TradeSlidingMenu(this, ATradeApp.currentPattern);
    }

    @Override
    protected final void initContent() {
        Intent intent = getIntent();
        // The value is a view id from the sliding menu layout, as put by
        // SlidingMenuItemClickListener. Without the extra it is 0 and falls to the default branch.
        which = intent.getIntExtra("intent_key_which", 0);
        title = intent.getStringExtra("intent_key_title");

        titleView = (TextView) findViewById(R.id.trade_more_tv_title);
        backButton = (ImageButton) findViewById(R.id.trade_more_ibtn_back);
        moreButton = (ImageButton) findViewById(R.id.trade_more_ibtn_more);
        // clickListener is a field initializer, so it already exists when initContent runs during
        // onCreate.
        backButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);

        loadFragment();
    }

    private void loadFragment() {
        titleView.setText(title);
        // Each call replaces whatever fragment is in trade_more_fragment_container, so one screen
        // is hosted at a time. The title is set first from the current intent values.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;
        switch (which) {
            /** 即期 **/
            // 撤单查询
            case R.id.sd_menu_item_revoke_query:
                // The int passed to JqTradeQueryFragment selects the query: 0 for revoke, 1 for
                // agent, 2 for transfer.
                fragment = new JqTradeQueryFragment(0);
                break;
            // 委托查询
            case R.id.sd_menu_item_agent_query:
                fragment = new JqTradeQueryFragment(1);
                break;
            // 转让查询
            case R.id.sd_menu_item_transfer_query:
                fragment = new JqTradeQueryFragment(2);
                break;

            /** 资金 **/
            case R.id.sd_menu_item_change_funds_pwd:
                // Five funds screens go through ensureLoggedIn and become the funds detail screen
                // when the session lacks an account or funds password. Change password and funds
                // detail are shown without that check.
                fragment = ensureLoggedIn(new ChangeFundsPwdFragment());
                break;
            case R.id.sd_menu_item_change_pwd:
                fragment = new ChangePwdFragment();
                break;
            case R.id.sd_menu_item_funds_detail_query:
                fragment = new FundsDetailFragment();
                break;
            case R.id.sd_menu_item_pay:
                fragment = ensureLoggedIn(new FundsPayFragment());
                break;
            case R.id.sd_menu_item_gain:
                fragment = ensureLoggedIn(new FundsTransferFragment());
                break;
            case R.id.sd_menu_item_today_detail:
                fragment = ensureLoggedIn(new FundsTodayDetailFragment());
                break;
            case R.id.sd_menu_item_remian:
                fragment = ensureLoggedIn(new FundsRemainFragment());
                break;

            /** SALE **/
            case R.id.sd_menu_item_sale_today_order:
                fragment = new SaleTodayDealFragment();
                break;
            case R.id.sd_menu_item_sale_pre_order_query:
                fragment = new PreOrderTradeFragment();
                break;
            case R.id.sd_menu_item_sale_order_query:
                fragment = new OrderQueryFragment();
                break;
            case R.id.sd_menu_item_sale_his_deal:
                fragment = new HisDealFragment();
                break;
            case R.id.sd_menu_item_sale_revoke_query:
                fragment = new SaleRevokeQueryFragment();
                break;
            case R.id.sd_menu_item_sale_funds_detail_query:
                fragment = new FundsDetailsFragment();
                break;
            case R.id.sd_menu_item_sale_subscribe_query:
                fragment = new SubscribeQueryFragment();
                break;
            // 买入预约
            case R.id.sd_menu_item_sale_ware_subscribe:
                fragment = new SaleWareSubscribeFragment();
                break;
            case R.id.sd_menu_item_sale_passed_query:
                fragment = new PassedQueryFragment();
                break;
            case R.id.sd_menu_item_sale_distribution:
                fragment = new DistributionQueryFragment();
                break;
            case R.id.sd_menu_item_check_stock:
                fragment = new SaleFragmentMyStock();
                break;
            case R.id.sd_menu_item_pick_up_goods:
                fragment = new SaleFragPickUpMgr();
                break;
            /** TZP **/
            // 现货交收
            case R.id.sd_menu_item_tzp_distribution:
                fragment = new DistributionFragment();
                break;
            case R.id.sd_menu_item_tzp_his_deal:
                // Fully qualified because the SALE HisDealFragment imported above has the same
                // simple name.
                fragment = new com.quarilia.mit_atrade.trapattern.tzp.trade.HisDealFragment();
                break;
            case R.id.sd_menu_item_tzp_passed_query:
                fragment = new PassedOrderFragment();
                break;
            case R.id.sd_menu_item_tzp_store_query:
                fragment = new StoreFragment();
                break;
            case R.id.sd_menu_item_tzp_subscribe_query:
                fragment = new SubscribeFragment();
                break;
            case R.id.sd_menu_item_tzp_his_order:
                fragment = new HisOrderFragment();
                break;
            // NFXG
            case R.id.sd_menu_item_xg_combo:
                fragment = new NfxgComboFragment();
                break;
            case R.id.sd_menu_item_xg_condition:
                fragment = new NfxgConditionFragment();
                break;
            case R.id.sd_menu_item_xg_zyzs:
                fragment = new NfxgZyzsFragment();
                break;

            case R.id.layout_today_deal:
                // QueryResultFragment takes the query kind as an int: today entrust 0, history
                // entrust 1, today deal 2, history deal 3.
                fragment = new QueryResultFragment(2);
                break;

            case R.id.layout_today_entrust:
                fragment = new QueryResultFragment(0);
                break;

            case R.id.layout_history_deal:
                fragment = new QueryResultFragment(3);
                break;

            case R.id.layout_history_entrust:
                fragment = new QueryResultFragment(1);
                break;
            case R.id.layout_nfxg_financial_services:
                fragment = new FinancialServicesFragment();
                break;

            case R.id.sd_menu_item_xhbp_revoke_query:
                fragment = new RevokeQueryFragment();
                break;

            case R.id.sd_menu_item_xhbp_order_query:
                fragment = new HistoryDealFragment();
                break;

            default:
                break;
        }
        // commit schedules the replacement, so the new fragment is not yet attached when this
        // method returns.
        ft.replace(R.id.trade_more_fragment_container, fragment).commit();
    }

    /**
     * If the session user has no account or has not done the funds login (no funds password yet),
     * returns a FundsDetailFragment instead of target, so a funds screen is never shown without them.
     */
    private static Fragment ensureLoggedIn(Fragment target) {
        if (ATradeApp.patternRegistry.getDefaultEntry().getAccount() == null
                || ATradeApp.patternRegistry.getDefaultEntry().getCustMoneyPwd() == null) {
            return new FundsDetailFragment();
        }
        return target;
    }

    @Override
    public final int getMenuType() {
        // Index 2 in the tab config is drawn as the selected bottom tab for this screen.
        return 2;
    }

    View.OnClickListener clickListener = new TransactionMoreClickListener(this);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.logDebug(TAG, "onNewIntent");
        // setIntent makes later getIntent calls see the new extras instead of those that first
        // created the activity.
        setIntent(intent);
        int w = getIntent().getIntExtra("intent_key_which", 0);
        boolean refresh = getIntent().getBooleanExtra("intent_key_refresh", false);
        // Reloads when a refresh is asked for, when nothing has been loaded, or when another item
        // was chosen. For example, picking the item already shown without intent_key_refresh keeps
        // the current fragment and leaves the title unchanged.
        if (refresh || which == 0 || which != w) {
            this.which = w;
            this.title = getIntent().getStringExtra("intent_key_title");
            loadFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, skipping the exit dialog the base class shows, so back closes only
        // this screen.
        finish();
    }
}
