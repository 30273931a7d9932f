/*
 * Checks the home page's recommended-quotes grid: the seeded wares show, their cells change as the
 * quote socket pushes, and tapping a cell opens the order page for that ware. cells snapshots the
 * cells' text so two snapshots can be compared.
 */
package com.quarilia.mit_atrade.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trademarket.activity.AtyPlaceOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: the home page's recommended quotes come over the quote socket and move with it; a tap opens the order page. */
@RunWith(RobolectricTestRunner.class)
public class RecommendQuotesTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain && host.find("iv_quit") != null, 20000));
        host.tap("iv_quit");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The texts of the recommended grid's cells: name, price, change per cell. */
    private String cells(GridView grid) {
        StringBuilder out = new StringBuilder();
        // Reads only the grid's laid-out children, not every adapter item; each cell adds name,
        // price and change, ending in '|'.
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText()).append(' ')
                    .append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_price)).getText()).append(' ')
                    .append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_price_change)).getText()).append('|');
        }
        return out.toString();
    }

    @Test
    public void liveQuotesAndOrderPage() {
        assertTrue(host.waitFor(() -> host.reveal("红枣") != null, 10000));
        GridView grid = host.current().findViewById(R.id.gv_recommend);
        assertEquals("the seeded wares, at most 6", 5, grid.getAdapter().getCount());
        String first = cells(grid);
        // The first snapshot must already hold real values, not the --/-- placeholder.
        assertTrue(first, first.contains("白银") && first.contains("大米") && !first.contains("--/--"));
        // Any change in any cell's text within 12 s counts as a move.
        assertTrue("the prices move with the socket's pushes", host.waitFor(() -> !cells(grid).equals(first), 12000));

        // the cell handles its own touch (its click listener), as a finger's tap on it would
        android.view.View cell = host.find("红枣");
        // Climbs from the name's text view to the grid's direct child, the cell holding the click
        // listener.
        while (cell.getParent() != grid) {
            cell = (android.view.View) cell.getParent();
        }
        assertTrue(cell.performClick());
        assertTrue(host.waitFor(() -> host.current() instanceof AtyPlaceOrder, 5000));
        assertNotNull(host.find("红枣"));
    }
}
