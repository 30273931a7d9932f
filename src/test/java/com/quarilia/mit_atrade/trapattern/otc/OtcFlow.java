package com.quarilia.mit_atrade.trapattern.otc;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.ListView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.market.AtyMarket;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.commodity.trade.AtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeTest;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The user's way from the start to the OTC trade screen, shared by the OTC tests: the app log-in from "现货交易"
 * (OTC market), the JQ pattern (popup "竞价交易", JQ log-in), whose trade screen's popup ("挂牌交易") opens the OTC
 * screen once the OTC record has an account.
 */
final class OtcFlow {
    private OtcFlow() {
    }

    /** Taps the bottom menu's item with this title (the tab strips carry the same titles). */
    static void tapBottom(AppHost host, String title) {
        assertTrue("bottom menu " + title, TzpTradeTest.tapBottom(host, title));
    }

    /** Home "现货交易", the app log-in when asked, then the market screen. */
    static void openMarket(AppHost host) {
        assertTrue("home", host.waitFor(() -> host.current() instanceof AtyMain && host.find("现货交易") != null, 20000));
        host.tap("现货交易");
        assertTrue(host.waitFor(() -> host.find("trade_edit_login_account") != null || host.current() instanceof AtyMarket, 10000));
        if (host.find("trade_edit_login_account") != null) {
            host.type("trade_edit_login_account", "100001");
            host.type("trade_edit_login_pswd", "123456");
            host.tap("trade_btn_login");
            assertTrue("logged in", host.waitFor(() -> host.current() instanceof AtyMain, 10000));
            host.tap("现货交易");
        }
        assertTrue("market", host.waitFor(() -> host.current() instanceof AtyMarket, 10000));
    }

    /** The market's 行情 popup → 竞价交易 → 交易 (the JQ log-in first when asked). */
    static void openJq(AppHost host) {
        openMarket(host);
        tapBottom(host, "行情");
        host.tap("竞价交易");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyQuotation, 10000));
        tapBottom(host, "交易");
    }

    /** From the start to the OTC trade screen, logged in as 100001. */
    static void toOtc(AppHost host) {
        openJq(host);
        assertTrue("pattern log-in", host.waitFor(() -> host.current() instanceof AtyLogin, 10000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.type("trade_edit_login_check_code", "1234"); // the seed asks for no check code
        host.tap("trade_btn_login");
        assertTrue("back home", host.waitFor(() -> host.current() instanceof AtyMain, 10000));
        openJq(host);
        assertTrue("JQ trade screen", host.waitFor(() -> host.current() instanceof AtyFragmentTransaction, 10000));
        tapBottom(host, "交易");
        host.tap("挂牌交易");
        assertTrue("OTC trade screen", host.waitFor(() -> host.current() instanceof OtcAtyFragmentTransaction, 10000));
    }

    /** Scrolls the pull-to-refresh list (by id name) row by row, as a finger would, until the text shows. */
    static boolean inList(AppHost host, String list, String text) {
        View v = host.find(list);
        if (v == null) {
            return false;
        }
        ListView lv = (ListView) ((PullToRefreshListView) v).getRefreshableView();
        for (int i = 0; i < lv.getCount(); i++) {
            lv.setSelection(i);
            host.pump(200);
            if (host.find(text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the condition; fails with the screen shown when it does not come. */
    static void await(AppHost host, String what, BooleanSupplier condition) {
        if (!host.waitFor(condition, 10000)) {
            fail(what + "\n" + host.screen());
        }
    }

    /** The text is shown as a toast or on the screen (a dialog). */
    static boolean shown(AppHost host, String text) {
        return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text) || host.screen().contains(text);
    }
}
