/*
 * Covers the home tab in two tests, each starting on AtyMain with the open-account dialog still
 * showing. One submits the dialog, checks the open-account page, and checks that the dialog is
 * gone after that page closes. The other dismisses the dialog, then checks the marquee text, the
 * hotline page's call button, and that the Mall tab loads its index page.
 */
package com.quarilia.mit_atrade.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyHotLine;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.AtyMall;
import com.quarilia.mit_atrade.kjds.n01.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The home tab: the one-time open-account dialog, the marquee, the hotline, and the Mall tab's H5 page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // Unlike the other tests, setUp leaves the dialog open.
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain && host.find("iv_quit") != null, 20000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void promotionDialogOpensAccountPageOrCloses() {
        assertNotNull(host.find("开通账户"));
        host.tap("提交");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMall, 5000));
        WebView web = host.current().findViewById(R.id.webview);
        // Only the start of the URL is checked, so any query may follow.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/h5/open_account.html"));
        host.tap("关闭");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 5000));
        // Back on AtyMain, the dialog is not shown again.
        assertNull("the dialog is gone", host.find("提交"));
    }

    @Test
    public void marqueeHotlineAndMall() {
        host.tap("iv_quit");
        assertNull("the dialog closes", host.find("iv_quit"));
        // Passes if the whole marquee text is some view's text, or else if the screen dump
        // contains its opening words.
        assertTrue(host.waitFor(() -> host.find("交易时间：09:00-11:30，13:30-15:00。") != null, 5000)
                || host.screen().contains("交易时间"));
        host.tap("客服热线");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyHotLine, 5000));
        host.tap("btn_phone"); // without CALL_PHONE granted the dialer opens
        // The screen dump must name the dial action right after "act=", followed by a space, so a
        // longer action with the same start does not match.
        assertTrue(host.screen(), host.screen().contains("act=" + Intent.ACTION_DIAL + " "));
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 5000));
        host.tap("商城");
        WebView mall = host.current().findViewById(R.id.webview);
        assertNotNull(mall);
        // String.valueOf turns a still-null URL into "null", so the wait keeps polling instead of
        // throwing.
        assertTrue(host.waitFor(() -> String.valueOf(shadowOf(mall).getLastLoadedUrl())
                .equals("http://127.0.0.1:18080/h5/customer/all/0000/html/index.html"), 5000));
    }
}
