/*
 * Checks rules of the product page's order dialogs, with setUp opening the same ware's product
 * page for every test. An empty buy count is refused, and selling offline shows the network error
 * without leaving a dialog up. A buy with a coupon lowers the balance and marks the coupon used,
 * and the coupon list shows the user's coupons. Actions that need a user first reach the log-in
 * screen, which logIn fills and sends before the action is repeated.
 */
package com.quarilia.mit_atrade.trademarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trademarket.activity.AtyDiscountCouponList;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trademarket.activity.AtyPlaceOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The buy dialog's rules, 卖出 offline, a buy with a coupon, and the coupon list of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class TradeMarketRulesTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        assertTrue(host.waitFor(() -> host.find("交易市场") != null, 20000));
        // Every test starts from the same product page, so each test only taps its own action.
        host.tap("交易市场");
        assertTrue(host.waitFor(() -> host.find("大米") != null, 10000));
        host.tap("大米");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyPlaceOrder, 5000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Must follow a tap that needs a user, since it waits for the log-in button to appear. After
     * logging in it waits 800 ms on the product page.
     */
    private void logIn() {
        assertTrue("login asked", host.waitFor(() -> host.find("trade_btn_login") != null, 5000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.tap("trade_btn_login");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyPlaceOrder, 8000));
        host.pump(800);
    }

    @Test
    public void buyWithoutCountIsRejectedAndNoOrderGoesOut() {
        host.tap("btn_buy");
        logIn();
        host.tap("btn_buy");
        assertTrue(host.waitFor(() -> host.find("btn_submit") != null, 5000));
        // the most it can buy is its funds over the price (about 1000000 / 5.2), not the 200 it holds
        assertTrue("the fee settings reached the dialog", host.waitFor(() -> host.screen().matches("(?s).*\\(最大可采购数量:\\d{6}\\).*"), 5000));
        host.tap("btn_submit");
        // The empty count is refused with a toast, and the page below stays current.
        assertTrue(host.waitFor(() -> "请输入采购数量".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue("stays on the product page", host.current() instanceof AtyPlaceOrder);
    }

    /** Offline, 卖出 says so and leaves the page free: no loading dialog stays up. */
    @Test
    public void saleOfflineLeavesPageFree() {
        host.tap("btn_sale");
        logIn();
        ConnectivityManager cm = host.current().getSystemService(ConnectivityManager.class);
        // With the network info for both Wi-Fi and mobile set to null, the shadowed connectivity
        // manager reports no connection to the app.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The number of windows before the tap, since a loading dialog left open would add one.
        int windows = host.windows().size();
        host.tap("btn_sale");
        host.pump(1000);
        // The expected text comes from the app's own string resource rather than a literal.
        assertEquals(host.current().getString(R.string.network_except), ShadowToast.getTextOfLatestToast());
        assertEquals("no loading dialog stays up", windows, host.windows().size());
    }

    @Test
    public void aCouponPaysAtMostTheOrder() {
        host.tap("btn_buy");
        logIn();
        host.tap("btn_buy");
        assertTrue(host.waitFor(() -> host.find("edt_buy_count") != null, 5000));
        host.type("edt_buy_count", "3");
        host.tap("tgbtn_anonymous"); // the dialog's toggle that sends TICKET
        host.tap("btn_submit");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMyOrder, 8000));
        // Two back presses leave my orders and the product page and return to the home screen with
        // its 我的 tab.
        host.back();
        host.back();
        assertTrue(host.waitFor(() -> host.find("我的") != null, 3000));
        host.tap("我的");
        // Waits until the balance is filled in and no longer shows the starting 1000000.00, so the
        // value read below is the balance after the buy.
        assertTrue(host.waitFor(() -> host.find("tv_my_balance") != null && host.find("1000000.00") == null
                && !((TextView) host.find("tv_my_balance")).getText().toString().isEmpty(), 5000));
        double balance = Double.parseDouble(((TextView) host.find("tv_my_balance")).getText().toString());
        // Any balance below the start passes, and the exact amount is not checked.
        assertTrue("a 20 coupon on a 16-yuan buy leaves less than before: " + balance, balance < 1000000);
        host.tap("ll_discount_coupon");
        assertTrue("the coupon is used", host.waitFor(() -> host.find("已使用") != null, 5000));
    }

    @Test
    public void couponsOfTheUserAreListed() {
        // The my-orders link is tapped only to bring up the log-in, and its screen is left right
        // after.
        host.tap("tv_my_order");
        logIn();
        host.back();
        host.back();
        assertTrue(host.waitFor(() -> host.find("我的") != null, 3000));
        host.tap("我的");
        assertTrue(host.waitFor(() -> host.find("ll_discount_coupon") != null, 5000));
        host.tap("ll_discount_coupon");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyDiscountCouponList, 5000));
        assertTrue("coupons", host.waitFor(() -> host.find("Q0001") != null && host.find("Q0002") != null, 5000));
        // Asserting equality with true here is the same as asserting that the expired label is
        // shown.
        assertEquals("expired coupon marked", true, host.find("已过期") != null);
    }
}
