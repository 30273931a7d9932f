/*
 * Drives orders on the OTC trade screen through a Robolectric-hosted app. setUp starts a new
 * AppHost before each test and tearDown stops it after. Each test first runs OtcFlow.toOtc, or
 * openPositions, which wraps it. It then types into views by id name, taps buttons and dialog
 * labels, and waits on screen text or on the current activity through OtcFlow.await, which fails
 * with the screen dump. The private helpers all use the one host field: rows counts the data rows
 * of a pull-to-refresh list, text reads a view's text, limitOrder runs the full place-and-confirm
 * sequence, and openPositions stops on 我的交易 once the tea holding is listed.
 */
package com.quarilia.mit_atrade.trapattern.otc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.otc.trade.AtyChooseOtcGp;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyTransMarketCP;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyTransSpecialCP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/**
 * Orders on the OTC trade screen (reached as in {@link OtcFlow}): a limit order on "开平仓委托" (one beyond the
 * buyable quantity refused), the revoke of one of two, the close of a holding at market and one that rests on its stops.
 */
@RunWith(RobolectricTestRunner.class)
public class OtcOrderTest {
    /**
     * Set before each test and stopped after it; every helper below reads it, so they only work
     * inside a running test.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Rows of a pull-to-refresh list on the screen. */
    private int rows(String list) {
        // host.find gives null while the list is not on screen, so this cast needs the list to
        // exist; the revoke wait checks find first for that reason.
        ListView lv = (ListView) ((PullToRefreshListView) host.find(list)).getRefreshableView();
        // ListView.getCount includes header and footer views, so both are taken off: a count of 3
        // with one header and no footer gives 2 data rows.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private String text(String id) {
        // String.valueOf turns the CharSequence into a String for equality checks.
        return String.valueOf(((TextView) host.reveal(id)).getText());
    }

    /**
     * Places one order and clears both dialogs; the price field must already take input, which
     * callers arrange by tapping the market/limit toggle first.
     */
    private void limitOrder(String price, String num) {
        host.type("otc_trade_edit_price_input", price);
        host.type("otc_trade_edit_num_input", num);
        host.tap("otc_trade_btn_order");
        // The confirmation dialog must be up before 确定 is tapped, or the tap would find no such
        // button.
        OtcFlow.await(host, "confirm", () -> host.find("下单信息确认") != null);
        host.tap("确定");
        OtcFlow.await(host, "placed", () -> OtcFlow.shown(host, "委托成功"));
        // This second 确定 closes the success dialog, so the next step starts from the trade screen
        // again.
        host.tap("确定");
    }

    /**
     * Shared start for the two close tests: the tea row must be listed before its close buttons
     * can be tapped.
     */
    private void openPositions() {
        OtcFlow.toOtc(host);
        host.tap("我的交易");
        OtcFlow.await(host, "positions", () -> host.find("茶叶") != null);
    }

    @Test
    public void limitOrderPlacedOrderBeyondFundsRefused() throws Exception {
        OtcFlow.toOtc(host);
        host.tap("开平仓委托");
        // The regex needs digits after the label, so the buyable quantity itself has arrived, not
        // just its caption; (?s) lets .* run across the dump's line breaks.
        assertTrue("wares and buyable quantity",
                host.waitFor(() -> host.find("大米") != null && host.screen().matches("(?s).*可买数量：\\d+.*"), 10000));
        // Beyond funds: more than the buyable quantity is refused.
        host.tap("otc_trade_btn_market_or_limit_price");
        // The toggle was tapped once above, which switches the form to limit price so this field
        // takes input.
        host.type("otc_trade_edit_price_input", "4.69");
        host.type("otc_trade_edit_num_input", "99999999");
        host.tap("otc_trade_btn_order");
        assertTrue("refused", host.waitFor(() -> host.screen().contains("输入数量大于最大可买量"), 5000));
        // After the refusal the same form still places a valid order of 2 at the same price.
        limitOrder("4.69", "2");
    }

