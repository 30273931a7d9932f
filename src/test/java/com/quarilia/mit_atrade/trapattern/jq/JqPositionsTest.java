/*
 * Opens the JQ 持仓 tab and checks the seeded holdings in both the detail and the summary view.
 * positions taps a holding row to reach the 摘牌转让 screen, where transferring without a chosen
 * listing is refused. transferTheTypedQuantity chooses the 5.60 listing and is refused 301 before
 * it transfers 30. It then returns to 持仓 to see the holding drop from 200 to 170.
 */
package com.quarilia.mit_atrade.trapattern.jq;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.trapattern.commodity.trade.XsyjAtyZhaipaiTrun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B3: the 持仓 page: holdings detail (TFS2009) and summary (TFS2010); a row opens the transfer (摘牌转让) screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JqPositionsTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void positions() throws Exception {
        host = AppHost.start();
        JqFlow jq = new JqFlow(host);
        jq.toTrade();
        jq.tab("持仓");
        assertTrue("the detail lists the seeded holdings", host.waitFor(() -> host.find("1000011001") != null
                && host.find("1000011002") != null, 10000));
        // The two buttons switch between the views. The summary is recognized by 净持仓 showing while
        // the holding number 1000011001 is gone.
        host.tap("jq_trade_ibtn_orders_detail");
        assertTrue("the summary shows instead", host.waitFor(() -> host.find("净持仓") != null
                && host.find("1000011001") == null, 10000));
        host.tap("jq_trade_ibtn_orders_summary");
        assertTrue(host.waitFor(() -> host.find("1000011001") != null, 5000));

        // Tapping a row's holding number offers 摘牌转让 for that row.
        host.tap("1000011001");
        assertTrue(host.waitFor(() -> host.find("摘牌转让") != null, 5000));
        host.tap("摘牌转让");
        assertTrue(host.waitFor(() -> host.current() instanceof XsyjAtyZhaipaiTrun, 5000));
        // The transfer screen carries the holding number of the tapped row.
        assertNotNull(host.find("1000011001"));
        host.tap("btn_zhaipai");
        assertTrue("no listed order chosen yet", host.waitFor(() -> jq.shown("请选择摘牌单"), 5000));
    }

    /** B3 transfer: a listing of 100002 is chosen, the typed quantity (not the listing's) leaves the position. */
    @Test
    public void transferTheTypedQuantity() throws Exception {
        host = AppHost.start();
        JqFlow jq = new JqFlow(host);
        jq.toTrade();
        jq.tab("持仓");
        assertTrue(host.waitFor(() -> host.find("1000011001") != null, 10000));
        host.tap("1000011001");
        host.tap("摘牌转让");
        assertTrue(host.waitFor(() -> host.current() instanceof XsyjAtyZhaipaiTrun, 5000));
        host.tap("btn_choose_gp");
        assertTrue("the seeded listings (TFS2012)", host.waitFor(() -> host.find("5.60") != null, 10000));
        host.tap("5.60");
        assertTrue(host.waitFor(() -> host.find("更换挂牌方") != null, 5000));
        // 301 is above the allowed quantity. The refusal is checked right after the tap, without
        // waiting.
        host.type("et_zp_num", "301");
        host.tap("btn_zhaipai");
        assertTrue(jq.shown("摘牌转让数量不能大于成交数量或挂牌数量"));
        host.type("et_zp_num", "30");
        host.tap("btn_zhaipai");
        assertTrue(host.screen(), host.waitFor(() -> jq.shown("委托已成交"), 10000));
        host.tap("确定");
        // Leaves the transfer screen. The switch to 成交 and back means 持仓 is entered anew rather
        // than left as it was.
        host.back();
        jq.tab("成交");
        jq.tab("持仓");
        assertTrue("200 - 30 held: " + host.screen(), host.waitFor(() -> host.find("170") != null, 10000));
    }
}
