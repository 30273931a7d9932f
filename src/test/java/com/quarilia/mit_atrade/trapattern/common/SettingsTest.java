/*
 * Drives the settings pages through AppHost in one long test. It reads the traffic figures, resets
 * them, checks for updates and tries to make 自选行情 the start page. It then revisits the traffic
 * page to compare totals, and finally opens the hidden server switch on the about-us page and
 * tries two ports. The bytes helper turns the page's formatted figures back into numbers, so the
 * totals read before the reset can be compared with later ones. Each page is reached by going back
 * to AtySet, so the steps only work in this order.
 */
package com.quarilia.mit_atrade.trapattern.common;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet_AboutUs;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet_TrafficStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A6-A8: home 设置: version check (MO0024), 自选行情 refused without a watchlist, traffic statistics (the host's count, 清零), about us and its server switch (MT1006). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    /**
     * Assigned inside the test method rather than in a setup method, so tearDown relies on the
     * test having reached its first line.
     */
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    /** A traffic figure as the page shows it (B, K, M). */
    private long bytes(String id) {
        String t = String.valueOf(((TextView) host.find(id)).getText());
        // Drops the last character as the unit letter and scales the rest by it. For example,
        // "1.5K" gives 1.5 × 1024 = 1536, "2M" gives 2 × 1048576, and "300B" keeps 300. The cast
        // to long truncates, so "0.3K" gives 307.2 and then 307.
        return (long) (Double.parseDouble(t.substring(0, t.length() - 1)) * (t.endsWith("K") ? 1024 : t.endsWith("M") ? 1048576 : 1));
    }

    @Test
    public void settings() throws Exception {
        host = AppHost.start();
        // The home's 现货交易 entry marks that the app has finished starting, which is why this first
        // wait has the longest limit.
        assertTrue(host.waitFor(() -> host.find("现货交易") != null, 20000));
        assertTrue(host.tap("设置"));
        assertTrue(host.waitFor(() -> host.current() instanceof AtySet, 5000));
        host.tap("流量统计");
        assertTrue(host.waitFor(() -> host.current() instanceof AtySet_TrafficStatus, 5000));
        // Read before 清零 so that both later traffic visits have a figure to compare with.
        long received = bytes("tv_history_traffice");
        assertTrue("the bytes the app received, counted by the host: " + received, received > 0);
        host.tap("btn_reset_traffic");
        // Checks both the raw text and the parsed figure right after the reset. The history must
        // neither read 0KB nor drop below the figure taken before.
        assertTrue("清零 keeps the running total", !"0KB".equals(String.valueOf(((TextView) host.find("tv_history_traffice")).getText()))
                && bytes("tv_history_traffice") >= received);
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof AtySet, 5000));
        host.tap("检查更新");
        // The version reply comes as a toast, so the latest toast text is polled; String.valueOf
        // turns a missing toast into "null" instead of throwing.
        assertTrue("the version check answered: nothing newer", host.waitFor(() ->
                "已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));

        host.tap("默认启动页面");
        assertTrue(host.waitFor(() -> host.find("自选行情") != null, 5000));
        host.tap("自选行情");
        // With no watchlist entries the choice is refused by a dialog, and once it is dismissed
        // the start page still reads 所有行情.
        assertTrue("no watchlist yet: 自选行情 refused", host.waitFor(() -> host.find("请添加自选数据后，再次操作！！！") != null, 5000));
        host.tap("确定");
        assertTrue("所有行情".equals(String.valueOf(((TextView) host.find("tv_start_type")).getText())));

        host.tap("流量统计");
        assertTrue(host.waitFor(() -> host.current() instanceof AtySet_TrafficStatus, 5000));
        // The steps taken since the first read (version check, start-page dialog) must have pushed
        // the history figure above it.
        assertTrue("more requests, more bytes", bytes("tv_history_traffice") > received);
        // The current counter restarted at 清零 while the history kept counting, so it must be
        // strictly smaller.
        assertTrue("清零 counts again from 0", bytes("tv_current_traffic") < bytes("tv_history_traffice"));
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof AtySet, 5000));
        host.tap("关于我们");
        assertTrue(host.waitFor(() -> host.current() instanceof AtySet_AboutUs, 5000));
        // The server switch only opens after this many taps on the about-us icon.
        for (int i = 0; i < 9; i++) {
            host.tap("set_aboutus_icon");
        }
        assertTrue("nine taps on the icon open the server switch", host.waitFor(() -> host.find("服务器网络") != null, 5000));
        // The switch opens filled with the loopback address.
        assertTrue("127.0.0.1".equals(String.valueOf(((TextView) host.find("edtServerIP")).getText())));
        // The test expects nothing to listen on 18081, so the first connection test must fail
        // before 18080 is tried.
        host.type("edtServerPort", "18081");
        host.tap("测试连接");
        assertTrue("nothing listens there", host.waitFor(() -> "连接失败！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        host.type("edtServerPort", "18080");
        host.tap("测试连接");
        assertTrue("the server answers MT1006", host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("连接成功")
                && host.find("确定") != null, 10000));
    }
}
