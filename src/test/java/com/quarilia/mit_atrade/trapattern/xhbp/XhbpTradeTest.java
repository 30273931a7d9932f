/*
 * Drives the 现货报盘 trade screen under Robolectric and, alongside it, talks to the server through
 * mis as if from other terminals. setUp revokes the orders that BPS2222 lists for 100002, so the
 * listings a test sees are the ones it made. The helpers read BPS table replies as objects and
 * price an order from a ware's current figures. They also rest listings for 100002 and read back
 * how much of one was filled; roomiest picks whichever of two wares has more room between its
 * price and its limits. The tests buy and sell against picked listings, transfer part of a held
 * lot, revoke orders, and check price entry, colours and market orders.
 */
package com.quarilia.mit_atrade.trapattern.xhbp;

import static com.quarilia.mit_atrade.trapattern.nfxg.NfxgTradeTest.mis;
import static com.quarilia.mit_atrade.trapattern.sale.SaleTradeTest.enterTrade;
import static com.quarilia.mit_atrade.trapattern.sale.SaleTradeTest.queryRows;
import static com.quarilia.mit_atrade.trapattern.sale.SaleTradeTest.tapShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.preorder.XhbpAtyZhaipaiTurn;
import com.quarilia.mit_atrade.trapattern.preorder.XhbpBuyingRecommend;
import com.quarilia.mit_atrade.trapattern.xhbp.trade.XhbpAtyFragmentTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Map;

