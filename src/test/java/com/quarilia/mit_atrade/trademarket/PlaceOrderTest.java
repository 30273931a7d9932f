/*
 * Walks from the trade-market tab to a ware's product page and checks the time-share line and
 * volume bars, the day K-line candles, and a drag that pans both charts together. It then logs in,
 * buys three units, and looks for the bought ware in my orders. Charts are checked by painting
 * them off screen with drawnPixels, which also saves each picture as a PNG, and drag feeds a
 * synthetic touch gesture. holds is static and package-visible so that MyOrderTest can use it to
 * look for a ware in the orders list.
 */
package com.quarilia.mit_atrade.trademarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.achartengine.MyGraphicalView;
import com.quarilia.mit_atrade.third.achartengine.chart.MyLineChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyRangeBarChart;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trademarket.activity.AtyPlaceOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Map;

/** Trade-market tab → a ware → the product page: quotes, charts, buy (log in first) → my orders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceOrderTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        assertTrue(host.waitFor(() -> host.find("交易市场") != null, 20000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Draws a chart view's own picture (a SurfaceView's surface is not part of the window) and counts coloured pixels. */
    static int drawnPixels(MyGraphicalView chart, String png) throws Exception {
        // The bitmap takes the view's laid-out size, so this must run after layout, because a zero
        // width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The test below counts white as grey, so only what onDraw paints in colour is counted.
        c.drawColor(Color.WHITE);
        // onDraw is looked up on MyGraphicalView and made accessible, so the non-public method
        // runs on this bitmap's canvas instead of the window.
        Method onDraw = MyGraphicalView.class.getDeclaredMethod("onDraw", Canvas.class);
        onDraw.setAccessible(true);
        onDraw.invoke(chart, c);
        // The file is written into the relative directory target, which must already exist or the
        // stream cannot open, and a file with the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File("target", png))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int n = 0;
        // Every second column and row is sampled, a quarter of the pixels: a 400 by 200 view gives
        // 200 × 100 = 20000 samples.
        for (int x = 0; x < b.getWidth(); x += 2) {
            for (int y = 0; y < b.getHeight(); y += 2) {
                int p = b.getPixel(x, y);
                // A pixel counts only if its colour channels differ, so white, black and every
                // shade of grey are skipped.
                if (Color.red(p) != Color.green(p) || Color.green(p) != Color.blue(p)) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Turns the checked exceptions of drawnPixels into an AssertionError so the check can run
     * inside the waitFor condition lambda.
     */
    private static int drawn(MyGraphicalView chart, String png) {
        try {
            return drawnPixels(chart, png);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sends one down event, five moves 20 ms apart and an up event at 120 ms, all along the view's
     * middle line. On a 400-wide view going from 120 to 320, the moves land at 160, 200, 240, 280
     * and 320, so the last move reaches the end point.
     */
    private static void drag(MyGraphicalView v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void wareOpensProductPageWithChartsAndBuyShowsInMyOrders() throws Exception {
        assertTrue(host.tap("交易市场"));
        assertTrue("ware list", host.waitFor(() -> host.find("大米") != null, 10000));
        assertTrue(host.tap("大米"));
        assertTrue(host.waitFor(() -> host.current() instanceof AtyPlaceOrder, 5000));
        AtyPlaceOrder page = (AtyPlaceOrder) host.current();
        MyGraphicalView price = page.findViewById(R.id.chart);
        MyGraphicalView volume = page.findViewById(R.id.chartNum);

        // time-sharing: the line and the volume bars from the series the quote socket sent
        assertTrue("time-share chart", host.waitFor(() -> price.mChart instanceof MyLineChart
                && price.dataList != null && price.dataList.size() > 10, 10000));
        // The thresholds of 100 and 20 count sampled pixels, so the full picture holds about four
        // times as many coloured ones.
        assertTrue("time line drawn", drawnPixels(price, "market-timeshare.png") > 100);
        assertTrue("volume drawn", drawnPixels(volume, "market-timeshare-volume.png") > 20);

        // day K-line: candles and volume bars; a drag pans the window of bars, both charts together
        assertTrue(host.tap("日K"));
        assertTrue("K-line chart", host.waitFor(() -> price.mChart instanceof MyRangeBarChart
                && price.dataList != null && price.dataList.size() > 10, 10000));
        // The candle check is polled until it passes, while the volume chart is checked only once
        // afterwards.
        assertTrue("candles drawn", host.waitFor(() -> drawn(price, "market-kline.png") > 100, 5000));
        assertTrue("volume bars drawn", drawnPixels(volume, "market-kline-volume.png") > 20);
        // This is the left edge of the price chart's x range before the drag, and the pan is
        // judged by this value changing.
        double before = price.renderer.getXAxisMin();
        // the finger drags again if a late reply of the quote socket has set the bars back
        assertTrue("pan moves the bars", host.waitFor(() -> {
            // Each poll of the condition drags right, from 30% to 80% of the chart's width.
            drag(price, price.getWidth() * 0.3f, price.getWidth() * 0.8f);
            return price.renderer.getXAxisMin() != before;
        }, 5000));
        // After the pan, both renderers must show the same left edge to within 1e-9.
        assertEquals("volume follows", price.renderer.getXAxisMin(), volume.renderer.getXAxisMin(), 1e-9);

        // buy: log in first, then the buy dialog places the order, and my orders shows it
        assertTrue(host.tap("btn_buy"));
        assertTrue("login asked", host.waitFor(() -> host.find("trade_btn_login") != null, 5000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.tap("trade_btn_login");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyPlaceOrder, 8000));
        // Lets the app run for a second after returning from log-in before buy is tapped again.
        host.pump(1000);
        assertTrue(host.tap("btn_buy"));
        assertTrue("buy dialog", host.waitFor(() -> host.find("edt_buy_count") != null, 5000));
        host.type("edt_buy_count", "3");
        host.tap("btn_submit");
        assertTrue("my orders opens", host.waitFor(() -> host.current() instanceof AtyMyOrder, 8000));
        // The ware id is compared as text, so a number or a string in the row's WARE_ID both
        // match.
        assertTrue("the bought ware is held", host.waitFor(() -> holds(host, "1001"), 8000));
    }

    /**
     * Returns false while the current screen has no lv_content view or its list has no adapter
     * yet, so it can be polled while a screen is still loading.
     */
    static boolean holds(AppHost host, String wareId) {
        ListView list = host.current().findViewById(R.id.lv_content) == null ? null
                : ((com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView)
                        host.current().findViewById(R.id.lv_content)).getRefreshableView();
        if (list == null || list.getAdapter() == null) {
            return false;
        }
        ListAdapter a = list.getAdapter();
        // Rows that are not maps are skipped by the instanceof check, and the first map whose
        // WARE_ID matches ends the scan.
        for (int i = 0; i < a.getCount(); i++) {
            Object row = a.getItem(i);
            if (row instanceof Map && wareId.equals(String.valueOf(((Map<?, ?>) row).get("WARE_ID")))) {
                return true;
            }
        }
        return false;
    }
}
