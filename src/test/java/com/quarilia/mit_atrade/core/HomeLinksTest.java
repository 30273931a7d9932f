/*
 * Checks the home page's links after closing the dialog: the notice row opens the announcement
 * list, four links each open AtyMall with an expected title and URL, and "更多" switches the main
 * pager to its second page. opensPage taps a link, checks its page and returns home with the
 * page's back button, so each link is tapped from AtyMain.
 */
package com.quarilia.mit_atrade.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.AtyMall;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.notice.adapter.AtyAnnounce;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: the home page's links: the notice row, "更多" (the trade-market tab), open account, teaching/newbie/welfare H5. */
@RunWith(RobolectricTestRunner.class)
public class HomeLinksTest {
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

    /** Taps the link, checks the H5 page and its title, and comes back home. */
    private void opensPage(String link, String title, String url) {
        // tap gives false when no view has that text or id name, which fails at once with the link
        // as message.
        assertTrue(link, host.tap(link));
        assertTrue(link, host.waitFor(() -> host.current() instanceof AtyMall, 5000));
        // The title can differ from the link text, as for 热门活动, whose page is titled 福利专区.
        assertTrue(title, host.find(title) != null);
        WebView web = host.current().findViewById(R.id.webview);
        // The WebView's last loaded URL must be equal in full, query included.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        host.tap("trade_ibtn_back");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 5000));
    }

    @Test
    public void homeLinks() {
        host.tap("tv_profit_broadcast");
        assertTrue("the notice row opens the announcement list", host.waitFor(() -> host.current() instanceof AtyAnnounce, 5000));
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 5000));

        opensPage("新手学堂", "新手学堂", "http://127.0.0.1:18080/h5/customer/all/0000/html/help/xsxt.html");
        opensPage("热门活动", "福利专区", "http://127.0.0.1:18080/h5/customer/all/0000/html/help/flzq.html");
        opensPage("直播", "教学课堂", "http://127.0.0.1:18080/html/xsxt/xs13.html");
        opensPage("iv_open_account", "开户", "http://127.0.0.1:18080/h5/open_account.html?channel=app");

        // R.id.viewPager is the main pager, a different view from the banner pager
        // R.id.view_pager.
        ViewPager tabs = host.current().findViewById(R.id.viewPager);
        host.tap("更多");
        // Read right after the tap with no wait, so the page switch happens within tap.
        assertEquals("更多 shows the trade-market tab", 1, tabs.getCurrentItem());
    }
}