/** 现货报盘 (OTC, BP): from the home grid, place orders, revoke one, see it in the revoke query. */
@RunWith(RobolectricTestRunner.class)
public class XhbpTradeTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // In DATAS, row 0 holds field names, so the loop starts at 1 and joins the ORDNO values
        // with commas; orders 7 and 9, for example, give "7,9". BPT2201 then revokes them all in
        // one call, with a new MT1009 token.
        host = AppHost.start();
        // another terminal of 100002 takes back its seeded resting orders, so the listings are the test's own
        JSONArray rows = mis("otcAdapter.acmesys?", "ADAPTER", "BPS2222", "TRADERNO", "100002", "TRADEPWD", "654321")
                .getJSONArray("DATAS");
        StringBuilder nos = new StringBuilder();
        for (int i = 1; i < rows.size(); i++) {
            nos.append(i > 1 ? "," : "").append(row(rows, i).getString("ORDNO"));
        }
        mis("otcAdapter.acmesys?", "ADAPTER", "BPT2201", "TRADERNO", "100002", "TRADEPWD", "654321",
                "TOKEN", mis("commonAdapter.action?", "ADAPTER", "MT1009").getString("TOKEN"), "ORDNO", nos.toString());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Null while the revoke list is not on the current activity. A header-wrapped adapter is
     * unwrapped, so counts and items leave out the header views.
     */
    private ListAdapter revokeRows() {
        PullToRefreshListView list = host.current().findViewById(R.id.jq_trade_ptr_lv_revoke);
        ListAdapter rows = list == null ? null : list.getRefreshableView().getAdapter();
        return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
    }

    /**
     * Quantity is typed before price; the method waits for the reply text and closes its dialog.
     */
    private void buy(String num, String price, String reply) {
        host.type("et_num", num);
        host.type("et_price", price);
        host.tap("btn_place_order");
        assertTrue(host.waitFor(() -> host.screen().contains(reply), 8000));
        tapShown(host, "确定");
    }

    /** Selects the revoke row that shows the price and asks to revoke it. */
    private void revoke(String price) {
        // The row is picked by its price text, so that price must appear on only one row.
        tapShown(host, price);
        tapShown(host, "jq_trade_btn_revoke");
        assertTrue(host.waitFor(() -> host.find("确认撤销选中的委托单？") != null, 5000));
        tapShown(host, "确定");
    }

    /** A BPS table reply as rows of field name to value. */
    private static JSONObject row(JSONArray datas, int i) {
        // Row 0 of DATAS names the fields, and row i is paired with it by position: header k names
        // value k. Every value is stored as a string.
        JSONObject m = new JSONObject();
        for (int k = 0; k < datas.getJSONArray(0).size(); k++) {
            m.put(datas.getJSONArray(0).getString(k), datas.getJSONArray(i).getString(k));
        }
        return m;
    }

    /**
     * Asks BPS2220, as 100002, about the ware and keeps the first data row; callers read NEWPRICE,
     * UP and DOWN from it.
     */
    private static JSONObject ware(String id) throws Exception {
        return row(mis("otcAdapter.acmesys?", "ADAPTER", "BPS2220", "TRADERNO", "100002", "TRADEPWD", "654321",
                "WAREID", id).getJSONArray("DATAS"), 1);
    }

    /** The ware (大米 or 红枣) whose price now lies farthest inside its limits (the stand-in's prices wander); 100001
     *  holds 200 of it. */
    private static String roomiest() throws Exception {
        // Room is the smaller gap from the price to either limit. For example, price 5.00 with
        // DOWN 4.50 and UP 5.30 gives min(0.50, 0.30) = 0.30. A tie goes to 1001.
        double[] room = new double[2];
        for (int i = 0; i < 2; i++) {
            JSONObject w = ware(i == 0 ? "1001" : "1003");
            room[i] = Math.min(w.getDouble("NEWPRICE") - w.getDouble("DOWN"), w.getDouble("UP") - w.getDouble("NEWPRICE"));
        }
        if (room[0] >= room[1]) {
            return "1001";
        } // 100001 holds 200 of 大米 and none of 红枣: it buys as many from another terminal
        // When 1003 wins, 100001 first buys 200 of it at the upper limit, so whichever ware is
        // chosen it holds 200. The first five characters of MSG must be the filled text.
        assertEquals("委托已成交", order("100001", "123456", "1003", "B", "UP", "200").getString("MSG").substring(0, 5));
        return "1003";
    }

    /** An order from another terminal (BPT2200) at the ware's price now plus the step (or its upper limit). */
    private static JSONObject order(String account, String pwd, String id, String bs, String step, String num)
            throws Exception {
        JSONObject w = ware(id);
        // The step UP takes the upper limit. Any other step is added to NEWPRICE in BigDecimal, so
        // NEWPRICE 5.20 with step -0.10 gives exactly 5.10, and toPlainString writes it without an
        // exponent.
        String price = "UP".equals(step) ? w.getString("UP")
                : new BigDecimal(w.getString("NEWPRICE")).add(new BigDecimal(step)).toPlainString();
        return mis("otcAdapter.acmesys?", "ADAPTER", "BPT2200", "TRADERNO", account, "TRADEPWD", pwd,
                "TOKEN", mis("commonAdapter.action?", "ADAPTER", "MT1009").getString("TOKEN"), "WAREID", id,
                "BS", bs, "PRICE", price, "NUM", num, "TYPE", "B", "FLAG", "0");
    }

    /** A listing of 100002 that rests; gives its number. */
    private static String list(String id, String bs, String step, String num) throws Exception {
        // MSG must be exactly the resting text plus the ORDNO; a listing that filled at once fails
        // here, with the reply shown.
        JSONObject r = order("100002", "654321", id, bs, step, num);
        assertEquals(r.toJSONString(), "委托成功，委托号" + r.getString("ORDNO"), r.getString("MSG"));
        return r.getString("ORDNO");
    }

    /** The filled part of an order of 100002. */
    private static String dealt(String no) throws Exception {
        // Scans 100002's orders for this number and returns its CONTNUM, or null when the number
        // is not listed.
        JSONArray rows = mis("otcAdapter.acmesys?", "ADAPTER", "BPS2222", "TRADERNO", "100002", "TRADEPWD", "654321")
                .getJSONArray("DATAS");
        for (int i = 1; i < rows.size(); i++) {
            if (no.equals(row(rows, i).getString("ORDNO"))) {
                return row(rows, i).getString("CONTNUM");
            }
        }
        return null;
    }

    /** 买入推荐 lists the other side's sell listings of the ware (BPS222C); the buy takes the one picked. */
    @Test
    public void buyFromRecommendedListing() throws Exception {
        enterTrade(host, "现货报盘", XhbpAtyFragmentTransaction.class);
        assertTrue(host.waitFor(() -> host.find("大米") != null, 10000));
        // roomiest and the listings talk only to the server, so they can run after entering the
        // screen, as here, or before it.
        String id = roomiest();
        // A sell of 10 at the upper limit and a buy of 5 at 0.10 under the price; only the sell
        // should appear under 买入推荐.
        String picked = list(id, "S", "UP", "10");
        list(id, "B", "-0.10", "5");
        tapShown(host, "sp_choose_breed");
        tapShown(host, "1001".equals(id) ? "大米" : "红枣");
        tapShown(host, "btn_buy_recommend");
        assertTrue(host.waitFor(() -> host.current() instanceof XhbpBuyingRecommend && host.find("李四") != null, 8000));
        // The single row shows that the buy listing was left out.
        assertEquals("only the sell listing", 1, ((android.widget.ListView) host.find("lv_recommend")).getCount());
        tapShown(host, "李四");
        assertTrue(host.waitFor(() -> host.current() instanceof XhbpAtyFragmentTransaction, 5000));
        assertEquals("李四", String.valueOf(((android.widget.TextView) host.find("tv_choosed_agent")).getText()));
        host.type("et_num", "3");
        tapShown(host, "btn_place_order");
        assertTrue(host.screen(), host.waitFor(() -> host.screen().contains("委托已成交"), 8000));
        // 3 of the 10 listed were filled, and they came from the picked listing.
        assertEquals("3", dealt(picked));
    }

    /** 卖出推荐 lists the buy listings; the sell takes the one picked, and the next sell is a plain one again. */
    @Test
    public void sellToRecommendedListingThenPlainSell() throws Exception {
        String id = roomiest();
        // A buy listing of 8 at 0.10 under the price is made before the screen opens.
        String picked = list(id, "B", "-0.10", "8");
        enterTrade(host, "现货报盘", XhbpAtyFragmentTransaction.class);
        tapShown(host, "卖出");
        tapShown(host, "sp_choose_breed");
        tapShown(host, "1001".equals(id) ? "大米" : "红枣");
        // On the sell page the same button lists the buy listings.
        tapShown(host, "btn_buy_recommend");
        assertTrue(host.waitFor(() -> host.current() instanceof XhbpBuyingRecommend && host.find("李四") != null, 8000));
        tapShown(host, "李四");
        assertTrue(host.waitFor(() -> host.current() instanceof XhbpAtyFragmentTransaction, 5000));
        host.type("et_num", "3");
        tapShown(host, "btn_place_order");
        assertTrue(host.screen(), host.waitFor(() -> host.screen().contains("委托已成交"), 8000));
        assertEquals("3", dealt(picked));
        tapShown(host, "确定");
        // Typing the upper limit has to succeed after a picked order; a sell at that price then
        // rests, so it is a plain order and not one against the listing.
        assertTrue("the price box takes typing after the picked sell", host.type("et_price", ware(id).getString("UP")));
        host.type("et_num", "2");
        tapShown(host, "btn_place_order");
        assertTrue(host.screen(), host.waitFor(() -> host.screen().contains("委托成功，委托号"), 8000));
    }

    /** 持仓 lists the held lot; 摘牌转让 gives the typed part of it to the best buy listing; the deal shows in 成交. */
    @Test
    public void transferOfHeldLotTakesTheBestBuyListing() throws Exception {
        String id = roomiest();
        // One sell at the limit and buys at 0.10 and 0.15 under the price; the buy at 0.10 under
        // is the best.
        list(id, "S", "UP", "10");
        String best = list(id, "B", "-0.10", "8");
        String other = list(id, "B", "-0.15", "5");
        enterTrade(host, "现货报盘", XhbpAtyFragmentTransaction.class);
        tapShown(host, "持仓");
        // The holding row shows the account and ware id run together, for example 1000011001 for
        // ware 1001.
        tapShown(host, "100001" + id);
        tapShown(host, "摘牌转让");
        assertTrue(host.waitFor(() -> host.current() instanceof XhbpAtyZhaipaiTurn, 5000));
        tapShown(host, "btn_choose_gp");
        assertTrue(host.waitFor(() -> host.current() instanceof XhbpBuyingRecommend && host.find("李四") != null, 8000));
        tapShown(host, "李四");
        assertTrue(host.waitFor(() -> host.current() instanceof XhbpAtyZhaipaiTurn, 5000));
        // 11 is more than the picked listing's 8, so it is refused at once, with no wait.
        host.type("et_zp_num", "11");
        tapShown(host, "btn_zhaipai");
        assertTrue(host.screen().contains("摘牌转让数量不能大于成交数量或挂牌数量"));
        host.type("et_zp_num", "3");
        tapShown(host, "btn_zhaipai");
        assertTrue(host.waitFor(() -> host.screen().contains("委托已成交"), 8000));
        // All 3 went to the best listing and none to the other.
        assertEquals("3", dealt(best));
        assertEquals("0", dealt(other));
        JSONArray lots = mis("otcAdapter.acmesys?", "ADAPTER", "BPS2226", "TRADERNO", "100001", "TRADEPWD", "123456",
                "WAREID", id).getJSONArray("DATAS");
        // BPS2226 shows 100001's lot of the ware down from 200 to 197.
        assertEquals("197", row(lots, 1).getString("NUM"));
        tapShown(host, "确定");
        host.back();
        tapShown(host, "成交");
        assertTrue("the sell of 3 among the deals (BPS2225)", host.waitFor(() -> host.find("卖") != null, 8000));
    }

    @Test
    public void restingBuyRevokedThenInRevokeQuery() {
        enterTrade(host, "现货报盘", XhbpAtyFragmentTransaction.class);
        assertTrue("ware list from BPS2220", host.waitFor(() -> host.find("大米") != null, 10000));
        // At 4.68 the buy rests, so it appears in the revoke list.
        buy("3", "4.68", "委托成功，委托号");
        tapShown(host, "撤单");
        assertTrue(host.waitFor(() -> revokeRows() != null && revokeRows().getCount() == 1, 8000));
        revoke("4.68");
        assertTrue(host.waitFor(() -> host.screen().contains("撤单成功"), 8000));
        tapShown(host, "确定");
        // Checked at once, because the list refreshes before the dialog closes.
        assertEquals(0, revokeRows().getCount());

        tapShown(host, "更多");
        tapShown(host, "撤单查询");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyFragmentTransactionMore
                && queryRows(host) != null && queryRows(host).getCount() == 1, 8000));
        Map<?, ?> row = (Map<?, ?>) queryRows(host).getItem(0);
        assertEquals("D", row.get("STATUS"));
        assertEquals("3", String.valueOf(row.get("NUM")));
    }

    /** A typed price stays in the box while quotes of the ware are pushed, so the order goes at it. */
    @Test
    public void typedPriceStaysThroughQuotePushes() {
        enterTrade(host, "现货报盘", XhbpAtyFragmentTransaction.class);
        assertTrue(host.waitFor(() -> host.find("大米") != null, 10000));
        host.type("et_price", "4.68");
        TextView price = (TextView) host.find("et_price");
        // The price must stay 4.68 throughout the 10 s wait while quotes are pushed.
        assertFalse(host.waitFor(() -> !"4.68".equals(price.getText().toString()), 10000));
        // a price off the settlement price takes the colour of its 涨幅 (red up, green down)
        TextView last = (TextView) host.find("tv_new_price");
        assertTrue(host.waitFor(() -> last.getCurrentTextColor() != Color.BLACK, 10000));
        assertEquals(((TextView) host.find("tv_amount_of_increase")).getCurrentTextColor(), last.getCurrentTextColor());
        // an emptied box has nothing to step from: 添加 and 减少 leave it as it is
        price.setText("");
        host.current().findViewById(R.id.btn_price_add).performClick();
        host.current().findViewById(R.id.btn_price_reduce).performClick();
        assertEquals("", price.getText().toString());
    }

    /** 市 sends the price 0, so the order goes at the ware's price now and not at the typed one. */
    @Test
    public void marketBuyIgnoresTypedPrice() throws Exception {
        enterTrade(host, "现货报盘", XhbpAtyFragmentTransaction.class);
        assertTrue(host.waitFor(() -> host.find("大米") != null, 10000));
        host.type("et_num", "1");
        host.type("et_price", "4.68");
        // Switches to market while 4.68 stays typed in the box.
        host.tap("btn_price_type");
        host.tap("btn_place_order");
        assertTrue(host.waitFor(() -> host.screen().contains("委托号"), 8000));
        JSONArray rows = mis("otcAdapter.acmesys?", "ADAPTER", "BPS2222", "TRADERNO", "100001", "TRADEPWD", "123456")
                .getJSONArray("DATAS");
        // More than the header row means at least one order exists, and no order may carry the
        // typed 4.68.
        assertTrue(rows.size() > 1);
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(row(rows, i).toJSONString(), Math.abs(row(rows, i).getDouble("PRICE") - 4.68) > 1e-9);
        }
    }

    @Test
    public void revokeOfFilledOrderIsRefused() {
        enterTrade(host, "现货报盘", XhbpAtyFragmentTransaction.class);
        assertTrue(host.waitFor(() -> host.find("大米") != null, 10000));
        // At 5.72 the buy fills at once, yet it still appears as a row in the revoke list, and
        // revoking it is refused.
        buy("2", "5.72", "委托已成交，委托号");
        tapShown(host, "撤单");
        assertTrue(host.waitFor(() -> revokeRows() != null && revokeRows().getCount() == 1, 8000));
        // The row's PRICE is the text that revoke taps to select it.
        Map<?, ?> filled = (Map<?, ?>) revokeRows().getItem(0);
        revoke(String.valueOf(filled.get("PRICE")));
        assertTrue(host.waitFor(() -> host.screen().contains("没有可撤销的委托"), 8000));
    }
}
