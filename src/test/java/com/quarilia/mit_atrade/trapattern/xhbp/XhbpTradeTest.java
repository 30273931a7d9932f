package com.quarilia.mit_atrade.trapattern.xhbp;

import static com.quarilia.mit_atrade.trapattern.sale.SaleTradeTest.enterTrade;
import static com.quarilia.mit_atrade.trapattern.sale.SaleTradeTest.queryRows;
import static com.quarilia.mit_atrade.trapattern.sale.SaleTradeTest.tapShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.xhbp.trade.XhbpAtyFragmentTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** 现货报盘 (OTC, BP): from the home grid, place orders, revoke one, see it in the revoke query. */
@RunWith(RobolectricTestRunner.class)
public class XhbpTradeTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private ListAdapter revokeRows() {
        PullToRefreshListView list = host.current().findViewById(R.id.jq_trade_ptr_lv_revoke);
        ListAdapter rows = list == null ? null : list.getRefreshableView().getAdapter();
        return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
    }

    private void buy(String num, String price, String reply) {
        host.type("et_num", num);
        host.type("et_price", price);
        host.tap("btn_place_order");
        assertTrue(host.waitFor(() -> host.screen().contains(reply), 8000));
        tapShown(host, "确定");
    }

    /** Selects the revoke row that shows the price and asks to revoke it. */
    private void revoke(String price) {
        tapShown(host, price);
        tapShown(host, "jq_trade_btn_revoke");
        assertTrue(host.waitFor(() -> host.find("确认撤销选中的委托单？") != null, 5000));
        tapShown(host, "确定");
    }

    @Test
    public void restingBuyRevokedThenInRevokeQuery() {
        enterTrade(host, "现货报盘", XhbpAtyFragmentTransaction.class);
        assertTrue("ware list from BPS2220", host.waitFor(() -> host.find("大米") != null, 10000));
        buy("3", "4.80", "委托成功，委托号");
        tapShown(host, "撤单");
        assertTrue(host.waitFor(() -> revokeRows() != null && revokeRows().getCount() == 1, 8000));
        revoke("4.80");
        assertTrue(host.waitFor(() -> host.screen().contains("撤单成功"), 8000));
        tapShown(host, "确定");
        assertEquals(0, revokeRows().getCount());

        tapShown(host, "更多");
        tapShown(host, "撤单查询");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyFragmentTransactionMore
                && queryRows(host) != null && queryRows(host).getCount() == 1, 8000));
        Map<?, ?> row = (Map<?, ?>) queryRows(host).getItem(0);
        assertEquals("D", row.get("STATUS"));
        assertEquals("3", String.valueOf(row.get("NUM")));
    }

    @Test
    public void revokeOfFilledOrderIsRefused() {
        enterTrade(host, "现货报盘", XhbpAtyFragmentTransaction.class);
        assertTrue(host.waitFor(() -> host.find("大米") != null, 10000));
        buy("2", "5.70", "委托已成交，委托号");
        tapShown(host, "撤单");
        assertTrue(host.waitFor(() -> revokeRows() != null && revokeRows().getCount() == 1, 8000));
        Map<?, ?> filled = (Map<?, ?>) revokeRows().getItem(0);
        revoke(String.valueOf(filled.get("PRICE")));
        assertTrue(host.waitFor(() -> host.screen().contains("没有可撤销的委托"), 8000));
    }
}
