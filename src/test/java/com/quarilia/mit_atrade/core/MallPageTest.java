/*
 * Checks how the H5 page's WebViewClient handles tapped links: an http link loads in the same
 * WebView, intent: and tel: links are started as VIEW intents outside the app, and when no app
 * takes the pay link a toast says so and the screen stays. Setup and teardown match the other
 * host-driven tests.
 */
package com.quarilia.mit_atrade.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.AtyMall;
import com.quarilia.mit_atrade.kjds.n01.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J23: the generic H5 page: its links load in place, intent:/tel: links leave the app, a missing pay app is told. */
@RunWith(RobolectricTestRunner.class)
public class MallPageTest {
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

    @Test
    public void linksOfTheH5Page() {
        host.tap("新手学堂");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMall, 5000));
        WebView web = host.current().findViewById(R.id.webview);
        // The client is taken from the WebView's shadow and called directly, as the WebView calls
        // it on a tap.
        WebViewClient page = shadowOf(web).getWebViewClient();

        // the page's links, as the WebView hands them over when the user taps them
        String next = "http://127.0.0.1:18080/h5/customer/all/0000/html/help/xs2.html";
        // True means the client handled the link itself by loading it in place.
        assertTrue(page.shouldOverrideUrlLoading(web, next));
        assertEquals(next, shadowOf(web).getLastLoadedUrl());

        String pay = "intent://platformapi/startapp?appId=20000067#Intent;scheme=alipays;"
                + "package=com.eg.android.AlipayGphone;component=com.other/.Hidden;end";
        // The link becomes a browsable VIEW intent on the link's scheme; the component named in
        // the link is not used and the page does not navigate.
        assertTrue(page.shouldOverrideUrlLoading(web, pay));
        host.pump(300);
        String screen = host.screen();
        assertTrue(screen, screen.contains("(opened outside the app) Intent { act=android.intent.action.VIEW "
                + "cat=[android.intent.category.BROWSABLE] dat=alipays:"));
        assertFalse("a component named in the link is not started", screen.contains("com.other"));
        assertEquals("the page stays", next, shadowOf(web).getLastLoadedUrl());

        page.shouldOverrideUrlLoading(web, "tel:4000000000");
        host.pump(300);
        assertTrue(host.screen().contains("dat=tel:"));

        // no app takes the pay link on this phone
        shadowOf(host.app).checkActivities(true);
        page.shouldOverrideUrlLoading(web, pay);
        host.pump(300);
        assertEquals("请先安装支付宝APP", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof AtyMall);
    }
}