    @Test
    public void revokeTakesOneOfTwoOrdersWhichStayOutOfThePickList() throws Exception {
        OtcFlow.toOtc(host);
        host.tap("开平仓委托");
        OtcFlow.await(host, "", () -> host.find("大米") != null && host.screen().contains("可买数量："));
        host.tap("otc_trade_btn_market_or_limit_price");
        limitOrder("4.68", "2"); // the limit down: rests
        host.tap("otc_trade_btn_market_or_limit_price"); // a placed order locks the price: market, then limit again
        host.tap("otc_trade_btn_market_or_limit_price");
        // Two resting orders, of 2 and 3, now exist; the revoke list below must show both.
        limitOrder("4.68", "3");
        // 摘牌 lists the buys of others only (100002's two), not the caller's own
        host.tap("摘牌交易");
        // The sale side lists buy orders, so the caller's own two buys would show here if they
        // were not filtered out.
        host.tap("rbtn_sale");
        host.tap("btn_choose_gp");
        OtcFlow.await(host, "", () -> host.current() instanceof AtyChooseOtcGp && host.find("购价：") != null);
        // Exactly 2 rows: the other user's two buys and neither of the caller's.
        assertEquals(2, rows("pull_to_refresh_list"));
        // Back leaves the pick list for the trade screen, where the 撤单 tab is.
        host.back();

        host.tap("撤单");
        // find is checked before rows so the cast in rows is not run before the revoke page has
        // its list.
        OtcFlow.await(host, "both orders", () -> host.find("otc_revoke_listview") != null && rows("otc_revoke_listview") == 2);
        // Ticks one row; the submit label then counts one selection.
        host.tap("llChkSelect");
        OtcFlow.await(host, "", () -> host.find("已选择1条，确认撤单") != null);
        host.tap("otc_revoke_btn_submit");
        OtcFlow.await(host, "", () -> host.find("确认撤销选中的委托单？") != null);
        host.tap("确定");
        OtcFlow.await(host, "revoked", () -> OtcFlow.shown(host, "撤单成功"));
        // One row left shows only the ticked order was revoked.
        OtcFlow.await(host, "the other stays", () -> rows("otc_revoke_listview") == 1);
    }

    @Test
    public void closeAtMarketReducesTheHoldingAndBooksItsProfit() throws Exception {
        openPositions();
        host.tap("btnMarketClosePosition");
        OtcFlow.await(host, "", () -> host.current() instanceof OtcAtyTransMarketCP && host.find("持仓量：50") != null);
        assertTrue("a buy holding closes by selling", host.reveal("卖出平仓") != null);
        host.type("otc_trade_edit_num_input", "10");
        assertTrue("卖出平仓 by a finger", host.fingerTap("otc_trade_btn_order"));
        OtcFlow.await(host, "", () -> host.find("下单信息确认") != null);
        assertEquals("the close's direction", "卖出", text("order_direction"));
        host.tap("确定");
        OtcFlow.await(host, "closed (MTOTC1002)", () -> OtcFlow.shown(host, "市价转让成功"));
        host.tap("确定");
        OtcFlow.await(host, "", () -> host.current() instanceof OtcAtyFragmentTransaction);
        OtcFlow.await(host, "tea held: 50 - 10", () -> OtcFlow.inList(host, "otc_own_listview_one", "40"));
        host.tap("交易明细");
        OtcFlow.await(host, "the close's deal (MTOTC1012)", () -> host.find("卖出平仓") != null && host.find("10") != null);
    }

    @Test
    public void closeAtSetPriceRestsUntilAStop() throws Exception {
        openPositions();
        host.tap("btnSpecialClosePosition");
        OtcFlow.await(host, "", () -> host.current() instanceof OtcAtyTransSpecialCP && host.reveal("持仓量：50") != null);
        // the stop prices within the bounds shown beside them (from the quote and MT2008); the price below the market
        double loss = Double.parseDouble(text("otc_trade_edit_tip_loss_price")), gain = Double.parseDouble(text("otc_trade_edit_tip_gain_price"));
        // The order price is the lower bound itself; the stop-loss goes 1 below it and the
        // take-profit 1 above the upper bound, e.g. bounds 4.5 and 6.0 give price 4.5, stop-loss
        // 3.5 and take-profit 7.0.
        host.type("otc_trade_edit_price_input", String.valueOf(loss));
        host.type("otc_trade_edit_loss_price", String.valueOf(loss - 1));
        host.type("otc_trade_edit_gain_price", String.valueOf(gain + 1));
        host.tap("otc_trade_btn_order");
        OtcFlow.await(host, "", () -> host.find("下单信息确认") != null);
        host.tap("确定");
        OtcFlow.await(host, "placed (MTOTC1005)", () -> OtcFlow.shown(host, "指价转让成功"));
        host.tap("确定");
        OtcFlow.await(host, "", () -> host.current() instanceof OtcAtyFragmentTransaction);
        // Rebuilds the stop-loss as the list prints it: stripTrailingZeros drops trailing zeros,
        // so 3.5 stays "3.5" and 4.0 becomes "4", then the full-width colon of the label is put in
        // front.
        String stop = "：" + new BigDecimal(String.valueOf(loss - 1)).stripTrailingZeros().toPlainString();
        OtcFlow.await(host, "no stop reached: tea still held, with the stop-loss",
                () -> host.find("茶叶") != null && host.screen().contains(stop));
        host.tap("撤单");
        // One order resting in the revoke list shows the set-price close waits for a stop instead
        // of filling.
        OtcFlow.await(host, "the close rests", () -> host.find("otc_revoke_listview") != null && rows("otc_revoke_listview") == 1);
    }
}
