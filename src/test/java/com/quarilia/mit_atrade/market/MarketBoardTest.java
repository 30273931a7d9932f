/*
 * Robolectric tests for the spot-offer board AtyMarket, which is reached from home through the app
 * login. openBoard taps 现货交易 twice: the first tap asks for the login, the second opens the board
 * and waits for its rows. row matches a laid-out child of list_view_market by its tv_ware_name
 * text, and tapRow clicks it so its buttons appear. The tests open the price chart from 价格走势,
 * check that 摘牌买入 selects the tapped ware on the buy page, and check the board's price order and
 * its 详情 content.
 */
package com.quarilia.mit_atrade.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.activity.AtyTimesharingKLine;
import com.quarilia.mit_atrade.third.achartengine.MyGraphicalView;
import com.quarilia.mit_atrade.third.achartengine.chart.MyLineChart;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleAtyFragmentTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home → 现货交易 (log in first) → the spot-offer board → a row opens → 价格走势 opens the quote-detail chart. */
@RunWith(RobolectricTestRunner.class)
public class MarketBoardTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        assertTrue(host.waitFor(() -> host.find("现货交易") != null, 20000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A finger's tap on a list row lands on the row's own click listener, which the expandable adapter sets. */
    private boolean tapRow(String text) {
        // Only rows laid out on screen can be found, since row walks the list's children.
        View row = row(text);
        if (row != null) {
            row.performClick();
            host.pump(300);
        }
        // False when no laid-out row carries the text, which the callers assert against.
        return row != null;
    }

    @Test
    public void boardListsWaresAndTrendOpensTheChart() {
        openBoard();
        assertTrue(tapRow("红枣"));
        assertTrue("row opens", host.waitFor(() -> host.reveal("价格走势") != null, 2000));
        host.tap("价格走势");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyTimesharingKLine, 5000));
        MyGraphicalView chart = host.current().findViewById(R.id.chart);
        // Passes only when the chart view holds a MyLineChart and more than 10 data points, which
        // shows the ware's data reached it.
        assertTrue("time-share chart of the ware", host.waitFor(() -> chart.mChart instanceof MyLineChart
                && chart.dataList != null && chart.dataList.size() > 10, 10000));
    }

    /** 摘牌买入 on a row opens the buy page on that ware (not the list's first), once the ware list is there. */
    @Test
    public void delistBuyOpensTheBuyPageOnTheTappedWare() {
        openBoard();
        assertTrue(tapRow("红枣"));
        // The buy button is looked up inside the 红枣 row itself, so the ware comes from the tapped
        // row.
        row("红枣").findViewById(R.id.btn_delist_buy).performClick();
        assertTrue(host.waitFor(() -> host.current() instanceof SaleAtyFragmentTransaction
                && host.current().findViewById(R.id.sp_choose_breed) != null, 8000));
        android.widget.Spinner wares = host.current().findViewById(R.id.sp_choose_breed);
        // The spinner's items are maps, and the selected one must have WAREID "1003", compared as
        // a string.
        assertTrue("红枣 (1003) selected", host.waitFor(() -> wares.getSelectedItem() != null
                && "1003".equals(((java.util.Map<?, ?>) wares.getSelectedItem()).get("WAREID")), 8000));
    }

    /** The board lists its wares by latest price, lowest first; 详情 shows the ware's details (getWareInfo). */
    @Test
    public void boardSortsByPriceAndDetailsShowTheWare() {
        openBoard();
        ListView list = host.current().findViewById(R.id.list_view_market);
        // The board must hold exactly three wares before the order is read.
        assertTrue(host.waitFor(() -> list.getAdapter().getCount() == 3, 8000));
        java.util.List<String> names = new java.util.ArrayList<>();
        // last starts at 0, so the first price only has to be non-negative. Each later one must be
        // at least the one before, so equal prices pass.
        double last = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            java.util.Map<String, String> row = (java.util.Map<String, String>) list.getAdapter().getItem(i);
            names.add(row.get("WARENAME"));
            assertTrue(Double.parseDouble(row.get("NEWPRICE")) >= last);
            last = Double.parseDouble(row.get("NEWPRICE"));
        }
        // By price from lowest, the names come out as 大米, 红枣, 茶叶.
        assertEquals(java.util.Arrays.asList("大米", "红枣", "茶叶"), names);
        row("红枣").findViewById(R.id.btn_ware_details).performClick();
        // The details must name 红枣's supplier and both of its dates.
        assertTrue("details of 红枣", host.waitFor(() -> host.find("新疆红枣合作社") != null
                && host.find("2026-09-20") != null && host.find("2027-09-20") != null, 3000));
        // The other ware's supplier must be absent, so the details belong to the row that was
        // tapped.
        assertNull(host.find("东北粮食集团"));
    }

    private View row(String text) {
        ListView list = host.current().findViewById(R.id.list_view_market);
        // getChildCount counts only the rows currently laid out, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.tv_ware_name);
            if (name != null && text.contentEquals(((android.widget.TextView) name).getText())) {
                return list.getChildAt(i);
            }
        }
        // Null when no laid-out row shows the text.
        return null;
    }

    private void openBoard() {
        host.tap("现货交易");
        // The first 现货交易 tap asks for the app login.
        assertTrue("login asked", host.waitFor(() -> host.find("trade_btn_login") != null, 5000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.tap("trade_btn_login");
        assertTrue(host.waitFor(() -> host.current() instanceof com.quarilia.mit_atrade.AtyMain, 8000));
        // After the login, the pump lets the home page settle before 现货交易 is tapped again to open
        // the board.
        host.pump(1000);
        host.tap("现货交易");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMarket, 8000));
        assertTrue("board rows from the quote socket", host.waitFor(() -> host.find("红枣") != null, 8000));
    }
}
