package com.quarilia.mit_atrade.trapattern.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.AtyMarket;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleAtyFragmentTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** 现货交易 (OTC, 自主报价): from the home grid to the trade screen, buy, and the order in the queries. */
@RunWith(RobolectricTestRunner.class)
public class SaleTradeTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Logs the app in from a home grid item, taps it again and opens the trade tab of the market screen. */
    public static void enterTrade(AppHost host, String homeItem, Class<?> tradeScreen) {
        assertTrue(host.waitFor(() -> host.find(homeItem) != null, 20000));
        tapShown(host, homeItem);
        assertTrue(host.waitFor(() -> host.find("trade_edit_login_account") != null, 8000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.tap("trade_btn_login");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 10000));
        tapShown(host, homeItem);
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMarket, 10000));
        tapShown(host, "交易");
        assertTrue(host.waitFor(() -> tradeScreen.isInstance(host.current()), 10000));
    }

    /** Taps a view once it is shown (pages and lists settle after a tap). */
    public static void tapShown(AppHost host, String target) {
        assertTrue("shown: " + target, host.waitFor(() -> host.find(target) != null, 8000));
        assertTrue(host.tap(target));
    }

    /** The edit field with this id name that is on the screen (pager pages share ids). */
    private EditText shownEdit(View v, String idName) {
        if (v instanceof EditText && v.getId() == host.app.getResources().getIdentifier(idName, "id",
                host.app.getPackageName()) && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = shownEdit(((ViewGroup) v).getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows of the query list on the current screen (none while it is not there). */
    public static ListAdapter queryRows(AppHost host) {
        PullToRefreshListView list = host.current().findViewById(R.id.tzp_subscribe_listview);
        ListAdapter rows = list == null ? null : list.getRefreshableView().getAdapter();
        return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
    }

    @Test
    public void buySellThenSeeOrdersInOrderQueryAndNoneRevoked() {
        enterTrade(host, "现货交易", SaleAtyFragmentTransaction.class);
        assertTrue("ware list from TFS2005", host.waitFor(() -> host.find("大米") != null, 10000));
        host.type("et_price", "5.72"); // the limit up, so the walk of the price cannot leave it resting
        host.type("et_num", "5");
        host.tap("btn_place_order");
        assertTrue(host.waitFor(() -> host.screen().contains("委托已成交，委托号"), 8000));
        tapShown(host, "确定");
        // Sell 2 of the seeded holding from the next page (its fields share the buy page's ids).
        tapShown(host, "卖出");
        assertTrue(host.waitFor(() -> shownEdit(host.current().getWindow().getDecorView(), "et_num") != null, 5000));
        shownEdit(host.current().getWindow().getDecorView(), "et_num").setText("2");
        host.tap("btn_price_type"); // a market sell
        tapShown(host, "卖出下单");
        assertTrue(host.waitFor(() -> host.screen().contains("，委托号"), 8000));
        tapShown(host, "确定");
        assertTrue("the price box takes typing after a market sell", host.type("et_price", "5.00"));

        tapShown(host, "更多");
        tapShown(host, "订单查询");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyFragmentTransactionMore
                && queryRows(host) != null && queryRows(host).getCount() == 2, 8000));
        Map<?, ?> row = (Map<?, ?>) queryRows(host).getItem(0);
        assertEquals("1001", row.get("WARE_ID"));
        assertEquals("5", String.valueOf(row.get("NUM")));
        assertEquals("B", row.get("BS"));
        row = (Map<?, ?>) queryRows(host).getItem(1);
        assertEquals("S", row.get("BS"));
        assertEquals("2", String.valueOf(row.get("NUM")));
        assertTrue(host.screen().contains("大米"));

        host.back();
        tapShown(host, "撤单查询");
        assertTrue("a filled order is no revoked one",
                host.waitFor(() -> host.screen().contains("暂无数据"), 8000));
    }

    /** A 买入推荐 pick goes with one order only; after a market buy the price box takes typing again. */
    @Test
    public void pickedListingGoesWithOneOrderAndPriceBoxReopensAfterMarketBuy() {
        enterTrade(host, "现货交易", SaleAtyFragmentTransaction.class);
        assertTrue(host.waitFor(() -> host.find("大米") != null, 10000));
        tapShown(host, "买入推荐");
        tapShown(host, "5.60"); // 李四's listing of 300
        assertTrue(host.waitFor(() -> host.current() instanceof SaleAtyFragmentTransaction && host.find("李四") != null, 8000));
        for (String price : new String[] {null, "market", "5.30"}) {
            if ("market".equals(price)) {
                assertTrue(host.fingerTap("btn_price_type"));
                assertFalse("a finger's tap on 限价/市价 shuts the price box",
                        shownEdit(host.current().getWindow().getDecorView(), "et_price").isEnabled());
            } else if (price != null) {
                assertTrue("the price box takes typing after a market buy", host.type("et_price", price));
            }
            host.type("et_num", "1");
            host.tap("btn_place_order");
            assertTrue(host.waitFor(() -> host.screen().contains("，委托号"), 8000));
            tapShown(host, "确定");
            assertNull("the picked dealer goes with its row", host.find("李四"));
        }
        tapShown(host, "买入推荐");
        assertTrue("only the picked order took from the listing", host.waitFor(() -> host.find("299") != null, 8000));
    }

    @Test
    public void orderWithoutQuantityIsRefused() {
        enterTrade(host, "现货交易", SaleAtyFragmentTransaction.class);
        assertTrue(host.waitFor(() -> host.find("大米") != null, 10000));
        host.tap("btn_place_order");
        assertTrue(host.waitFor(() -> host.screen().contains("格式错误"), 8000));
    }
}
