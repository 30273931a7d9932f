/*
 * Checks what the OTC trade screen shows once OtcFlow.toOtc has reached it, and a 摘牌 round trip
 * against another user's listings, each test on a new Robolectric AppHost. The first test reads
 * the wares tab, then the 我的交易 page's holding, funds and occupancy, and toggles its detail panel
 * over to the summary. The second buys 10 from a sell listing and sells 4 to a buy listing, and
 * then looks for the rice holding's new amount in the position list. Each step blocks on
 * OtcFlow.await or host.waitFor until the data is on screen.
 */
package com.quarilia.mit_atrade.trapattern.otc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.trapattern.otc.trade.AtyChooseOtcGp;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyFragmentTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The OTC trade screen (reached as in {@link OtcFlow}): its wares and the user's trading (funds, position detail
 * and summary), and 摘牌 of another user's listed orders on both sides.
 */
@RunWith(RobolectricTestRunner.class)
public class OtcTradeTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private String text(String id) {
        // Gives null instead of throwing when the view is absent, so a wait can poll it before the
        // screen has loaded; find runs once to check and once to read.
        return host.find(id) == null ? null : String.valueOf(((TextView) host.find(id)).getText());
    }

    @Test
    public void otcScreenFromPatternPopupShowsWaresAndOwnTrading() throws Exception {
        OtcFlow.toOtc(host);
        host.tap("开平仓委托");
        assertTrue("wares (MTOTC1020) and buyable quantity (MTOTC1010)",
                host.waitFor(() -> host.find("大米") != null && host.screen().contains("可买数量："), 10000));
        host.tap("我的交易");
        OtcFlow.await(host, "own positions (MTOTC1013)", () -> host.find("茶叶") != null);
        assertNotNull(host.find("1002"));
        // Compared as strings, so the funds must show exactly two decimals and no grouping.
        OtcFlow.await(host, "funds (MTOTC1015)", () -> "1000000.00".equals(text("otc_own_funds_tv_useable")));
        assertEquals("0.00", text("otc_own_funds_tv_occupancy"));
        host.tap("otc_own_change_bt_one");
        // The detail list leaves the view tree at once, while the summary list is waited for
        // because its rows come later.
        assertNull("the detail panel gives way", host.find("otc_own_listview_one"));
        assertTrue("position summary (MTOTC1014)",
                host.waitFor(() -> host.find("otc_own_listview_two") != null && host.find("茶叶") != null, 10000));
    }

    @Test
    public void zhaiPaiBuysFromAndSellsToAnotherUsersListing() throws Exception {
        OtcFlow.toOtc(host);
        // toOtc leaves the buy side chosen, so the pick list shows the lister's sell orders,
        // marked 售价.
        assertTrue("buy side chosen", ((RadioButton) host.find("rbtn_buy")).isChecked());
        host.tap("btn_choose_gp");
        OtcFlow.await(host, "100002's sells (MTOTC4001)", () -> host.current() instanceof AtyChooseOtcGp
                && host.reveal("大米") != null && host.find("售价：") != null);
        host.tap("大米");
        // Picking a listing returns to the trade screen with the ware's code in tv_goods and its
        // lister in tv_mysh.
        OtcFlow.await(host, "", () -> host.current() instanceof OtcAtyFragmentTransaction && "1001".equals(text("tv_goods")));
        assertEquals("lister", "100002", text("tv_mysh"));
        host.type("et_zp_num", "10");
        host.tap("btn_zhaipai");
        OtcFlow.await(host, "bought", () -> OtcFlow.shown(host, "委托已成交"));
        host.tap("确定");

        // The sale side lists buy orders instead, marked 购价 rather than 售价.
        host.tap("rbtn_sale");
        host.tap("btn_choose_gp");
        OtcFlow.await(host, "100002's buys", () -> host.current() instanceof AtyChooseOtcGp
                && host.reveal("大米") != null && host.find("购价：") != null);
        host.tap("大米");
        OtcFlow.await(host, "", () -> host.current() instanceof OtcAtyFragmentTransaction && "1001".equals(text("tv_goods")));
        host.type("et_zp_num", "4");
        host.tap("btn_zhaipai");
        OtcFlow.await(host, "sold", () -> OtcFlow.shown(host, "委托已成交"));
        host.tap("确定");
        host.tap("我的交易");
        OtcFlow.await(host, "rice held: 200 + 10 - 4", () -> OtcFlow.inList(host, "otc_own_listview_one", "206"));
    }
}
