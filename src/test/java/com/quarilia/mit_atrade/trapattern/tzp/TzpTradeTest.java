/*
 * Drives the TZP trade screen under Robolectric. Each test sets the app's pattern to TZP before
 * starting the host, logs in from the home grid and opens the market's bottom 交易 tab. It then
 * waits until wares and depth have loaded. The buy, sell and revoke pages share view ids, so panel
 * fields are reached through shown, which only finds a view that is on screen. Tests submit
 * through the visible panel, pass both dialogs through confirm, and check revoke lists, holdings,
 * deals and the side-menu queries. One test also places a buy from outside the app through mis.
 */
package com.quarilia.mit_atrade.trapattern.tzp;

import static com.quarilia.mit_atrade.trapattern.nfxg.NfxgTradeTest.mis;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.AtyMarket;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.tzp.trade.TzpAtyFragmentTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The TZP pattern (the app's start pattern): from the home grid "现货交易", the app log-in, the market's bottom
 * "交易" tab opens the TZP trade screen (buy / sell / revoke panels, holdings, deals, side-menu queries).
 */
@RunWith(RobolectricTestRunner.class)
public class TzpTradeTest {
    private AppHost host;

    /**
     * The pattern has to be set before AppHost.start so the app comes up on the TZP screens.
     */
    @Before
    public void setUp() throws Exception {
        // the app starts in TZP, as it does when R.string.patterntype lists TZP first
        ATradeApp.currentPattern = ATradePattern.EnumPattern.TZP;
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Taps the bottom menu's item with this title (the tab strip may carry the same title). */
    public static boolean tapBottom(AppHost host, String title) {
        // Finds the bottom label, then climbs to the first ancestor that has a click listener,
        // because the label itself may not take clicks. It returns false when no label matches or
        // no ancestor is clickable; otherwise it clicks and pumps 300 ms.
        View v = find(host.current().getWindow().getDecorView(), title);
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        if (v == null) {
            return false;
        }
        v.performClick();
        host.pump(300);
        return true;
    }

    /**
     * Depth-first search for a TextView whose text equals the title and whose id's entry name is
     * bottom_menu_template_text_id. The entry name keeps tab-strip labels with the same title out.
     * Views without an id are passed over before getResourceEntryName is asked, because that call
     * throws for NO_ID.
     */
    private static View find(View v, String title) {
        if (v instanceof TextView && v.getId() != View.NO_ID && title.equals(String.valueOf(((TextView) v).getText()))
                && "bottom_menu_template_text_id".equals(v.getResources().getResourceEntryName(v.getId()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), title);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The shown view with this id (the three panel pages share their ids; only one is on the screen). */
    static View shown(AppHost host, String idName) {
        // The id name is resolved in the app's own package; getIdentifier gives 0 for an unknown
        // name.
        int id = host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName());
        return shown(host.current().getWindow().getDecorView(), id);
    }

    private static View shown(View v, int id) {
        // Hidden subtrees, and subtrees with no visible rect, are cut off before the id is
        // compared. Among pages that share the id, only the page on screen can match.
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Sets the text straight on the visible field, then pumps 100 ms so that listeners on the
     * field run.
     */
    private void type(String idName, String text) {
        ((TextView) shown(host, idName)).setText(text);
        host.pump(100);
    }

    private void submit() {
        // The same visible submit button serves the buy, sell and revoke pages alike.
        shown(host, "tzp_panel_btn_submit").performClick();
        host.pump(300);
    }

    /** The app log-in (LoginActivity) opened from the home grid's "现货交易", then the market screen. */
    public static void openMarket(AppHost host, String account, String pwd) {
        // Waits up to 20 s for home. When the login form appears, it logs in and taps 现货交易 again,
        // because login lands on AtyMain. When the market opens at once, the login step is
        // skipped.
        assertTrue("home", host.waitFor(() -> host.current() instanceof AtyMain && host.find("现货交易") != null, 20000));
        host.tap("现货交易");
        assertTrue(host.waitFor(() -> host.find("trade_edit_login_account") != null || host.current() instanceof AtyMarket, 10000));
        if (host.find("trade_edit_login_account") != null) {
            host.type("trade_edit_login_account", account);
            host.type("trade_edit_login_pswd", pwd);
            host.tap("trade_btn_login");
            assertTrue("logged in", host.waitFor(() -> host.current() instanceof AtyMain, 10000));
            host.tap("现货交易");
        }
        assertTrue("market", host.waitFor(() -> host.current() instanceof AtyMarket, 10000));
    }

    private void openTzp() {
        openMarket(host, "100001", "123456");
        tapBottom(host, "交易");
        assertTrue("TZP trade screen", host.waitFor(() -> host.current() instanceof TzpAtyFragmentTransaction, 10000));
        assertTrue("wares and depth", host.waitFor(() -> host.find("大米") != null && host.find("卖5") != null, 10000));
    }

    /** Confirms the open dialog and returns the message of the result dialog. */
    private String confirm(String expected) {
        // The tap confirms the order dialog; the caller parses the returned screen text of the
        // result dialog, for instance an order number.
        host.tap("确定");
        assertTrue(expected + " in " + host.screen(), host.waitFor(() -> host.screen().contains(expected), 10000));
        return host.screen();
    }

    @Test
    public void buyThenRevokeFromRevokePage() {
        openTzp();
        type("tzp_panel_edit_price", "4.70");
        type("tzp_panel_edit_num", "10");
        submit();
        // The confirm dialog shows side and ware, price and quantity on separate lines of one text
        // view.
        assertNotNull("confirm dialog", host.find("买入 1001\n价格：4.70\n数量：10"));
        // The order number is captured from the result text; for example, 委托成功，委托号123 yields 123.
        Matcher m = Pattern.compile("委托成功，委托号(\\d+)").matcher(confirm("委托成功"));
        assertTrue(m.find());
        String no = m.group(1);
        host.tap("确定");

        // Moving to the revoke page; the number found earlier identifies the row.
        host.tap("撤单");
        assertTrue("order in revoke list", host.waitFor(() -> host.find(no) != null, 10000));
        // Tapping the row selects it, so the following submit revokes that order.
        host.tap(no);
        submit();
        assertNotNull(host.find("撤销委托 " + no + "？"));
        confirm("撤单成功1笔");
        host.tap("确定");
        assertTrue("order gone", host.waitFor(() -> host.find(no) == null, 10000));
    }

    @Test
    public void ordersBeyondFundsOrHoldingsAndIncompleteInputRefused() {
        openTzp();
        // With both fields empty, price is checked before quantity, and each refusal is shown at
        // once, with no dialog to confirm.
        submit();
        assertTrue(host.screen().contains("请输入价格"));
        type("tzp_panel_edit_price", "4.70");
        submit();
        assertTrue(host.screen().contains("请输入数量"));
        // 1000000 at 4.70 needs more money than the account holds; this refusal arrives only after
        // the confirm dialog.
        type("tzp_panel_edit_num", "1000000");
        submit();
        confirm("可用资金不足");

        host.tap("卖出");
        assertTrue(host.waitFor(() -> host.find("大米") != null, 10000));
        type("tzp_panel_edit_price", "5.60");
        type("tzp_panel_edit_num", "100000");
        submit();
        confirm("可卖数量不足");

        host.tap("撤单");
        // Pumps 1 s so the revoke list can load; submitting with nothing selected must then be
        // refused.
        host.pump(1000);
        submit();
        assertTrue(host.screen().contains("请选择要撤销的委托"));
    }

    @Test
    public void filledBuyShowsInHoldingsDealsAndStoreQuery() throws Exception {
        openTzp();
        // At the upper limit a buy fills at once at the current price.
        type("tzp_panel_edit_price", "5.72");
        type("tzp_panel_edit_num", "7");
        submit();
        Matcher m = Pattern.compile("委托已成交，委托号(\\d+)").matcher(confirm("委托已成交"));
        assertTrue(m.find());
        host.tap("确定");

        // The fill of 7 raises the holding of 1001 from 200 to 207.
        assertTrue("panel holdings of 1001 now 207", host.waitFor(() -> host.find("207") != null, 10000));
        host.tap("交易");
        assertTrue("deal row", host.waitFor(() -> host.find("1001") != null, 10000));

        host.tap("more_ibt");
        host.tap("库存查询");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyFragmentTransactionMore, 5000));
        assertTrue("store query", host.waitFor(() -> host.find("207") != null, 10000));
        // 200 may still show, but only in the floating-profit field.
        View old = host.find("200"); // the lot as it was (a floating profit may read 200 too)
        assertTrue(host.screen(), old == null || old.getId() == R.id.tv_hold_diff);
        // a resting buy from another terminal takes money; a pull brings the funds summary up to date too
        TextView enable = host.current().findViewById(R.id.tzp_store_tv_enablemoney);
        String before = enable.getText().toString();
        // This buy of 1 at 4.68 goes to the server directly as 100001, using a token from a
        // separate MT1009 call.
        mis("tzpAdapter.action?", "ADAPTER", "MTTZP1001", "TRADERID", "100001", "TRADEPWD", "123456", "WAREID", "1001",
                "TOKEN", mis("commonAdapter.action?", "ADAPTER", "MT1009").getString("TOKEN"), "PRICE", "4.68",
                "NUM", "1", "BUYORSAL", "B");
        View list = host.current().findViewById(R.id.tzp_store_listview);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // Drags from 20 px below the list's top to 20 px above its bottom, which pulls the list
        // down and queries again.
        host.drag(at[0] + 100, at[1] + 20, at[0] + 100, at[1] + list.getHeight() - 20);
        // The enablemoney text from before the pull serves as the failure message.
        assertTrue(before, host.waitFor(() -> !before.equals(enable.getText().toString()), 8000));
        host.back();
        host.tap("more_ibt");
        host.tap("历史成交");
        assertTrue("history deals (MTTZP1021)", host.waitFor(() -> host.find("大米") != null, 10000));
        host.back();
        host.tap("more_ibt");
        host.tap("中签查询");
        // Today's date in yyyyMMdd must show next to the filled order's number.
        assertTrue("the filled order with its date (MTTZP1020)", host.waitFor(() -> host.find(m.group(1)) != null
                && host.find(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())) != null, 10000));
        // a range that ends before today holds none: the list empties, here and in 配号查询
        endThreeDaysAgo();
        assertTrue(host.screen(), host.waitFor(() -> host.find(m.group(1)) == null, 8000));
        host.back();
        host.tap("more_ibt");
        host.tap("配号查询");
        assertTrue("the deal (MTTZP1019)", host.waitFor(() -> host.find("大米") != null, 10000));
        endThreeDaysAgo();
        assertTrue(host.screen(), host.waitFor(() -> host.find("大米") == null, 8000));
    }

    /** Sets the end day of the shown query to three days ago in its date dialog, which queries again. */
    private void endThreeDaysAgo() {
        // Today's date in yyyy/MM/dd is the text of the end-date field, and tapping it opens the
        // date dialog. Calendar.add then steps three days back across month and year ends; for
        // example, March 2 gives February 27 in a non-leap year.
        java.util.Calendar day = java.util.Calendar.getInstance();
        host.tap(new java.text.SimpleDateFormat("yyyy/MM/dd").format(day.getTime()));
        day.add(java.util.Calendar.DAY_OF_MONTH, -3);
        // Calendar.MONTH and updateDate both count months from 0, so the month passes through
        // unchanged.
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        // Pressing the positive button sets the date and queries again; the pump lets the list
        // refresh.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump(300);
    }
}
