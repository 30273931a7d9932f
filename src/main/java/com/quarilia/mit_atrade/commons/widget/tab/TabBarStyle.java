/*
 * Supplies the tab bar's look by classifying each page from getPageClasses into one of four kinds
 * and indexing fixed four-entry tables by that kind. pageKinds is recomputed inside every load
 * method, so each call reads the current pattern again and, in OTC, rewrites ATradeApp.otcType
 * through getPageClasses.
 */
package com.quarilia.mit_atrade.commons.widget.tab;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.activity.optional.AtyOptionalBase;
import com.quarilia.mit_atrade.trapattern.sale.AtyMine;

/**
 * Every array below holds one entry per page of getPageClasses for the current pattern, in the same
 * order: the quotation tab first, then 自选, the transaction tab, or SALE's 我的 (AtyMine).
 */
public class TabBarStyle extends TabBarConfig {

    private static final String TAG2 = AppLog.simpleNameOf(TabBarStyle.class, true);
    
    public TabBarStyle() {}

    /**
     * The kind of each page: 0 行情, 1 自选, 2 交易, 3 我的.
     */
    private static int[] pageKinds() {
        // Position 0 is kind 0 whatever its class. Later pages are tested for AtyOptionalBase
        // first, then for exactly AtyMine, and anything else counts as kind 2. For the OTC list
        // {AtyMarket, XhbpAtyFragmentTransaction}, if the second is not an AtyOptionalBase, the
        // kinds are {0, 2}.
        Class<?>[] pages = getPageClasses();
        int[] kinds = new int[pages.length];
        for (int i = 0; i < pages.length; i++) {
            if (i == 0) {
                kinds[i] = 0;
            } else if (AtyOptionalBase.class.isAssignableFrom(pages[i])) {
                kinds[i] = 1;
            } else if (AtyMine.class.equals(pages[i])) {
                kinds[i] = 3;
            } else {
                kinds[i] = 2;
            }
        }
        return kinds;
    }

    @Override
    protected final String[] loadTitles() {
        /* 配置窗口标题 */
        String tab1 = ATradeApp.getInstance().getResources().getString(R.string.quotation);
        String tab2 = ATradeApp.getInstance().getResources().getString(R.string.transaction);
        // Indexed by kind, so the order here must match the numbers pageKinds assigns. Only tab1
        // and tab2 come from resources.
        String[] all = {tab1, "自选", tab2, "我的"};
        int[] kinds = pageKinds();
        String[] titles = new String[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            titles[i] = all[kinds[i]];
        }
        return titles;
    }

    @Override
    protected final int[] loadNormalIcons() {
        /* 配置窗口默认图标 */
        return pick(new int[] {
                R.drawable.tab_bar_special_normal,
                R.drawable.tab_bar_optional_normal,
                R.drawable.tab_bar_trade_normal,
                R.drawable.tab_bar_person_normal
        });
    }

    @Override
    protected final int[] loadSelectedIcons() {
        /* 配置窗口选中时图标 */
        return pick(new int[] {
                R.drawable.tab_bar_special_selected,
                R.drawable.tab_bar_optional_selected,
                R.drawable.tab_bar_trade_selected,
                R.drawable.tab_bar_person_selected
        });
    }

    /**
     * One value per page, taken from the four by the page's kind.
     */
    private static int[] pick(int[] byKind) {
        int[] kinds = pageKinds();
        int[] out = new int[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            // byKind must have an entry for each of kinds 0 to 3, or a page of a missing kind
            // throws ArrayIndexOutOfBoundsException.
            out[i] = byKind[kinds[i]];
        }
        return out;
    }

    @Override
    protected final int[] loadBackgroundColors() {
        /* 配置窗口背景色 */
        return pick(new int[] {
                R.color.white,
                R.color.white,
                R.color.white,
                R.color.white
        });
    }

    @Override
    public final int getBarColor() {
        // 配置栏背景色
        return R.color.white;
    }

    @Override
    public final int getDividerColor() {
        // 配置分割线颜色
        return R.color.white;
    }

    /**
     * Returns a resolved colour value, while getBarColor and getDividerColor return resource ids.
     * Likewise, loadBackgroundColors gives ids and loadTextColors gives resolved values.
     */
    @Override
    public final int getPressedColor() {
        // 激活窗口背景色
        return ATradeApp.getInstance().getResources().getColor(R.color.bttom_press);
    }

    @Override
    protected final int[] loadTextColors() {
        // 配置标签文本颜色
        int black = ATradeApp.getInstance().getResources().getColor(R.color.black);
        return pick(new int[] {black, black, black, black});
    }
}
