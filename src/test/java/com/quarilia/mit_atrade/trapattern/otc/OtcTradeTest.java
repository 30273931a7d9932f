package com.quarilia.mit_atrade.trapattern.otc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.market.AtyMarket;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyFragmentTransaction;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.trapattern.commodity.trade.AtyFragmentTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The OTC trade screen opens from the bottom menu's popup ("挂牌交易") of a non-OTC trade screen once the OTC
 * record has an account: the app log-in from "现货交易" (OTC market), then the JQ pattern (popup "竞价交易" on the
 * market screen, JQ log-in), whose trade screen's popup opens the OTC screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OtcTradeTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Taps the bottom menu's item with this title (the tab strips carry the same titles). */
    private static void tapBottom(AppHost host, String title) {
        View v = find(host.current().getWindow().getDecorView(), title);
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        assertNotNull("bottom menu " + title, v);
        v.performClick();
        host.pump(300);
    }

    private static View find(View v, String title) {
        if (v instanceof TextView && v.getId() != View.NO_ID && title.equals(String.valueOf(((TextView) v).getText()))
                && "bottom_menu_template_text_id".equals(v.getResources().getResourceEntryName(v.getId()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), title);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Home "现货交易", the app log-in when asked, then the market screen. */
    private static void openMarket(AppHost host, String account, String pwd) {
        assertTrue("home", host.waitFor(() -> host.current() instanceof AtyMain && host.find("现货交易") != null, 20000));
        host.tap("现货交易");
        if (host.waitFor(() -> host.find("trade_edit_login_account") != null, 3000)) {
            host.type("trade_edit_login_account", account);
            host.type("trade_edit_login_pswd", pwd);
            host.tap("trade_btn_login");
            assertTrue("logged in", host.waitFor(() -> host.current() instanceof AtyMain, 10000));
            host.tap("现货交易");
        }
        assertTrue("market", host.waitFor(() -> host.current() instanceof AtyMarket, 10000));
    }

    /** The pattern log-in (AtyLogin) with the check code drawn on its image (read as the user reads it). */
    private void patternLogin() throws ReflectiveOperationException {
        assertTrue("pattern log-in", host.waitFor(() -> host.current() instanceof AtyLogin, 10000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.type("trade_edit_login_check_code", drawnCode(host.current()));
        host.tap("trade_btn_login");
        assertTrue("back home", host.waitFor(() -> host.current() instanceof AtyMain, 10000));
    }

    private String drawnCode(Activity login) throws ReflectiveOperationException {
        Field sid = AtyLogin.class.getDeclaredField("sessionId");
        sid.setAccessible(true);
        Field server = AppHost.class.getDeclaredField("server");
        server.setAccessible(true);
        Object srv = server.get(host);
        Field store = srv.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object st = store.get(srv);
        Field codes = st.getClass().getDeclaredField("codes");
        codes.setAccessible(true);
        return String.valueOf(((Map<?, ?>) codes.get(st)).get(sid.get(login)));
    }

    @Test
    public void otcScreenFromPatternPopupShowsWaresAndOwnPositions() throws Exception {
        // The app log-in from "现货交易" fills the OTC record (the market screen's pattern).
        openMarket(host, "100001", "123456");
        tapBottom(host, "行情");
        host.tap("竞价交易");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyQuotation, 10000));
        tapBottom(host, "交易");
        patternLogin();

        openMarket(host, "100001", "123456");
        tapBottom(host, "行情");
        host.tap("竞价交易");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyQuotation, 10000));
        tapBottom(host, "交易");
        assertTrue("JQ trade screen", host.waitFor(() -> host.current() instanceof AtyFragmentTransaction, 10000));
        tapBottom(host, "交易");
        host.tap("挂牌交易");
        assertTrue("OTC trade screen", host.waitFor(() -> host.current() instanceof OtcAtyFragmentTransaction, 10000));

        host.tap("开平仓委托");
        assertTrue("wares (MTOTC1020) and buyable quantity (MTOTC1010)",
                host.waitFor(() -> host.find("大米") != null && host.screen().contains("可买数量："), 10000));
        host.tap("我的交易");
        assertTrue("own positions (MTOTC1013)", host.waitFor(() -> host.find("茶叶") != null, 10000));
        assertNotNull(host.find("1002"));
    }
}
