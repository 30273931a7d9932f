/*
 * Drives the running app through an AppHost, tapping, typing and querying views by shown text or
 * view name, to log in from the Mine tab. Before each test the host starts, the main screen must
 * show iv_quit within 20 s, and that view is tapped; afterwards the host stops. logIn is shared
 * with other tests that need a logged-in user, while the test walks an empty, a wrong and the
 * right password.
 */
package com.quarilia.mit_atrade.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.kjds.n01.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in from the Mine tab: a wrong password is refused, the right one shows the account and its balance. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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

    /** Logs in from the Mine tab; returns after the Mine tab shows the account. */
    static void logIn(AppHost host, String account, String pwd) {
        host.tap("我的");
        // tap reports whether it found a view; the link text is only there while logged out.
        assertTrue(host.tap("登录/"));
        assertTrue(host.waitFor(() -> host.current() instanceof LoginActivity, 5000));
        host.type("trade_edit_login_account", account);
        host.type("trade_edit_login_pswd", pwd);
        host.tap("登录");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 10000));
        host.tap("我的");
        // Returns only once the account shows on the Mine tab, so callers can count on the login
        // being complete.
        assertTrue(host.waitFor(() -> host.find(account) != null, 10000));
    }

    /** Scrolls the view's ScrollView so that the view shows, as a finger would, and taps it. */
    static void scrollAndTap(AppHost host, int id) {
        // The view needs a ScrollView ancestor. top sums the offsets of the view and its parents
        // below p, the ScrollView's child; adding p's top gives the view's place in the content,
        // e.g. 50 + 900 = 950, and scrolling to 750 leaves it 200 px below the top.
        View v = host.current().findViewById(id);
        int top = 0;
        View p = v;
        while (!(p.getParent() instanceof ScrollView)) {
            top += p.getTop();
            p = (View) p.getParent();
        }
        ((ScrollView) p.getParent()).scrollTo(0, top + p.getTop() - 200);
        // Pumps so the scroll settles before the click, and again so the click's effects run.
        host.pump(200);
        assertTrue(v.performClick());
        host.pump(500);
    }

    @Test
    public void wrongPasswordRefusedRightOneShowsAccountAndBalance() {
        host.tap("我的");
        assertNotNull("not logged in: login link", host.find("登录/"));
        assertNotNull(host.find("立即开户"));
        assertEquals("----", ((TextView) host.find("tv_my_balance")).getText().toString());

        host.tap("登录/");
        assertTrue(host.waitFor(() -> host.current() instanceof LoginActivity, 5000));
        host.type("trade_edit_login_account", "100001");
        host.tap("登录");
        // With no password the refusal toast is already shown right after the tap.
        assertEquals("账号或密码输入不完整！", ShadowToast.getTextOfLatestToast());
        host.type("trade_edit_login_pswd", "111111");
        host.tap("登录");
        // The wrong password's refusal arrives from the server, hence the wait, and the login
        // screen stays.
        assertTrue(host.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(host.current() instanceof LoginActivity);

        host.type("trade_edit_login_pswd", "123456");
        host.tap("登录");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 10000));
        host.tap("我的");
        assertTrue(host.waitFor(() -> host.find("100001") != null, 10000));
        assertEquals("logout shown", View.VISIBLE, host.current().findViewById(R.id.tv_logout).getVisibility());
        TextView balance = host.current().findViewById(R.id.tv_my_balance);
        // The balance must turn into digits and dots within 10 s; a failure prints the screen
        // dump.
        assertTrue("balance: " + balance.getText() + "\n" + host.screen(),
                host.waitFor(() -> balance.getText().toString().matches("[0-9.]+"), 10000));
    }
}
