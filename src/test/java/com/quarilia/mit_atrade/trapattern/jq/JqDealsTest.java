/*
 * Buys 10 of the first ware (1001) at 5.72, a price the test expects to fill at once. It then
 * checks the 成交 tab's detail list and, after the detail button is tapped, its summary. The
 * summary's 210 is the seeded holding of 200 plus the 10 just bought.
 */
package com.quarilia.mit_atrade.trapattern.jq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B4: a buy that fills at once shows in the 成交 page's detail (TFS2008) and summary (TFS2010). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JqDealsTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void deals() throws Exception {
        host = AppHost.start();
        JqFlow jq = new JqFlow(host);
        jq.toTrade();
        jq.order("5.72", "10");
        jq.see("委托已成交");
        // The fill dialog must be closed before the tab strip can be used.
        host.tap("确定");

        jq.tab("成交");
        assertTrue("the deal shows", host.waitFor(() -> host.find("手续费") != null && host.find("1001") != null
                && host.find("10") != null, 10000));
        host.tap("jq_trade_ibtn_deal_detail");
        assertTrue("the summary shows the bought number beside the seeded 200", host.waitFor(() -> host.find("卖均价") != null
                && host.find("210") != null, 10000));
        // The two average-price views are compared as exact strings, so formatting must match too.
        assertEquals("the buy average closes the short side", String.valueOf(((TextView) host.find("tv_b_avg_price")).getText()),
                String.valueOf(((TextView) host.find("tv_z_b_avg_price")).getText()));
    }
}
