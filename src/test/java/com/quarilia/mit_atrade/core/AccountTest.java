/*
 * Closes the home dialog, logs in as account 100002, opens my stock, waits for its list to fill
 * and pulls it down to reload. The change-password page is then tried with a too-short new
 * password, a mismatched repeat and a wrong current password, each refused with its own toast,
 * before a correct change. Logging in again must then fail with the old password and succeed with
 * the new one.
 */
package com.quarilia.mit_atrade.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyChangePwd;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.AtyMyStock;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Mine menu once logged in: my stock, and a change of the login password that the next log in needs. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // Waits until AtyMain is up with the dialog's iv_quit view, then taps it so the dialog is
        // out of the way.
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain && host.find("iv_quit") != null, 20000));
        host.tap("iv_quit");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void myStockThenChangedPasswordIsTheOneThatLogsIn() {
        LoginTest.logIn(host, "100002", "654321");
        LoginTest.scrollAndTap(host, R.id.rl_my_stock);
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMyStock, 5000));
        ListView list = ((PullToRefreshListView) host.current().findViewById(R.id.listview_my_stock)).getRefreshableView();
        // On timeout the screen dump becomes the failure message.
        assertTrue(host.screen(), host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
        PullToRefreshListView pulled = host.current().findViewById(R.id.listview_my_stock);
        // A drag at x 360 from y 400 down to y 1000 pulls the list down; the wait then needs its
        // refresh to end.
        host.drag(360, 400, 360, 1000);
        assertTrue("a pull reloads the stock and closes its header", host.waitFor(() -> !pulled.isRefreshing(), 5000));
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 5000));

        // change of the login password: the new one is the one that logs in
        host.tap("我的");
        LoginTest.scrollAndTap(host, R.id.rl_reset_pwd);
        assertTrue(host.waitFor(() -> host.current() instanceof AtyChangePwd, 5000));
        host.type("trade_funds_change_pwd_edit_current", "654321");
        host.type("trade_funds_change_pwd_edit_new", "12345");
        host.type("trade_funds_change_pwd_edit_repeat", "12345");
        host.tap("确认修改");
        // The five-character new password is refused, and the toast is read right after the tap
        // without waiting, so the refusal is shown before tap returns.
        assertEquals("密码长度限制在6到15之间", ShadowToast.getTextOfLatestToast());
        host.type("trade_funds_change_pwd_edit_new", "777777");
        host.type("trade_funds_change_pwd_edit_repeat", "777778");
        host.tap("确认修改");
        assertEquals("新密码两次输入不一致", ShadowToast.getTextOfLatestToast());
        // Only the current and repeat fields are retyped; the new field still holds 777777, so the
        // check that fails is the wrong current password, whose toast comes later and is waited
        // for.
        host.type("trade_funds_change_pwd_edit_current", "000000");
        host.type("trade_funds_change_pwd_edit_repeat", "777777");
        host.tap("确认修改");
        assertTrue(host.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After that refusal the new-password field is empty, which is why all three fields are
        // typed again next.
        assertEquals("fields emptied", 0,
                ((android.widget.EditText) host.find("trade_funds_change_pwd_edit_new")).getText().length());
        host.type("trade_funds_change_pwd_edit_current", "654321");
        host.type("trade_funds_change_pwd_edit_new", "777777");
        host.type("trade_funds_change_pwd_edit_repeat", "777777");
        host.tap("确认修改");
        assertTrue(host.screen(), host.waitFor(() -> "修改密码成功,请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the success toast the page closes by itself.
        assertTrue(host.waitFor(() -> !(host.current() instanceof AtyChangePwd), 5000));

        host.tap("我的");
        // The change logs the account out, so the Mine tab shows a login entry again.
        assertTrue("logged out: " + host.screen(), host.waitFor(() -> host.reveal("登录/") != null, 10000));
        host.tap("登录/");
        assertTrue(host.waitFor(() -> host.current() instanceof LoginActivity, 5000));
        host.type("trade_edit_login_account", "100002");
        host.type("trade_edit_login_pswd", "654321");
        host.tap("登录");
        // The old password 654321 is now refused, and 777777 logs in.
        assertTrue(host.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        host.type("trade_edit_login_pswd", "777777");
        host.tap("登录");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 10000));
    }
}
