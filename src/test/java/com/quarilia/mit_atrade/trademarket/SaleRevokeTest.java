/*
 * Logs in from the product page's sell button, signs the ware's agreement, and then places a sale.
 * A price beyond the day's limits is refused and keeps the dialog open, while a price at the limit
 * lands in my orders as unfilled. Revoking that order removes it from the unfilled tab, and the
 * revoked-history screen then lists exactly one row showing its price. rows counts the data rows
 * of the list on whatever screen is current.
 */
package com.quarilia.mit_atrade.trademarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trademarket.activity.AtyAgreement;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trademarket.activity.AtyPlaceOrder;
import com.quarilia.mit_atrade.trademarket.activity.AtyRevokedHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sell on the product page (sign the ware's agreement first), revoke the unfilled order, see it in the revoked history. */
@RunWith(RobolectricTestRunner.class)
public class SaleRevokeTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        assertTrue(host.waitFor(() -> host.find("交易市场") != null, 20000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static int rows(AppHost host) {
        ListView list = ((com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView)
                host.current().findViewById(R.id.lv_content)).getRefreshableView();
        // The adapter also counts header views, so they are subtracted: an adapter count of 2 with
        // one header gives 1 row. rows needs the current screen to have lv_content, and it is only
        // polled once the history screen is current.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void saleNeedsAgreementRestsUnfilledAndRevokeMovesItToHistory() {
        host.tap("交易市场");
        assertTrue(host.waitFor(() -> host.find("大米") != null, 10000));
        host.tap("大米");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyPlaceOrder, 5000));
        host.tap("btn_sale");
        assertTrue("login asked", host.waitFor(() -> host.find("trade_btn_login") != null, 5000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.tap("trade_btn_login");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyPlaceOrder, 8000));
        // Gives the app 800 ms after log-in before the sell button is tapped again.
        host.pump(800);

        // the ware asks for its agreement: signing is refused until the box is ticked
        host.tap("btn_sale");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyAgreement, 5000));
        // The accept button starts disabled, and only after cb_agree is ticked can signing go
        // through.
        assertTrue(!host.find("btn_accept").isEnabled());
        host.tap("cb_agree");
        host.tap("btn_accept");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyPlaceOrder, 5000));
        // The toast is read after returning to the product page, which confirms the signing went
        // through.
        assertEquals("协议签署成功", ShadowToast.getTextOfLatestToast());

        host.tap("btn_sale");
        assertTrue("sale dialog", host.waitFor(() -> host.find("edt_diff_price") != null, 5000));
        // The count is typed once and used for both submissions, because only the price is retyped
        // below.
        host.type("edt_buy_count", "2");
        // a price outside the day's limits is refused by the server, and the dialog stays
        host.type("edt_diff_price", "9.50");
        host.tap("btn_submit");
        assertTrue(host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("价格超出涨跌停范围"), 5000));
        // After the refusal the product page is still current, since the refused sale does not
        // move to my orders.
        assertTrue(host.current() instanceof AtyPlaceOrder);
        // at the limit up it rests unfilled, wherever the walk of the price goes below it
        host.type("edt_diff_price", "5.72");
        host.tap("btn_submit");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMyOrder, 8000));
        // The unfilled tab is chosen before searching, because the order is found by its row text
        // "5.72/".
        host.tap("未成交");
        assertTrue("unfilled order listed", host.waitFor(() -> host.find("5.72/") != null, 8000));
        // Ticking the row's checkbox selects the order that the revoke button then sends.
        host.tap("cb_select_state");
        host.tap("btn_revoke");
        assertTrue(host.waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The order's text has to leave the unfilled list; the toast alone is not enough.
        assertTrue("gone from unfilled", host.waitFor(() -> host.find("5.72/") == null, 5000));
        host.tap("tv_view_history");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyRevokedHistory, 5000));
        // The check requires exactly one row, so any extra row in the history fails it.
        assertTrue("revoked order in history", host.waitFor(() -> rows(host) == 1 && host.find("5.72") != null, 8000));
    }
}
