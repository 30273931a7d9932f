/*
 * Drives the running app through Robolectric to check the warehouse receipt flow end to end.
 * AppHost starts the app, and setUp waits for AtyMain. tapReceipts scrolls the home grid's 仓单查询
 * cell into view before tapping it. The first tap meets a login form. After login, the same tap
 * opens WarehouseListActivity, whose rbtn_latest and rbtn_all buttons filter the list. Tapping a
 * receipt opens WareHouseDetailActivity, which shows readings and a camera count.
 */
package com.quarilia.mit_atrade.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.kjds.n01.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Warehouse receipts (仓单查询, home grid), as 100001, who holds WR0001 (一号仓库, 2 cameras) and WR0002. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {
    /**
     * Started in setUp and stopped in tearDown for each test.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // The long wait covers app startup, and the test fails here if the main activity never
        // appears.
        assertTrue("AtyMain opens", host.waitFor(() -> host.current() instanceof AtyMain, 20000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The home page scrolled to the grid's 仓单查询, as a finger would, then tapped. */
    private void tapReceipts() {
        // The grid may fill its cells after the activity shows, so the lookup is retried until the
        // cell exists. Otherwise the lookup below could return null.
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain
                && text(host.current().findViewById(R.id.gv_menu_list), "仓单查询") != null, 10000));
        View v = text(host.current().findViewById(R.id.gv_menu_list), "仓单查询");
        // Asking the cell to bring its own bounds on screen, with immediate set to true, scrolls
        // the grid so the tap lands on a visible cell.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        // Lets the scroll settle before the tap looks up the view.
        host.pump(300);
        assertTrue(host.tap("仓单查询"));
    }

    /**
     * Searches depth-first from v for the first TextView whose text equals the string exactly. It
     * returns null when nothing matches, and also when v itself is null, since neither instanceof
     * check passes.
     */
    private static View text(View v, String text) {
        // contentEquals compares character content, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void receiptsListAndDetail() {
        tapReceipts();
        // Before login, the receipt entry shows the login form instead of the list.
        assertTrue("login asked", host.waitFor(() -> host.find("trade_btn_login") != null, 5000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.tap("trade_btn_login");
        // The home page showing 資金管理 is taken as the sign that login finished and the session is
        // ready.
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain && host.find("资金管理") != null, 10000));
        tapReceipts();
        assertTrue("list", host.waitFor(() -> host.current() instanceof WarehouseListActivity, 5000));
        assertTrue("opens on 最新", ((WarehouseListActivity) host.current()).mRbtnLatest.isChecked());
        // The list loads asynchronously, so this waits until the first receipt's text appears.
        assertTrue(host.waitFor(() -> host.find("0001") != null, 10000));
        int[] at = new int[2];
        host.find("lv_content").getLocationOnScreen(at);
        // Drags 580 pixels down from just inside the list's top edge, a pull gesture. The pump
        // then lets the refresh finish before the list is checked.
        host.drag(at[0] + 100, at[1] + 20, at[0] + 100, at[1] + 600);
        host.pump(3000);
        // After the refresh the latest filter still holds, so only the first receipt shows.
        assertTrue("a pull refreshes 最新", host.find("0001") != null && host.find("0002") == null);
        host.tap("rbtn_all");
        assertTrue("all receipts", host.waitFor(() -> host.find("0001") != null && host.find("0002") != null, 10000));
        assertTrue(host.find("二号仓库") != null);
        // Receipt 0003 must never be listed for this account.
        assertNull("not another user's", host.find("0003"));
        host.tap("rbtn_latest");
        // Switching back to latest drops the second receipt again.
        assertTrue("recent: not the November receipt", host.waitFor(() -> host.find("0002") == null, 10000));
        host.tap("rbtn_all");
        assertTrue(host.waitFor(() -> host.find("0001") != null, 10000));

        host.tap("0001");
        // Tapping a row opens the detail screen.
        assertTrue("detail", host.waitFor(() -> host.current() instanceof WareHouseDetailActivity, 5000));
        assertTrue("humidity", host.waitFor(() -> host.find("湿度") != null && host.find("温度") != null, 10000));
        // tv_count holds the camera count as text, so it is compared as a string.
        assertTrue("cameras of 一号仓库", host.waitFor(() -> "2".equals(
                ((TextView) host.current().findViewById(R.id.tv_count)).getText().toString()), 5000));
        // No camera device answers here, so the camera login fails and a toast reports it.
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        assertTrue("no device answers", host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith("摄像头登录失败"), 5000));
        // The full toast text, suffix included, is pinned exactly.
        assertEquals("摄像头登录失败7", ShadowToast.getTextOfLatestToast());
    }
}
