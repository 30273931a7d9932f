/*
 * Places JQ orders through JqFlow on the 买入 and 卖出 pages and checks each reply. A price typed with
 * no number is refused, and a buy of 10 at 4.70 succeeds. A buy of 1000000 beyond the funds and a
 * sell of 500 beyond the seeded holding of 200 are both refused. Each order is typed on the page
 * the step before it left open, so the steps rely on this order.
 */
package com.quarilia.mit_atrade.trapattern.jq;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quarilia.mit_atrade.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B1: the JQ 买入/卖出 pages: ware list, five-level depth, holdings, an order placed; orders beyond funds or holdings refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JqBuySellTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void buyAndSellPages() throws Exception {
        host = AppHost.start();
        JqFlow jq = new JqFlow(host);
        jq.toTrade();
        // All three texts must be present in the same poll, so the depth levels and the holding
        // figure must all be drawn.
        assertTrue("the depth (MT2005) and the holdings (TFS2010) show", host.waitFor(() -> host.find("卖1") != null
                && host.find("买5") != null && host.find("200") != null, 10000));

        host.type("jq_trade_edit_price", "4.70");
        host.tap("jq_trade_btn_confirm");
        // Passing host.screen() as the message puts the whole screen text into the failure report.
        assertTrue(host.screen(), host.waitFor(() -> jq.shown("请输入数量"), 5000));
        jq.order("4.70", "10");
        assertTrue(host.waitFor(() -> host.screen().contains("委托成功"), 10000));
        // Dismisses the success dialog so the next order starts from the plain page.
        host.tap("确定");
        jq.order("5.00", "1000000");
        assertTrue("a buy beyond the funds is refused", host.waitFor(() -> jq.shown("可用资金不足"), 10000));

        jq.tab("卖出");
        assertNotNull(host.find("卖出"));
        jq.order("5.00", "500");
        assertTrue("a sell beyond the holding (200) is refused", host.waitFor(() -> jq.shown("可卖数量不足"), 10000));
    }
}
