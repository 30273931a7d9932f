/*
 * Builds the right-side sliding menu for one trade pattern and attaches it to an activity. The
 * constructor configures the SlidingMenu, inflates the layout for the pattern, and binds the
 * pattern's item ids to one shared SlidingMenuItemClickListener. That listener uses the activity
 * and toggleMenu from this class. Swiping starts disabled, so the menu opens only through
 * toggleMenu unless enableSwipe is called.
 */
package com.quarilia.mit_atrade.trapattern;

import static com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern.JQ;
import static com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern.NFXG;
import static com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern.OTC;
import static com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern.SALE;
import static com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern.TZP;

import android.app.Activity;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.slidingmenu.SlidingMenu;
import com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern;

/**
 * 功能：三杠菜单<br/>
 */
public final class TradeSlidingMenu {
    /**
     * One listener instance serves all items. It reads activity from this object, which the
     * constructor sets before any item can be clicked.
     */
    View.OnClickListener itemClickListener = new SlidingMenuItemClickListener(this);
    private EnumPattern pattern;
    private View menuView;
    private SlidingMenu slidingMenu;
    Activity activity;

    public TradeSlidingMenu(Activity context, EnumPattern pattern) {
        this.pattern = pattern;
        activity = context;
        slidingMenu = new SlidingMenu(activity);// 导入sliding menu控件
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setBackgroundColor(activity.getResources().getColor(R.color.black));
        // TOUCHMODE_NONE disables swiping over the content at start. enableSwipe and disableSwipe
        // switch between this and full-screen swiping.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.enableFade();
        slidingMenu.setShadowWidth(10);
        slidingMenu.setFadeDegree(0.6f);
        // The menu leaves a 52 dp strip of content visible. For example, if the screen is 1080 px
        // wide and 52 dp is 156 px, the menu is 924 px wide.
        slidingMenu.setBehindWidth((int) (DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(52.0f)));
        // Picks the layout by pattern: JQ, OTC, TZP, NFXG (the xg layout) and SALE each have their
        // own. The nested conditionals end in 0 when no pattern matches.
        menuView = activity.getLayoutInflater().inflate(
                pattern == JQ ? R.layout.trade_sliding_menu_jq : pattern == OTC
                        ? R.layout.trade_sliding_menu_otc
                        : pattern == TZP ? R.layout.trade_sliding_menu_tzp
                                : pattern == NFXG ? R.layout.trade_sliding_menu_xg
                                        : pattern == SALE ? R.layout.trade_sliding_menu_sale : 0, null);
        slidingMenu.setMenu(menuView);
        slidingMenu.attachToActivity(activity);
        // Change password and logout are bound for every pattern, so every menu layout must
        // contain both ids.
        bindItemClick(R.id.sd_menu_item_change_pwd);
        bindItemClick(R.id.sd_menu_item_logout);
        // JQ, OTC and TZP share the five funds items bound after this inner branch. JQ adds its
        // three queries and the funds-password item, TZP adds its six queries, and OTC gets only
        // the shared items.
        if (pattern == JQ || pattern == OTC || pattern == TZP) {
            if (pattern == JQ) {
                bindItemClick(R.id.sd_menu_item_revoke_query);
                bindItemClick(R.id.sd_menu_item_agent_query);
                bindItemClick(R.id.sd_menu_item_transfer_query);
                bindItemClick(R.id.sd_menu_item_change_funds_pwd);
            } else if (pattern == TZP) {
                bindItemClick(R.id.sd_menu_item_tzp_store_query);
                bindItemClick(R.id.sd_menu_item_tzp_subscribe_query);
                bindItemClick(R.id.sd_menu_item_tzp_distribution);
                bindItemClick(R.id.sd_menu_item_tzp_passed_query);
                bindItemClick(R.id.sd_menu_item_tzp_his_deal);
                bindItemClick(R.id.sd_menu_item_tzp_his_order);
            }
            bindItemClick(R.id.sd_menu_item_funds_detail_query);
            bindItemClick(R.id.sd_menu_item_pay);
            bindItemClick(R.id.sd_menu_item_gain);
            bindItemClick(R.id.sd_menu_item_today_detail);
            bindItemClick(R.id.sd_menu_item_remian);
        } else if (pattern == NFXG) {
            // NFXG binds eight items, five of them query and service layouts rather than
            // sd_menu_item ids. Clicking any of them reaches the matching case in
            // AtyFragmentTransactionMore.loadFragment.
            bindItemClick(R.id.sd_menu_item_xg_zyzs);
            bindItemClick(R.id.sd_menu_item_xg_condition);
            bindItemClick(R.id.layout_today_deal);
            bindItemClick(R.id.layout_today_entrust);
            bindItemClick(R.id.layout_history_deal);
            bindItemClick(R.id.layout_history_entrust);
            bindItemClick(R.id.layout_nfxg_financial_services);
            bindItemClick(R.id.sd_menu_item_xg_combo);
        } else if (pattern == SALE) {
            bindItemClick(R.id.sd_menu_item_sale_ware_subscribe);
            bindItemClick(R.id.sd_menu_item_sale_subscribe_query);
            bindItemClick(R.id.sd_menu_item_sale_distribution);
            bindItemClick(R.id.sd_menu_item_sale_passed_query);
            bindItemClick(R.id.sd_menu_item_sale_pre_order_query);
            bindItemClick(R.id.sd_menu_item_sale_order_query);
            bindItemClick(R.id.sd_menu_item_sale_revoke_query);
            bindItemClick(R.id.sd_menu_item_sale_today_order);
            bindItemClick(R.id.sd_menu_item_sale_his_deal);
            bindItemClick(R.id.sd_menu_item_sale_funds_detail_query);
        }
        String marketCode = ATradeApp.getInstance().getResources().getString(R.string.marketCode);
        // The funds-password item is forced visible only for market code "E84"; otherwise it keeps
        // the visibility set in the layout. With "E84", every pattern's layout must contain this
        // id, and the item is bound for every pattern.
        if ("E84".equals(marketCode)) {
            menuView.findViewById(R.id.sd_menu_item_change_funds_pwd).setVisibility(View.VISIBLE);
            bindItemClick(R.id.sd_menu_item_change_funds_pwd);
        }
    }

    private void bindItemClick(int id) {
        // findViewById searches only the inflated menu view and the result is used without a null
        // check, so every id passed must exist in the current pattern's layout.
        menuView.findViewById(id).setOnClickListener(itemClickListener);
    }

    /**
     * 启用侧滑菜单
     */
    public final void enableSwipe() {
        // Full-screen touch lets a swipe anywhere over the content open the menu.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }

    /**
     * 取消侧滑菜单
     */
    public final void disableSwipe() {
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    /**
     * 切换侧滑菜单状态
     */
    public final void toggleMenu() {
        /*
         * (1)当侧滑菜单关闭时，点击按钮，侧滑菜单打开
		 * (2)当侧滑菜单出现时，点击按钮，侧滑菜单关闭
		 */
        slidingMenu.toggle();
    }
}
