package com.quarilia.mit_atrade.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.sale.SaleTradeTest;
import com.quarilia.mit_atrade.trapattern.xhbp.trade.XhbpAtyFragmentTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.TimerTask;

/** J24: once a minute the pages check the idle time; past the timeout a logged-in user's session is pinged (MT1000). */
@RunWith(RobolectricTestRunner.class)
public class SessionPingTest {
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

    /** The pages' shared minute check, as its timer holds it. */
    private static TimerTask minuteCheck() throws ReflectiveOperationException {
        Field f = BaseFragment.class.getDeclaredField("timerTask");
        f.setAccessible(true);
        return (TimerTask) f.get(null);
    }

    /** The minute comes round: the check runs on the timer's thread. */
    private void minutePasses() throws Exception {
        TimerTask check = minuteCheck();
        assertNotNull("the check is scheduled", check);
        Thread timer = new Thread(check);
        timer.start();
        timer.join();
        host.pump(1500);
    }

    /** How many MT1000 calls the app made (its HTTP client logs each request it sends). */
    private static long pings() {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("发起请求") && l.msg.contains("\"api\":\"MT1000\"")).count();
    }

    private static void idleFor(int minutes) {
        ATradeApp.patternRegistry.setTimestamp(System.currentTimeMillis() - minutes * 60000L);
    }

    @Test
    public void idleLoggedInSessionIsPinged() throws Exception {
        idleFor(31);
        minutePasses();
        assertEquals("nobody logged in: no ping", 0, pings());
        assertNull("the check ends after the timeout", minuteCheck());

        LoginTest.logIn(host, "100001", "123456");
        assertEquals("the login sets the timeout (minutes)", 30, ATradeApp.patternRegistry.getTimeout());
        idleFor(29);
        minutePasses();
        assertEquals("not idle long enough: no ping", 0, pings());
        assertNotNull("the check goes on", minuteCheck());

        idleFor(30);
        minutePasses();
        assertEquals(1, pings());
    }

    /** A screen opened over a trade screen keeps its minute check when the trade screen stops, and so does the
     *  trade screen when it comes back. */
    @Test
    public void checkFollowsTheScreenShown() throws Exception {
        SaleTradeTest.enterTrade(host, "现货报盘", XhbpAtyFragmentTransaction.class);
        SaleTradeTest.tapShown(host, "更多");
        SaleTradeTest.tapShown(host, "撤单查询");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyFragmentTransactionMore, 8000));
        assertNotNull("on the screen opened over it", minuteCheck());
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof XhbpAtyFragmentTransaction, 8000));
        assertNotNull("back on the trade screen", minuteCheck());
    }
}
