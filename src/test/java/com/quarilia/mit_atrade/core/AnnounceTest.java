/*
 * Opens the announcement list from the home notice row and checks its title and first entries. It
 * then swipes the list up with hand-built touch events to ask for a next page, which must answer
 * with the no-more-data toast while the first page stays. Tapping one announcement opens its
 * detail page, whose WebView must have loaded that announcement's address; back and the list's
 * back button lead home.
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

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.notice.adapter.AtyAnnounce;
import com.quarilia.mit_atrade.notice.adapter.AtyAnnounceDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J12: the announcement list (from the home notice row), pull up for a next page, and an announcement's page. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain && host.find("iv_quit") != null, 20000));
        // Closes the home dialog first.
        host.tap("iv_quit");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listPullUpAndDetail() {
        host.tap("tv_profit_broadcast");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyAnnounce, 5000));
        assertNotNull(host.find("公告列表"));
        assertTrue(host.waitFor(() -> host.find("关于调整交易手续费的公告") != null, 5000));
        assertNotNull(host.find("新品种红枣上市公告"));

        View list = host.current().findViewById(R.id.listview_msg_list);
        // A hand-built swipe sent straight to the list: down at (100, 600), eight moves 50 px
        // higher every 20 ms, so the last is at y 200 at t+160, then up at y 200 at t+200.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 600 - 50 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 200, 0));
        // The toast must be exactly that text, since there is no second page.
        assertTrue("pull up: no second page", host.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNotNull("the first page stays", host.find("关于元旦休市安排的公告"));

        host.tap("关于元旦休市安排的公告");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyAnnounceDetails, 5000));
        WebView web = host.current().findViewById(R.id.webView);
        // The loaded URL must match exactly, the announcement's id included.
        assertEquals("http://127.0.0.1:18080/admin/controller/announcement/viewApp?id=A2", shadowOf(web).getLastLoadedUrl());
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof AtyAnnounce, 5000));
        host.tap("ibtnBack");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 5000));
    }
}
