/*
 * Drives the app through AppHost to check the update prompt on the home page. setUp waits up to 20
 * seconds for AtyMain to show its iv_quit control and taps it. The test then edits the version
 * record inside the host's server object by reflection. Each time it returns to the home page, the
 * page checks the server again. On the first pass the prompt can be put off with 稍后升级. Once force
 * is "1" that button is gone, and 立刻升级 must queue one DownloadManager request for the offered apk,
 * read back through Robolectric's shadows.
 */
package com.quarilia.mit_atrade.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyHotLine;
import com.quarilia.mit_atrade.AtyMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** J9: the home page asks the server (MO0024) for a newer version on each start and offers it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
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

    /** The server stand-in's published version (its seed's config.version). */
    private JSONObject published() throws ReflectiveOperationException {
        // Walks host.server.store.config by reflection, so those private fields must keep these
        // names. Each call walks the chain again and returns the version object that the puts
        // below change.
        Object server = field(host, "server");
        Object store = field(server, "store");
        return ((JSONObject) field(store, "config")).getJSONObject("version");
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own runtime class, so a field declared in a
        // superclass would throw NoSuchFieldException here.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Leaves home for the hotline and comes back: the home page starts again and checks. */
    private void comeBackHome() {
        host.tap("客服热线");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyHotLine, 5000));
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 5000));
        // The pump gives the resumed home page time to ask the server and show any prompt before
        // the caller starts waiting for it.
        host.pump(1500);
    }

    @Test
    public void newerVersionOfferedLaterOrForced() throws Exception {
        assertNull("1.0 on the server is older than the app's 1.0.0: nothing offered", host.find("更新提示"));

        // The prompt is expected to show the new version and remark text exactly as set here,
        // which the finds below check.
        published().put("version", "1.0.10");
        published().put("remark", "修复行情刷新");
        comeBackHome();
        assertTrue(host.waitFor(() -> host.find("更新提示") != null, 5000));
        assertNotNull(host.find("1.0.10"));
        assertNotNull(host.find("修复行情刷新"));
        host.tap("稍后升级");
        assertNull(host.find("更新提示"));

        // The version stays 1.0.10 from the step above, so the same release is offered again, now
        // with force set as the string "1".
        published().put("force", "1");
        comeBackHome();
        assertTrue(host.waitFor(() -> host.find("更新提示") != null, 5000));
        assertNull("a forced update can't be put off", host.find("稍后升级"));
        host.tap("立刻升级");
        DownloadManager dm = (DownloadManager) host.app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The count covers every request queued since the host started, so exactly one also shows
        // that the earlier 稍后升级 queued nothing.
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The apk file name carries the published version, 1.0.10.
        assertEquals("http://127.0.0.1:18080/download/app-1.0.10.apk",
                String.valueOf(shadowOf(shadowOf(dm).getRequest(0)).getUri()));
    }
}
