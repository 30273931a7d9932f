/*
 * Opens the home grid's two market entries and checks the login each one makes into its market.
 * Logged out, an entry leads to the login screen; logged in, a refused session keeps the user on
 * the main screen with a toast, and an accepted one opens the market screen and stores a signature
 * the server maps to the account. serverSessions reaches the server's session map by reflection so
 * the test can empty and restore it.
 */
package com.quarilia.mit_atrade.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.market.AtyMarket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * J19: the home grid's 现货交易 (schema 2009, "zzbj") and 现货报盘 (2003, "xhbp") log the app user into the market:
 * MT1001 registers the device and hands a signature, MT1023 logs in with it; then the market screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondLoginTest {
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

    /** The server stand-in's sessions: signature or token -> account. */
    @SuppressWarnings("unchecked")
    private Map<String, String> serverSessions() throws ReflectiveOperationException {
        // Follows the fields server, store and sessions in turn; the map returned is the server's
        // own, so changes to it act on the server.
        Object o = host;
        for (String name : new String[] {"server", "store", "sessions"}) {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            o = f.get(o);
        }
        return (Map<String, String>) o;
    }

    private void openFromGrid(String title) {
        // Going to the home tab first makes the grid reachable whichever tab is shown; tap must
        // find the title.
        host.tap("首页");
        assertTrue(host.tap(title));
    }

    @Test
    public void gridLogsIntoBothMarkets() throws Exception {
        openFromGrid("现货交易");
        assertTrue("not logged in: the login screen", host.waitFor(() -> host.current() instanceof LoginActivity, 5000));
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 5000));
        LoginTest.logIn(host, "100001", "123456");

        // the server forgot the user's session: MT1023 is refused and says so
        Map<String, String> sessions = serverSessions();
        // A copy is kept so the sessions can be put back after the refusal.
        Map<String, String> kept = new java.util.HashMap<>(sessions);
        sessions.clear();
        openFromGrid("现货交易");
        assertTrue(host.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertTrue(host.current() instanceof AtyMain);
        sessions.putAll(kept);

        openFromGrid("现货交易");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMarket, 8000));
        // The signature read back from preferences must be a key in the server's sessions, mapped
        // to account 100001.
        String zzbj = PreferenceUtil.getString2(host.app, "ZZBJSIGNATURE");
        assertNotNull(zzbj);
        assertEquals("the server holds the zzbj signature for the user", "100001", serverSessions().get(zzbj));
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 5000));

        openFromGrid("现货报盘");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMarket, 8000));
        String xhbp = PreferenceUtil.getString2(host.app, "XXBPSIGNATURE");
        assertNotNull(xhbp);
        assertEquals("100001", serverSessions().get(xhbp));
    }
}
