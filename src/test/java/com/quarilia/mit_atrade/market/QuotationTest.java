/*
 * Drives the JQ quote list in AtyQuotation and checks four things: it holds the server's five
 * wares, a header touch sorts by 涨跌幅 (ZDF) up and then down, a row touch opens that ware's chart,
 * and finishing the screen stops the grid's draw thread. The grid is drawn on a surface with no
 * child views, so positions, widths, data and the thread are read from WigPriceListViewBase's
 * private members by reflection through field and call. toQuotation and names are static so
 * OptionalTest can reuse them.
 */
package com.quarilia.mit_atrade.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListViewBase;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.MarketListBase;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.activity.AtyTimesharingKLine;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Home 现货交易 (log in) → the market → 行情 → 竞价交易 → the JQ quote list; a header touch re-sorts it, a row opens its chart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuotationTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listShowsServerWaresHeaderResortsRowOpensChart() throws Exception {
        toQuotation(host);
        assertEquals("行情", ((android.widget.TextView) host.current().findViewById(R.id.txtTitle)).getText().toString());
        WigPriceListViewBase list = host.current().findViewById(R.id.pricelistview);
        List<String> wares = java.util.Arrays.asList("大米", "茶叶", "红枣", "白银", "铜");
        // containsAll ignores order and extra entries. The size is checked against five after
        // sorting.
        assertTrue("the list holds the server's wares (MT2001)", host.waitFor(() -> names(list).containsAll(wares), 10000));
        // the frames drawn on the grid's surface lay out the header's columns
        assertTrue(host.waitFor(() -> ((int[]) field(list, "columnWidths"))[2] > 0, 5000));
        // 涨跌幅 (column 2, ZDF) sorts ascending, a second touch descending
        touchHeader(list, 2);
        assertTrue(sorted(zdf(list), true));
        // A second touch on the same column reverses the order to descending.
        touchHeader(list, 2);
        assertTrue(sorted(zdf(list), false));
        // Sorting keeps all five wares.
        assertEquals(wares.size(), names(list).size());
        // a touch on the first row opens that ware's chart
        String first = names(list).get(0);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // 30 px below the bottom of the header, at the list's horizontal middle, lands in the
        // first row.
        host.touch(at[0] + list.getWidth() / 2, at[1] + (Integer) call(list, "getHeaderHeight") + 30);
        assertTrue(host.waitFor(() -> host.current() instanceof AtyTimesharingKLine && host.find(first) != null, 5000));
        // the closed quote screen's grid ends its draw thread
        Thread draw = (Thread) field(list, "drawThread");
        ((android.app.Activity) list.getContext()).finish();
        host.pump(300);
        // Waits up to 3 seconds for the thread to end.
        draw.join(3000);
        assertFalse(draw.isAlive());
    }

    private static boolean sorted(List<Double> v, boolean ascending) {
        for (int i = 1; i < v.size(); i++) {
            // Ties pass in either direction. The check fails on the first pair out of order.
            if (ascending ? v.get(i - 1) > v.get(i) : v.get(i - 1) < v.get(i)) {
                return false;
            }
        }
        // A list of zero or one values returns false, so a sort check on a list not yet filled
        // fails.
        return v.size() > 1;
    }

    /** A finger's touch on the title of a column of the list's header. */
    private void touchHeader(WigPriceListViewBase list, int column) throws Exception {
        int[] widths = (int[]) field(list, "columnWidths");
        // x is the left width plus 13 plus half the target column, then the loop adds columns 1 to
        // column-1; index 0 is not added. For column 2 that gives left + 13 + widths[1] +
        // widths[2]/2.
        int x = (Integer) call(list, "getLeftWidth") + 13 + widths[column] / 2;
        for (int i = 1; i < column; i++) {
            x += widths[i];
        }
        // Half the header height is the vertical middle of the titles.
        int y = (Integer) call(list, "getHeaderHeight") / 2;
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        host.touch(at[0] + x, at[1] + y);
    }

    private static Object field(Object o, String name) {
        try {
            // The field is always looked up on WigPriceListViewBase, whatever the subclass of o.
            java.lang.reflect.Field f = WigPriceListViewBase.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object call(Object o, String name) throws Exception {
        java.lang.reflect.Method m = null;
        // Climbs the superclasses until one declares the method. The loop only ends once a method
        // is found.
        for (Class<?> c = o.getClass(); m == null; c = c.getSuperclass()) {
            try {
                m = c.getDeclaredMethod(name);
            } catch (NoSuchMethodException e) {
                // declared further up
            }
        }
        m.setAccessible(true);
        return m.invoke(o);
    }

    private static List<Double> zdf(WigPriceListViewBase list) throws Exception {
        List<Double> out = new ArrayList<>();
        for (EntyMarket m : ((MarketListBase) field(list, "data")).getMarketList()) {
            // ZDF goes through String.valueOf before parseDouble, so any stored type works if its
            // text is numeric.
            out.add(Double.parseDouble(String.valueOf(m.getData().get("ZDF"))));
        }
        return out;
    }

    /** Home 现货交易 → (log in to the app if asked) → the market → 行情 popup → 竞价交易 → the quote list. */
    static void toQuotation(AppHost host) {
        assertTrue(host.waitFor(() -> host.find("现货交易") != null, 20000));
        host.tap("现货交易");
        // Either the login is asked for, or the market opens straight away and AtyMain is left.
        assertTrue(host.waitFor(() -> host.find("trade_btn_login") != null || !(host.current() instanceof AtyMain), 10000));
        if (host.find("trade_btn_login") != null) {
            host.type("trade_edit_login_account", "100001");
            host.type("trade_edit_login_pswd", "123456");
            host.tap("trade_btn_login");
            assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 10000));
            // After the login the home page shows again, so 现货交易 is tapped once more.
            host.tap("现货交易");
        }
        assertTrue(host.waitFor(() -> host.find("交易") != null && !(host.current() instanceof AtyMain), 10000));
        host.tap("行情");
        // 行情 either opens a popup with 竞价交易 or goes straight to AtyQuotation, and each path is
        // handled.
        assertTrue(host.waitFor(() -> host.find("竞价交易") != null || host.current() instanceof AtyQuotation, 10000));
        if (host.find("竞价交易") != null) {
            host.tap("竞价交易");
        }
        assertTrue(host.waitFor(() -> host.current() instanceof AtyQuotation, 10000));
    }

    /** The wares the list holds, in its order. */
    static List<String> names(WigPriceListViewBase list) {
        List<String> out = new ArrayList<>();
        try {
            java.lang.reflect.Field f = WigPriceListViewBase.class.getDeclaredField("data");
            f.setAccessible(true);
            MarketListBase data = (MarketListBase) f.get(list);
            // Returns an empty list while data or its list is still null, so callers' waits keep
            // polling rather than throwing.
            if (data != null && data.getMarketList() != null) {
                for (EntyMarket m : data.getMarketList()) {
                    out.add(m.getWareName());
                }
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing data field fails the test as an AssertionError.
            throw new AssertionError(e);
        }
        return out;
    }
}
