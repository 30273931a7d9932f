/*
 * Drives the app under Robolectric through the receiving-address flow. It logs in from the home
 * grid, opens address management from the 我的 tab and checks that no address exists yet. It then
 * has an incomplete form refused, fills one in with the region picker and saves it as the default.
 * Last it edits the phone number and checks that the default mark remains. Every step waits on the
 * host for the expected screen or text before it acts.
 */
package com.quarilia.mit_atrade.trapattern.sale;

import static com.quarilia.mit_atrade.trapattern.sale.SaleTradeTest.tapShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.sale.trade.pickup.SaleAtyAddReceiveAdr;
import com.quarilia.mit_atrade.trapattern.sale.trade.pickup.SaleAtyReceiveAdr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 地址管理 from 我的: add a receiving address, see it listed, edit it and it stays default; an incomplete one is refused. */
@RunWith(RobolectricTestRunner.class)
public class SaleReceiveAdrTest {
    /**
     * Created in setUp and stopped in tearDown, so each test starts from a new app start.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Looked up on whatever activity is current at each call, so the result only means something
     * after the host has waited for SaleAtyReceiveAdr.
     */
    private ListView addressList() {
        return host.current().findViewById(R.id.lv_receive_adr);
    }

    @Test
    public void addAddressThenSeeItListedAndIncompleteRefused() {
        tapShown(host, "现货交易");
        // The login form comes first; the seeded account and password get through it and lead back
        // to AtyMain.
        assertTrue(host.waitFor(() -> host.find("trade_edit_login_account") != null, 8000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.tap("trade_btn_login");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 10000));
        tapShown(host, "我的");
        // The row is tapped only once reveal has produced it.
        assertTrue(host.waitFor(() -> host.reveal("rl_address_manage") != null, 5000));
        tapShown(host, "rl_address_manage");
        assertTrue(host.waitFor(() -> host.current() instanceof SaleAtyReceiveAdr, 8000));
        // The || short-circuits: either the empty hint shows within 8 s, or after that wait the
        // list must hold no rows.
        assertTrue("none yet", host.waitFor(() -> host.screen().contains("暂无"), 8000)
                || addressList().getCount() == 0);

        tapShown(host, "btn_add_new_receive_adr");
        assertTrue(host.waitFor(() -> host.current() instanceof SaleAtyAddReceiveAdr, 8000));
        host.type("edit_recv_name", "张三");
        host.tap("btn_add_receive_adr");
        // Only the name is filled, so saving is refused with the incomplete-information message,
        // which is checked at once with no wait.
        assertTrue(host.screen().contains("填写信息不完整"));

        host.type("edit_recv_tel", "13800000000");
        // Opening the picker and confirming it straight away keeps its starting selection.
        tapShown(host, "tv_recv_address_main");
        tapShown(host, "sure_btn");
        // the picker starts on one entry's province, city and district
        assertEquals("北京市市辖区东城区", ((TextView) host.find("tv_recv_address_main")).getText().toString());
        // a finger drags the provinces up three rows (to 山东省): cities and districts follow it
        tapShown(host, "tv_recv_address_main");
        // The first child of the citypicker group is the province wheel, and the touches go to it
        // directly rather than through a tap.
        View provinces = ((android.view.ViewGroup) host.find("citypicker")).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // DOWN, MOVE and UP share one down time; the finger moves from y 150 to y 54, which is 96
        // pixels up, over 300 ms.
        provinces.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 150, 0));
        provinces.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 10, 150 - 3 * 32, 0));
        provinces.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 10, 150 - 3 * 32, 0));
        // Pumping 500 ms lets the wheel settle, and the city and district wheels follow it before
        // sure_btn reads the choice.
        host.pump(500);
        tapShown(host, "sure_btn");
        assertEquals("山东省青岛市市北区", ((TextView) host.find("tv_recv_address_main")).getText().toString());
        host.type("edit_recv_address_detail", "人民路1号");
        host.tap("tbtn_set_default_receive_adr");
        host.tap("btn_add_receive_adr");
        // Success shows as a view carrying this text, so it is found with find rather than through
        // the screen text.
        assertTrue(host.waitFor(() -> host.find("操作成功") != null, 8000));
        tapShown(host, "确定");
        // If the list has not come back with exactly one row within 10 s, the failure message is
        // the screen text.
        assertTrue(host.screen(), host.waitFor(() -> host.current() instanceof SaleAtyReceiveAdr
                && addressList().getCount() == 1, 10000));
        assertTrue(host.waitFor(() -> host.find("张三") != null, 5000));
        assertTrue(host.screen().contains("人民路1号"));
        assertEquals(1, addressList().getCount());
        // an edit keeps the default
        tapShown(host, "tv_edit_recv_adr");
        assertTrue(host.waitFor(() -> host.current() instanceof SaleAtyAddReceiveAdr, 8000));
        host.type("edit_recv_tel", "13811111111");
        host.tap("btn_add_receive_adr");
        tapShown(host, "确定");
        assertTrue(host.waitFor(() -> host.current() instanceof SaleAtyReceiveAdr && host.find("13811111111") != null, 10000));
        // The default mark has to survive the edit.
        assertTrue(host.screen().contains("默认收货地址"));
    }
}
