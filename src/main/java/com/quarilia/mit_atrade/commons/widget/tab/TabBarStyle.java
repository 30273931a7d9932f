package com.quarilia.mit_atrade.commons.widget.tab;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * Every array below holds two entries in the same order: index 0 is the quotation tab and index 1
 * is the transaction tab. Keep them the same length when adding a tab.
 */
public class TabBarStyle extends TabBarConfig {

    private static final String TAG2 = AppLog.simpleNameOf(TabBarStyle.class, true);
    
    public TabBarStyle() {}

    @Override
    protected final String[] loadTitles() {
        /* 配置窗口标题 */
        String tab1 = ATradeApp.getInstance().getResources().getString(R.string.quotation);
        String tab2 = ATradeApp.getInstance().getResources().getString(R.string.transaction);
        return new String[] {tab1, tab2};
    }

    @Override
    protected final int[] loadNormalIcons() {
        /* 配置窗口默认图标 */
        return new int[] {
                R.drawable.tab_bar_special_normal,
                R.drawable.tab_bar_trade_normal
        };
    }

    @Override
    protected final int[] loadSelectedIcons() {
        /* 配置窗口选中时图标 */
        return new int[] {
                R.drawable.tab_bar_special_selected,
                R.drawable.tab_bar_trade_selected
        };
    }

    @Override
    protected final int[] loadBackgroundColors() {
        /* 配置窗口背景色 */
        return new int[] {
                R.color.white,
                R.color.white
        };
    }

    /**
     * The bar and divider colors are returned as resource IDs.
     */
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
     * Unlike getBarColor, this returns a resolved color value, not a resource ID.
     */
    @Override
    public final int getPressedColor() {
        // 激活窗口背景色
        return ATradeApp.getInstance().getResources().getColor(R.color.bttom_press);
    }

    /**
     * These entries are resolved color values, not resource IDs like loadBackgroundColors.
     */
    @Override
    protected final int[] loadTextColors() {
        // 配置标签文本颜色
        return new int[] {
                ATradeApp.getInstance().getResources().getColor(R.color.black),
                ATradeApp.getInstance().getResources().getColor(R.color.black)
        };
    }
}
