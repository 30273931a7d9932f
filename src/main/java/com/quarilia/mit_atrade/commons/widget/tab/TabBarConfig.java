/*
 * Defines the tab bar's settings. Each final getter forwards to an abstract load method that a
 * subclass supplies, with no caching, so every call recomputes its array. The static
 * getPageClasses chooses the page activities from ATradeApp.currentPattern, and subclasses such as
 * TabBarStyle call it to size and order their arrays, which keeps titles, icons and colours lined
 * up with the pages. Because the result depends on global app state, a change of pattern between
 * calls can make arrays from separate getters differ in length.
 */
package com.quarilia.mit_atrade.commons.widget.tab;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.market.AtyMarket;
import com.quarilia.mit_atrade.market.activity.optional.AtyOptional;
import com.quarilia.mit_atrade.market.activity.optional.TZPActiyOptional;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.market.activity.quotation.TZPActiyQuotation;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.commodity.trade.AtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.XGAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.sale.AtyMine;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.tzp.trade.TzpAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.xhbp.trade.XhbpAtyFragmentTransaction;

/**
 * 标签栏的配置
 */
public abstract class TabBarConfig {

    private static final String TAG = AppLog.simpleNameOf(TabBarConfig.class, true);
    
    public TabBarConfig() {}

    /**
     * 获取标题字符串数组
     */
    public final String[] getTitles() {
        return loadTitles();
    }

    /**
     * 获取默认图标资源ID数组
     */
    public final int[] getNormalIcons() {
        return loadNormalIcons();
    }

    /**
     * 获取选中时图标资源ID数组
     */
    public final int[] getSelectedIcons() {
        return loadSelectedIcons();
    }

    /**
     * 获取背景颜色资源ID数组
     */
    public final int[] getBackgroundColors() {
        return loadBackgroundColors();
    }

    /**
     * 获取文本颜色数组
     */
    public final int[] getTextColors() {
        return loadTextColors();
    }

    /**
     * 获取内容页Class对象数组
     */
    public static Class<?>[] getPageClasses() {
    	Class<?>[] WB = null;
        // Each test calls equals on the constant, so a null currentPattern matches none of them
        // and falls through to the default list.
        if(ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
            WB = new Class<?>[] {AtyQuotation.class, AtyOptional.class,
            		AtyFragmentTransaction.class};
        }else if(ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
            // This is a side effect on global state: in OTC mode, calling this also sets
            // ATradeApp.otcType. otcTradeType 1 gives "JQ" and any other value gives "BP".
            if(ATradeApp.otcMode == 1) {
                ATradeApp.otcType = "JQ";
                // OTC is the only pattern with two pages, so style arrays built from this list
                // also have two entries.
                WB = new Class<?>[] {AtyMarket.class, SaleAtyFragmentTransaction.class};
            } else{
                ATradeApp.otcType = "BP";
                WB = new Class<?>[] {AtyMarket.class, XhbpAtyFragmentTransaction.class};
            }
        }else if(ATradePattern.EnumPattern.TZP.equals(ATradeApp.currentPattern)) {
            WB = new Class<?>[] {TZPActiyQuotation.class, TZPActiyOptional.class,
                    TzpAtyFragmentTransaction.class};
        }else if(ATradePattern.EnumPattern.NFXG.equals(ATradeApp.currentPattern)) {
            WB = new Class<?>[] {AtyQuotation.class, AtyOptional.class,
            		XGAtyFragmentTransaction.class};
        }else if(ATradePattern.EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
            // SALE alone ends with AtyMine, which TabBarStyle maps to its fourth title and icon.
            WB = new Class<?>[] {AtyMarket.class, SaleAtyFragmentTransaction.class, AtyMine.class};
        }else {
            // 默认配置
            WB = new Class<?>[] {AtyQuotation.class, AtyOptional.class,
    		AtyFragmentTransaction.class};
        }
        return WB;
    }

    protected abstract String[] loadTitles();

    protected abstract int[] loadNormalIcons();

    protected abstract int[] loadSelectedIcons();

    protected abstract int[] loadBackgroundColors();

    /**
     * Unlike the load methods, these are public and not wrapped by a final getter, so callers
     * reach the subclass value directly.
     */
    public abstract int getBarColor();

    public abstract int getDividerColor();

    public abstract int getPressedColor();

    protected abstract int[] loadTextColors();
}
