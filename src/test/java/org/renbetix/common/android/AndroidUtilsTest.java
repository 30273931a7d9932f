/*
 * Tests AndroidUtils against a real HTTP server bound to a free loopback port. The server records
 * each request body in bodies. It answers with a non-JSON body while failuresLeft is positive;
 * otherwise it echoes the decoded params inside a one-element JSON array. Callbacks push results
 * into blocking queues, so each test can wait on the background request with a timeout. Other
 * tests idle the main looper by hand to check that posted commands and dialog show and hide run
 * there. They also look up an id field by name and read a properties file from external storage.
 */
package org.renbetix.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renbetix.common.http.HttpClient;
import org.renbetix.common.js.JSONArray;
import org.renbetix.common.lang.IOUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

/** J25: the JSON-RPC client against a small server on 127.0.0.1, and the handler commands. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AndroidUtilsTest.LibApp.class)
public class AndroidUtilsTest {
    /**
     * Created before each test and stopped after it.
     */
    private HttpServer server;
    private String url;
    /**
     * Holds each raw request body in arrival order. No test here sends more than two, well under
     * the capacity of 10; add would throw if the queue were full.
     */
    private final BlockingQueue<String> bodies = new ArrayBlockingQueue<String>(10);
    /**
     * Each request decrements this counter. The reply is "not json" only while the value read
     * before decrementing is above zero, so set(1) fails exactly the first request.
     */
    private final AtomicInteger failuresLeft = new AtomicInteger();

    /** The library needs no application of its own (the manifest names the app's). */
    public static class LibApp extends Application {
    }

    /** A stand-in for the test's R class. */
    static class R {
        static class id {
            /**
             * runsCommandsOnTheHandlerThread expects getRId to return this value when asked for
             * tvLoad.
             */
            static int tvLoad = 7;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the URL is built from the bound address
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rpc", ex -> {
            InputStream in = ex.getRequestBody();
            String body = IOUtils.getString(in, "UTF-8");
            // The body is queued before the reply is sent, so it is already recorded when the
            // client sees a response.
            bodies.add(body);
            byte[] out;
            if (failuresLeft.getAndDecrement() > 0) {
                out = "not json".getBytes("UTF-8");
            } else {
                // The greedy pattern strips everything up to the last "params=", leaving the
                // URL-encoded value. For example, "rpc=coreRPC&method=m&params=%5B1%5D" leaves
                // "%5B1%5D", which decodes to [1], so the reply becomes [{"ok":true,"echo":[1]}].
                String params = body.replaceAll(".*params=", "");
                out = ("[{\"ok\":true,\"echo\":" + URLDecoder.decode(params, "UTF-8") + "}]").getBytes("UTF-8");
            }
            // The declared length must equal the bytes written, and closing the stream ends the
            // exchange.
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        // The port is read after binding, because port 0 was requested.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rpc";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Wraps a queue as a Callback, so a result delivered on another thread can be awaited with
     * poll.
     */
    private Callback into(final BlockingQueue<JSONArray> results) {
        return new Callback() {
            @Override
            public void execute(Context context, JSONArray result) {
                results.add(result);
            }
        };
    }

    @Test
    public void callsARemoteMethod() throws Exception {
        BlockingQueue<JSONArray> results = new ArrayBlockingQueue<JSONArray>(1);
        List params = new ArrayList(Arrays.asList("张三", 5));
        // Sends a string and a number with the application context and no error handler, so only
        // the success path is exercised.
        AndroidUtils.call(new HttpClient(), url, RuntimeEnvironment.getApplication(), "coreRPC", "changeSafecode", params, into(results), null);
        JSONArray result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull(result);
        assertTrue(result.getJSONObject(0).getBoolean("ok"));
        assertEquals("张三", result.getJSONObject(0).getJSONArray("echo").getString(0));
        String body = bodies.poll();
        // The body is form-encoded in this order: rpc, method, then params as URL-encoded JSON.
        assertTrue(body, body.startsWith("rpc=coreRPC&method=changeSafecode&params=%5B%22"));
    }

    @Test
    public void sendsABatch() throws Exception {
        BlockingQueue<JSONArray> results = new ArrayBlockingQueue<JSONArray>(1);
        // In batch form, each row is rekey, rpc, method and params, and "r1" names the result to
        // hand to the callback.
        AndroidUtils.call(new HttpClient(), url, null, new Object[][] { { "r1", "coreRPC", "m1", new Object[] { 1 } } }, "r1",
                into(results), null, 5000, 5000);
        assertNotNull(results.poll(10, TimeUnit.SECONDS));
        String body = URLDecoder.decode(bodies.poll(), "UTF-8");
        // After decoding, the batch appears as a JSON array under muti, with the chosen key under
        // mutiReturn.
        assertEquals("muti=[{\"rekey\":\"r1\",\"rpc\":\"coreRPC\",\"method\":\"m1\",\"params\":[1]}]&mutiReturn=r1", body);
    }

    @Test
    public void errorHandlerMayRetry() throws Exception {
        // Makes only the server's first reply invalid.
        failuresLeft.set(1);
        BlockingQueue<JSONArray> results = new ArrayBlockingQueue<JSONArray>(1);
        final BlockingQueue<Exception> errors = new ArrayBlockingQueue<Exception>(2);
        ErrorHandler retryOnce = new ErrorHandler() {
            @Override
            public void onError(Exception e, Context context, CT ct) {
                errors.add(e);
                // Reconnects only on the first error, so a second failure ends the call instead of
                // looping.
                if (errors.size() == 1) {
                    ct.reconnect();
                }
            }
        };
        AndroidUtils.call(new HttpClient(), url, null, "coreRPC", "m", new ArrayList(), into(results), retryOnce);
        assertNotNull(results.poll(10, TimeUnit.SECONDS));
        assertEquals(1, errors.size());
        // Two bodies are expected: the failed request and the retry.
        assertEquals(2, bodies.size());
        // an unreachable server goes to the handler too
        server.stop(0);
        // With the server stopped, the first attempt fails and the handler reconnects once. That
        // attempt fails too, so two errors arrive and no result.
        AndroidUtils.call(new HttpClient(), url, null, "coreRPC", "m", new ArrayList(), into(results), retryOnce, 2000, 2000);
        assertNotNull(errors.poll(10, TimeUnit.SECONDS));
        assertNotNull(errors.poll(10, TimeUnit.SECONDS));
        assertTrue(results.isEmpty());
    }

    @Test
    public void runsCommandsOnTheHandlerThread() {
        final List<Thread> ran = new ArrayList<Thread>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // Neither call acts at once; the assertion below shows that ran stays empty until the main
        // looper is idled.
        AndroidUtils.wait(null, dialog);
        AndroidUtils.execute(new Execution() {
            @Override
            public void execute() {
                ran.add(Thread.currentThread());
            }
        }, null);
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the command has run exactly once, on the main thread.
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread()), ran);
        assertTrue(dialog.isShowing());
        // wait gives the dialog the title 正在处理....
        assertEquals("正在处理...", shadowOf(dialog).getTitle());
        AndroidUtils.hide(dialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // getRId resolves the name tvLoad to the int under the given class's nested id class.
        assertEquals(7, AndroidUtils.getRId(R.class, "tvLoad"));
    }

    @Test
    public void readsPropertiesFromExternalStorage() throws Exception {
        // With storage unmounted, the read returns null.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(AndroidUtils.readPropFromSD(null));
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted but no file yet, the read also returns null.
        assertNull(AndroidUtils.readPropFromSD(null));
        // The file is read from pcm/config.properties under the external storage root.
        File dir = new File(Environment.getExternalStorageDirectory(), "pcm");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "config.properties"));
        out.write("server=127.0.0.1\nname=交易\n".getBytes("UTF-8"));
        out.close();
        Properties p = AndroidUtils.readPropFromSD(null);
        // The non-ASCII value comes back intact, so the file must be decoded as UTF-8.
        assertEquals("交易", p.getProperty("name"));
    }
}
