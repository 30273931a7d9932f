/*
 * Tests the trade screen's more menu. queries places two JQ buys, one expected to fill at 5.72 and
 * one to rest at 4.68, and revokes the resting one from the 撤单 tab. It then opens each query page
 * of the more menu and checks which order numbers and states it lists. buy returns the order
 * number parsed from the reply dialog, and those numbers are what each page is searched for. The
 * revoke must come before the queries, or 已撤单 would not show. changeTradePassword uses the same
 * menu on a freshly started host.
 */
package com.quarilia.mit_atrade.trapattern.jq;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** B5: the trade screen's more menu: 委托查询 (MTJQ1007), 撤单查询 (MTJQ1008), 成交查询 (MTJQ1011). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JqMoreMenuTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Reads the order number from the reply: "委托号" followed by digits, so a screen reading 委托号123
     * gives "123". The dialog is dismissed only after the match, since the number is on it.
     */
    private String buy(JqFlow jq, String price) {
        jq.order(price, "10");
        jq.see("委托号");
        Matcher m = Pattern.compile("委托号(\\d+)").matcher(host.screen());
        assertTrue(m.find());
        host.tap("确定");
        return m.group(1);
    }

    /** The more button's sliding menu, then one of its queries. */
    private void menu(String item) {
        // The wait only checks the activity class, so every item used here must open
        // AtyFragmentTransactionMore.
        host.tap("more_ibt");
        host.tap(item);
        assertTrue(host.waitFor(() -> host.current() instanceof AtyFragmentTransactionMore, 5000));
    }

    @Test
    public void queries() throws Exception {
        host = AppHost.start();
        JqFlow jq = new JqFlow(host);
        jq.toTrade();
        String filled = buy(jq, "5.72");
        String revoked = buy(jq, "4.68");
        jq.tab("撤单");
        assertTrue(host.waitFor(() -> host.find(revoked) != null, 10000));
        // Tapping the number selects that row; the revoke button then asks for confirmation.
        host.tap(revoked);
        host.tap("jq_trade_btn_revoke");
        assertTrue(host.waitFor(() -> host.find("确认撤销选中的委托单？") != null, 5000));
        host.tap("确定");
        assertTrue(host.waitFor(() -> jq.shown("撤单成功1笔"), 10000));

        menu("委托查询");
        // All four texts must appear in the same poll. fail is used instead of assertTrue so the
        // message can carry both order numbers and the screen.
        if (!host.waitFor(() -> host.find(filled) != null && host.find(revoked) != null && host.find("完全成交") != null
                && host.find("已撤单") != null, 10000)) {
            fail("both orders with their states: " + filled + ", " + revoked + "\n" + host.screen());
        }
        assertNotNull("a buy reads 买订 (OPENFLAT A)", host.find("买订"));
        // Each query page is left with back so that the next menu call starts from the trade
        // screen.
        host.back();
        menu("撤单查询");
        assertTrue("the revoked order only", host.waitFor(() -> host.find(revoked) != null, 10000));
        // Checked once the revoked number has appeared, so the list has loaded when the filled
        // order is confirmed absent.
        assertNull(host.find(filled));
        host.back();
        menu("成交查询");
        assertTrue("the deal of the filled order", host.waitFor(() -> host.find("转让编号") != null
                && host.find("10") != null, 10000));
        host.back();
        // Without a separate funds log-in, 银行余额 shows the funds detail page, recognized by 期初资金.
        menu("银行余额");
        assertTrue("without the funds login: the funds detail instead", host.waitFor(() ->
                host.current() instanceof AtyFragmentTransactionMore && host.find("期初资金") != null, 10000));
    }

    /** 修改交易密码 (MT1004): a wrong old password is refused; the right one changes it and asks for the log-in. */
    @Test
    public void changeTradePassword() throws Exception {
        host = AppHost.start();
        new JqFlow(host).toTrade();
        menu("修改交易密码");
        // The first try uses a wrong current password; the second uses 123456, the password JqFlow
        // logs in with.
        host.type("trade_funds_change_pwd_edit_current", "000000");
        host.type("trade_funds_change_pwd_edit_new", "222222");
        host.type("trade_funds_change_pwd_edit_repeat", "222222");
        host.tap("trade_funds_change_pwd_btn_submit");
        assertTrue(host.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        host.type("trade_funds_change_pwd_edit_current", "123456");
        host.type("trade_funds_change_pwd_edit_new", "222222");
        host.type("trade_funds_change_pwd_edit_repeat", "222222");
        host.tap("trade_funds_change_pwd_btn_submit");
        // Success must both show the toast and land on AtyLogin in the same poll.
        assertTrue(host.screen(), host.waitFor(() -> "密码修改成功,请重新登录".equals(ShadowToast.getTextOfLatestToast())
                && host.current() instanceof AtyLogin, 10000));
    }
}
