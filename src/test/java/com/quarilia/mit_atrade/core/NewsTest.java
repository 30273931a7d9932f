/*
 * Walks the home page's news: choosing a column tab replaces the rows, a pull down reloads page 1,
 * a pull up finds no page 2, and tapping a row opens its detail page, which loads an address
 * carrying the item's id. drag feeds raw touch events to the pull-to-refresh list so its own
 * gesture handling runs.
 */
package com.quarilia.mit_atrade.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.news.AtyNewsDetails;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J7: the home page's news tabs by column, their list (pull down / pull up) and a news item's detail page. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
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

    /** A finger drags the list down (dy > 0) or up (dy < 0) by 400 px and lifts. */
    private void drag(View v, int dy) {
        // Down drags run from y 100 to 500 and up drags from 500 to 100, in eight moves of dy / 8
        // = 50 px, 20 ms apart, with the lift at 200 ms.
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2;
        int y = dy > 0 ? 100 : 500;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 8, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        host.pump(300);
    }

    @Test
    public void columnTabsListPullAndDetail() {
        host.tap("行业资讯");
        assertTrue("column 2 rows", host.waitFor(() -> host.reveal("铜价走势分析") != null, 5000));
        host.tap("要闻");
        assertTrue("column 1 rows, newest first", host.waitFor(() -> host.reveal("大米价格小幅上涨") != null, 5000));
        assertNotNull(host.reveal("现货市场成交额创新高"));
        // The column 2 row is gone once the column 1 tab is chosen.
        assertEquals(null, host.find("铜价走势分析"));

        View list = host.find("大米价格小幅上涨");
        // Climbs from the row's text view to the pull-to-refresh list around it.
        while (!(list instanceof PullToRefreshListView)) {
            list = (View) list.getParent();
        }
        ListView rows = ((PullToRefreshListView) list).getRefreshableView();
        drag(list, 400);
        // The ListView sits two levels below the pull-to-refresh view, so isRefreshing is read
        // there; the three rows survive the reload.
        assertTrue("pull down reloads page 1", host.waitFor(() -> !((PullToRefreshListView) rows.getParent().getParent()).isRefreshing(), 5000));
        assertEquals(3, rows.getAdapter().getCount());
        drag(list, -400);
        // With no second page a toast appears and the list keeps its three rows.
        assertTrue("pull up: no page 2", host.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(3, rows.getAdapter().getCount());

        host.tap("大米价格小幅上涨");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyNewsDetails, 5000));
        WebView web = host.current().findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:18080/admin/controller/news/viewApp?id=N2", shadowOf(web).getLastLoadedUrl());
        host.tap("trade_ibtn_back");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 5000));
    }
}
