/*
 * Drives the app from the trade-market tab to a ware's product page, logs in when my orders asks
 * for it, and then checks the orders screen. The checks are that its pager holds five pages, that
 * the seeded holding is listed, and that applying for delivery of that holding succeeds. The
 * holding check reuses PlaceOrderTest.holds on whatever screen is current. A fresh AppHost is
 * started before the test and stopped after it.
 */
package com.quarilia.mit_atrade.trademarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trademarket.activity.AtyApplyForDelivery;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trademarket.activity.AtyPlaceOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My orders from the product page (log in first): the five tabs, and apply for delivery of a held ware. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // The test waits up to 20 seconds for the home tab, so a slow start fails in setup rather
        // than partway through the test.
        assertTrue(host.waitFor(() -> host.find("交易市场") != null, 20000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void myOrdersShowsTabsAndAppliesForDelivery() throws Exception {
        host.tap("交易市场");
        assertTrue(host.waitFor(() -> host.find("大米") != null, 10000));
        host.tap("大米");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyPlaceOrder, 5000));
        // No user is signed in yet, so this first tap of my orders brings up the log-in screen,
        // and the same tap is repeated after logging in.
        host.tap("tv_my_order");
        assertTrue("login asked", host.waitFor(() -> host.find("trade_btn_login") != null, 5000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.tap("trade_btn_login");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyPlaceOrder, 8000));
        host.tap("tv_my_order");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMyOrder, 5000));
        AtyMyOrder orders = (AtyMyOrder) host.current();
        ViewPager pager = orders.findViewById(R.id.vp_content);
        // This counts the pages of the pager's adapter, not the tab labels drawn on screen.
        assertEquals("five tabs", 5, pager.getAdapter().getCount());
        // the seeded holding of user 100001 (茶叶, 50) is listed
        assertTrue("holding listed", host.waitFor(() -> PlaceOrderTest.holds(host, "1002"), 8000));

        assertTrue(host.tap("申请发货"));
        assertTrue("delivery asks to confirm", host.waitFor(() -> host.find("确定") != null, 3000));
        host.tap("确定");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyApplyForDelivery, 5000));
        assertTrue(host.waitFor(() -> host.find("茶叶") != null, 3000));
        host.tap("btn_apply_for");
        // The test accepts either the success toast or another confirm dialog as the end of the
        // application.
        assertTrue("applied", host.waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast())
                || host.find("确定") != null, 8000));
        // each tab's push-service callback leaves its half-second wait to the subscribing thread
        for (android.support.v4.app.Fragment page : orders.getSupportFragmentManager().getFragments()) {
            for (java.lang.reflect.Field f : page.getClass().getDeclaredFields()) {
                // Only fields whose declared type is exactly ServiceConnection match, not fields
                // typed as a subclass or an implementation.
                if (f.getType() == android.content.ServiceConnection.class) {
                    f.setAccessible(true);
                    // The test calls each fragment's connection callback directly with null
                    // arguments and requires it to return within 300_000_000 ns (0.3 s), which is
                    // below the half-second wait. A callback that slept on the calling thread
                    // would therefore fail, with the fragment's class name as the message.
                    long start = System.nanoTime();
                    ((android.content.ServiceConnection) f.get(page)).onServiceConnected(null, null);
                    assertTrue(page.getClass().getSimpleName(), System.nanoTime() - start < 300_000_000L);
                }
            }
        }
    }
}
