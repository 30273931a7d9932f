package com.quarilia.mit_atrade.trapattern.jq;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quarilia.mit_atrade.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** B2: an order placed on the 买入 page shows in 撤单 (TFS2007), is revoked (TFT2001) and is gone; a filled one is not listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JqRevokeTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    /** Places a buy of ware 1001 and gives its order number from the reply (at the limit up it fills, at the limit down it rests). */
    private String buy(JqFlow jq, String price) {
        jq.order(price, "10");
        jq.see("委托号");
        Matcher m = Pattern.compile("委托号(\\d+)").matcher(host.screen());
        assertTrue(m.find());
        host.tap("确定");
        return m.group(1);
    }

    @Test
    public void revokeAnOrder() throws Exception {
        host = AppHost.start();
        JqFlow jq = new JqFlow(host);
        jq.toTrade();
        String open = buy(jq, "4.68");
        String filled = buy(jq, "5.72");

        jq.tab("撤单");
        assertTrue("the open order shows", host.waitFor(() -> host.find(open) != null, 10000));
        assertNotNull("with its quantity (CONTNUM)", host.find("10"));
        assertNull("a filled order is not offered", host.find(filled));
        host.tap("jq_trade_btn_revoke");
        assertNull("nothing selected: no confirmation", host.find("确认撤销选中的委托单？"));

        host.tap(open);
        assertNotNull(host.find("已选择1条，确认撤单"));
        host.tap("jq_trade_btn_revoke");
        assertTrue(host.waitFor(() -> host.find("确认撤销选中的委托单？") != null, 5000));
        host.tap("确定");
        assertTrue(host.waitFor(() -> jq.shown("撤单成功1笔"), 10000));
        assertNull("the revoked order is gone from the list", host.find(open));
        assertNotNull(host.find("确认撤单"));
    }
}
