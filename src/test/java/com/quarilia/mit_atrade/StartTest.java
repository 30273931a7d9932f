/*
 * One run from the launcher: waits for AtyMain, then checks that the home tab has the
 * announcement, the four tab labels, a module grid of eight entries and at least one banner. It
 * then scrolls the home page to its end and waits for each news column to be revealed.
 */
package com.quarilia.mit_atrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

import com.quarilia.mit_atrade.kjds.n01.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the launcher, the app reaches AtyMain, and its home tab shows what the server stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void launcherOpensMainWithHomeContent() {
        // Startup gets up to 20 s, and the announcement text up to 10 s more.
        assertTrue("AtyMain opens", host.waitFor(() -> host.current() instanceof AtyMain, 20000));
        assertTrue("announcements", host.waitFor(() -> host.find("关于元旦休市安排的公告") != null, 10000));
        for (String tab : new String[] {"首页", "交易市场", "商城", "我的"}) {
            assertNotNull("tab " + tab, host.find(tab));
        }
        AtyMain main = (AtyMain) host.current();
        GridView grid = main.findViewById(R.id.gv_menu_list);
        // The grid must hold exactly eight entries.
        assertEquals("module grid from the server's blocks", 8, grid.getAdapter().getCount());
        ViewPager banners = main.findViewById(R.id.view_pager);
        assertTrue("banners", banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
        // the finger scrolls the home page down to the news columns (again when the page grows as content comes)
        ScrollView page = main.findViewById(R.id.custom_view_sv_content);
        page.fullScroll(View.FOCUS_DOWN);
        for (String column : new String[] {"要闻", "行业资讯", "市场公告"}) {
            // Each column gets up to 5 s of retries.
            assertTrue("news column " + column, host.waitFor(() -> host.reveal(column) != null, 5000));
        }
    }
}
