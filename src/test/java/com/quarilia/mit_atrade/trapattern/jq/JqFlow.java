package com.quarilia.mit_atrade.trapattern.jq;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.commodity.trade.AtyFragmentTransaction;

import org.robolectric.shadows.ShadowToast;

/** The user's way from the start to the JQ trade screen (home 现货交易 → 行情 → 竞价交易 → 交易), shared by the JQ tests. */
final class JqFlow {
    private final AppHost host;

    JqFlow(AppHost host) {
        this.host = host;
    }

    /** The tab of the bottom menu with this title (the trade pages hold tabs of the same names). */
    void tapMenu(String title) {
        View menu = host.find("bottom_menu_button_group_id");
        View v = find(menu != null ? menu : host.current().getWindow().getDecorView(), TextView.class, title);
        while (!v.hasOnClickListeners() && !v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.pump(500);
    }

    static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(String.valueOf(((TextView) v).getText()).trim()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Home 现货交易 → (log in to the app if asked) → the market → 行情 popup → 竞价交易 → 交易. */
    void toTrade() {
        assertTrue(host.waitFor(() -> host.find("现货交易") != null, 20000));
        host.tap("现货交易");
        assertTrue(host.waitFor(() -> host.find("trade_btn_login") != null || !(host.current() instanceof AtyMain), 10000));
        if (host.find("trade_btn_login") != null) {
            host.type("trade_edit_login_account", "100001");
            host.type("trade_edit_login_pswd", "123456");
            host.tap("trade_btn_login");
            assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 10000));
            host.tap("现货交易");
        }
        assertTrue(host.waitFor(() -> host.find("交易") != null && !(host.current() instanceof AtyMain), 10000));
        tapMenu("行情");
        // the popup offers 竞价交易 while the market is not yet in JQ; once in JQ the tab shows its quotation
        assertTrue(host.waitFor(() -> host.find("竞价交易") != null || host.current() instanceof AtyQuotation, 10000));
        if (host.find("竞价交易") != null) {
            host.tap("竞价交易");
        }
        assertTrue(host.waitFor(() -> host.current() instanceof AtyQuotation, 10000));
        tapMenu("交易");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyLogin
                || host.current() instanceof AtyFragmentTransaction, 10000));
        if (host.current() instanceof AtyLogin) {
            host.type("trade_edit_login_account", "100001");
            host.type("trade_edit_login_pswd", "123456");
            host.type("trade_edit_login_check_code", "1234");
            host.tap("trade_btn_login");
            assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 10000));
            toTrade();
        }
        assertTrue(host.waitFor(() -> host.current() instanceof AtyFragmentTransaction, 10000));
    }

    /** A tab of the trade screen's tab strip (the pages hold buttons of the same names). */
    void tab(String title) {
        View strip = host.find("indicator");
        find(strip, TextView.class, title).performClick();
        host.pump(1500);
    }

    /** Waits for the text on the screen; fails with the screen when it does not come. */
    void see(String text) {
        if (!host.waitFor(() -> host.screen().contains(text), 10000)) {
            fail(text + "\n" + host.screen());
        }
    }

    /** The text is shown as a toast or on the screen (a dialog). */
    boolean shown(String text) {
        return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text) || host.screen().contains(text);
    }

    /**
     * The view of this id on the page in sight (the 买入 and 卖出 pages hold the same ids, and the host finds the
     * first of them only).
     */
    View onPage(String idName) {
        int id = host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName());
        return onPage(host.current().getWindow().getDecorView(), id);
    }

    private static View onPage(View v, int id) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = onPage(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    void typeOnPage(String idName, String text) {
        EditText e = (EditText) onPage(idName);
        e.requestFocus();
        e.setText(text);
        host.pump(200);
    }

    /** On the 买入 or 卖出 page: waits for the ware list, types price and number, confirms; the first ware (1001). */
    void order(String price, String num) {
        assertTrue("the ware list (MTJQ1005) fills the spinner", host.waitFor(() -> onPage("jq_trade_sp_ware") != null
                && ((Spinner) onPage("jq_trade_sp_ware")).getCount() > 0, 10000));
        typeOnPage("jq_trade_edit_price", price);
        typeOnPage("jq_trade_edit_num", num);
        onPage("jq_trade_btn_confirm").performClick();
        assertTrue(host.waitFor(() -> host.find("下单信息确认") != null, 5000));
        host.tap("确定");
        host.pump(1500);
    }
}
