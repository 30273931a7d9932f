/*
 * Follows a user whose device is not bound through the JQ log-in. The steps are the binding
 * prompt, a wrong and then the right SMS code, the risk tip declined and then accepted, the market
 * protocol signed, and a later log-in that skips both screens. Navigation goes through the bottom
 * menu with tapMenu, which searches the view tree with find. toQuotation and login are reused
 * after endSession clears the session. The SMS code is read back from the latest toast.
 */
package com.quarilia.mit_atrade.trapattern.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.commodity.trade.AtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyBindMobile;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyShowJiaoShouTip;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyShowRiskTip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A3/A4: the JQ log-in of a user (100004) whose device is not bound, with risk level B and the protocol unsigned. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RiskTipTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    private String toast() {
        // String.valueOf turns a missing toast into the text "null", so matches and contains can
        // run on it without a null check.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** A tab of the bottom menu with this title (the page's title may read the same). */
    private void tapMenu(String title) {
        // Searching only inside the bottom menu group keeps a page title with the same text from
        // being tapped, and the label must exist there or v is null.
        View v = find(host.current().findViewById(R.id.bottom_menu_button_group_id), title);
        // Climbs from the label to the first ancestor that is clickable or has a click listener,
        // and that view receives the click.
        while (!v.hasOnClickListeners() && !v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.pump(500);
    }

    /**
     * A depth-first search that returns the first view, in child order, of the given type whose
     * trimmed text equals text, and a null text matches any view of that type. Because of the cast
     * to TextView, type must be TextView or a subclass of it.
     */
    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(String.valueOf(((TextView) v).getText()).trim()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), type, text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        return find(v, TextView.class, text);
    }

    /** Home 现货交易 (the app's log-in first if asked; it registers the device, MT1001) → 行情 → 竞价交易. */
    private void toQuotation() {
        assertTrue(host.waitFor(() -> host.find("现货交易") != null, 20000));
        host.tap("现货交易");
        // Continues once either the app's log-in screen appears or the home screen is left, so the
        // test works whether or not the app asks for a log-in.
        assertTrue(host.waitFor(() -> host.find("trade_btn_login") != null || !(host.current() instanceof AtyMain), 10000));
        if (host.find("trade_btn_login") != null) {
            host.type("trade_edit_login_account", "100004");
            host.type("trade_edit_login_pswd", "444444");
            host.tap("trade_btn_login");
            assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 10000));
            host.tap("现货交易");
        }
        assertTrue(host.waitFor(() -> host.find("行情") != null && !(host.current() instanceof AtyMain), 10000));
        tapMenu("行情");
        // The 竞价交易 entry is tapped only if the quotation menu shows it.
        if (host.find("竞价交易") != null) {
            host.tap("竞价交易");
        }
        assertTrue(host.waitFor(() -> host.current() instanceof AtyQuotation, 10000));
    }

    /** The quotation's 交易 → the JQ log-in (MT1003), filled in and sent. */
    private void login() {
        tapMenu("交易");
        assertTrue("the JQ log-in, not " + host.current(), host.waitFor(() -> host.current() instanceof AtyLogin, 10000));
        host.type("trade_edit_login_account", "100004");
        host.type("trade_edit_login_pswd", "444444");
        host.type("trade_edit_login_check_code", "1234");
        host.tap("trade_btn_login");
    }

    /** The JQ trade session ends (as its time-out would): the next 交易 asks for the log-in again. */
    private static void endSession() {
        // Clearing the JQ entry ends its session, so the next 交易 asks for the JQ log-in again.
        ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.JQ).clear();
    }

    @Test
    public void bindThenRiskTip() throws Exception {
        host = AppHost.start();
        toQuotation();
        login();
        assertTrue("the device binding prompt (STATE 102)", host.waitFor(() -> host.find("提示信息") != null, 10000));
        host.tap("确定");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyBindMobile, 5000));
        host.type("edit_mobile_number", "13800000004");
        host.tap("btn_bind_mobile");
        assertTrue("the SMS code (MT1011)", host.waitFor(() -> toast().matches("\\d{4,6}"), 10000));
        String code = toast();
        // The wrong code always differs from the real one: it is 000000, unless that is the real
        // code, in which case it is 111111.
        host.type("edit_verify_code", code.equals("000000") ? "111111" : "000000");
        host.tap("btn_bind_mobile");
        assertTrue("a wrong code is refused", host.waitFor(() -> toast().contains("验证码错误"), 10000));
        assertTrue(host.current() instanceof AtyBindMobile);
        host.type("edit_verify_code", code);
        host.tap("btn_bind_mobile");
        // the device was registered (MT1001) after the app's log-in as 100004, whose risk level is B
        assertTrue("bound, then the risk tip, not " + host.current(), host.waitFor(() -> host.current() instanceof AtyShowRiskTip, 10000));
        host.tap("btn_cancel");
        assertTrue("declining keeps the user out", host.waitFor(() -> host.current() instanceof AtyQuotation, 10000));
        // After the tip is declined, the JQ entry holds no account.
        assertNull(ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.JQ).getAccount());

        // The same log-in is sent again after declining, and the tip must show once more.
        login();
        assertTrue("shown again after declining", host.waitFor(() -> host.current() instanceof AtyShowRiskTip, 10000));
        host.tap("btn_ok");
        assertTrue("then the market protocol (not signed)", host.waitFor(() ->
                host.current() instanceof AtyShowJiaoShouTip, 10000));
        host.tap("btn_ok");
        assertTrue("signed (011029): in", host.waitFor(() -> host.current() instanceof AtyFragmentTransaction, 10000));

        endSession();
        tapMenu("行情");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyQuotation, 10000));
        // This third log-in has to land straight on the main screen, passing neither the tip nor
        // the protocol.
        login();
        assertTrue("the next log-in: neither the tip (remembered) nor the protocol (stored)", host.waitFor(() ->
                host.current() instanceof AtyMain, 10000));
    }
}
