/*
 * Drives the 自选 (favourites) list through its whole cycle in one test. It reaches AtyQuotation
 * with QuotationTest.toQuotation, adds two wares from their product pages, and checks their order
 * and live prices. It then drags to reorder and saves, deletes a checked row in AtyEditOptional,
 * and removes the last ware with 删自选. Touches are made at screen points computed from
 * WigPriceListViewBase's private getHeaderHeight and getRowHeight, read by reflection. The grid is
 * drawn, so the class runs in NATIVE graphics mode. Ware names are read with QuotationTest.names.
 */
package com.quarilia.mit_atrade.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListViewBase;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.activity.AtyTimesharingKLine;
import com.quarilia.mit_atrade.market.activity.optional.AtyEditOptional;
import com.quarilia.mit_atrade.market.activity.optional.AtyOptional;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.third.dslv.DragSortListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

/**
 * JQ 自选: 加自选 on two product pages fills the 自选 tab with their live quotes, newest first; in 编辑 a drag
 * reorders and a checked ware is deleted, and the order stays after leaving; 删自选 takes the last one out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionalTest {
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
    public void addOrderAndDeleteFavourites() throws Exception {
        QuotationTest.toQuotation(host);
        assertTrue(host.waitFor(() -> host.find("自选") != null && host.find("交易") != null, 5000));
        // 红枣 is added before 茶叶, so newest-first order expects 茶叶 then 红枣.
        for (String ware : new String[] {"红枣", "茶叶"}) {
            openProductPage(R.id.pricelistview, ware);
            host.tap("加自选");
            // Going back from the product page returns to the quote list before the next ware is
            // opened.
            host.back();
            assertTrue(host.waitFor(() -> host.current() instanceof AtyQuotation, 5000));
        }
        host.tap("自选");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyOptional, 5000));
        assertEquals("自选", ((android.widget.TextView) host.current().findViewById(R.id.tvTitle)).getText().toString());
        // Waits until both the order matches and every listed ware has a price above zero.
        assertTrue("newest first, with live prices (MT2002)", host.waitFor(
                () -> favourites().equals(Arrays.asList("茶叶", "红枣")) && pricesShown(), 10000));

        host.tap("编辑");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyEditOptional, 5000));
        DragSortListView dslv = host.current().findViewById(R.id.dslv);
        assertTrue(host.waitFor(() -> dslv.getChildCount() == 2, 10000));
        // Dragging row 0 (茶叶) onto row 1 puts 红枣 first.
        drag(dslv, 0, 1);
        host.back();
        // Leaving the edit screen with a changed order asks whether to save it.
        assertTrue("asks to save the new order", host.waitFor(() -> host.find("顺序已编辑，是否保存？") != null, 3000));
        host.tap("确定");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyOptional
                && favourites().equals(Arrays.asList("红枣", "茶叶")), 10000));

        host.tap("编辑");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyEditOptional
                && ((DragSortListView) host.current().findViewById(R.id.dslv)).getChildCount() == 2, 10000));
        DragSortListView list = host.current().findViewById(R.id.dslv);
        // The first adapter item is now ware id 1003, which is 红枣, so the saved order holds when
        // the edit screen is opened again.
        assertEquals("the dragged order was kept", "1003", list.getAdapter().getItem(0).toString());
        // Checks the second row, 茶叶, so that btn_delete removes it.
        list.getChildAt(1).findViewById(R.id.cbDSLV).performClick();
        host.tap("btn_delete");
        // The adapter drops to one item at once, without waiting.
        assertEquals(1, list.getAdapter().getCount());
        host.back();
        // Going through 行情 and back to 自选 reloads the favourites, which should now hold only 红枣.
        host.tap("行情");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyQuotation, 5000));
        host.tap("自选");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyOptional
                && favourites().equals(Collections.singletonList("红枣")), 10000));

        // This time the product page is opened from the 自选 list itself.
        openProductPage(R.id.optional_pricelistview, "红枣");
        host.tap("删自选");
        host.back();
        host.tap("行情");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyQuotation, 5000));
        host.tap("自选");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyOptional && favourites().isEmpty(), 10000));
    }

    private java.util.List<String> favourites() {
        return QuotationTest.names(host.current().findViewById(R.id.optional_pricelistview));
    }

    private boolean pricesShown() {
        WigPriceListViewBase list = host.current().findViewById(R.id.optional_pricelistview);
        try {
            // Reads the private data field by reflection. An empty list returns true, so the
            // caller pairs this with the names check.
            java.lang.reflect.Field f = WigPriceListViewBase.class.getDeclaredField("data");
            f.setAccessible(true);
            for (EntyMarket m : ((com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.MarketListBase)
                    f.get(list)).getMarketList()) {
                // String.valueOf accepts whatever type the map holds, and parseDouble then needs a
                // numeric text.
                if (Double.parseDouble(String.valueOf(m.getData().get("NEWPRICE"))) <= 0) {
                    return false;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return true;
    }

    /** A finger's touch on the ware's row of a quote list (行情 or 自选) opens its product page. */
    private void openProductPage(int listId, String ware) throws Exception {
        WigPriceListViewBase list = host.current().findViewById(listId);
        assertTrue(host.waitFor(() -> QuotationTest.names(list).contains(ware), 10000));
        // The list has no per-row views, so the row's position is worked out from its private
        // sizing methods.
        java.lang.reflect.Method header = WigPriceListViewBase.class.getDeclaredMethod("getHeaderHeight");
        java.lang.reflect.Method row = WigPriceListViewBase.class.getDeclaredMethod("getRowHeight", int.class);
        header.setAccessible(true);
        row.setAccessible(true);
        int index = QuotationTest.names(list).indexOf(ware);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // y is the list's top plus the header plus half the target row, and the loop then adds
        // every row above it. For index 2 that is top + header + row0 + row1 + row2/2. x is 40 px
        // in from the left edge.
        int y = at[1] + (Integer) header.invoke(list) + (Integer) row.invoke(list, index) / 2;
        for (int i = 0; i < index; i++) {
            y += (Integer) row.invoke(list, i);
        }
        host.touch(at[0] + 40, y);
        // Passes when the chart screen opens and shows the ware's name.
        assertTrue(host.waitFor(() -> host.current() instanceof AtyTimesharingKLine && host.find(ware) != null, 5000));
    }

    /** A finger holds the row's grip (its right end) and moves it onto another row. */
    private void drag(DragSortListView dslv, int from, int to) {
        int[] at = new int[2];
        dslv.getLocationOnScreen(at);
        // 5 px inside the right edge is where the row's grip sits.
        int x = at[0] + dslv.getWidth() - 5;
        View a = dslv.getChildAt(from);
        View b = dslv.getChildAt(to);
        // Moves from the vertical centre of row a to that of row b, both in screen coordinates.
        host.drag(x, at[1] + a.getTop() + a.getHeight() / 2, x, at[1] + b.getTop() + b.getHeight() / 2);
    }
}
