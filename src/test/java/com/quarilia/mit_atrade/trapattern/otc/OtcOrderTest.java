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
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.trapattern.commodity.trade.AtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyFragmentTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * C2: on the OTC trade screen (reached as in OtcTradeTest) a limit order placed on "开平仓委托" is taken by the
 * server; an order beyond the buyable quantity is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class OtcOrderTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void tapBottom(String title) {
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

    /** Home "现货交易" (the app log-in when asked), then the JQ quotation's trade tab. */
    private void openJq() {
        assertTrue("home", host.waitFor(() -> host.current() instanceof AtyMain && host.find("现货交易") != null, 20000));
        host.tap("现货交易");
        if (host.waitFor(() -> host.find("trade_edit_login_account") != null, 3000)) {
            host.type("trade_edit_login_account", "100001");
            host.type("trade_edit_login_pswd", "123456");
            host.tap("trade_btn_login");
            assertTrue("logged in", host.waitFor(() -> host.current() instanceof AtyMain, 10000));
            host.tap("现货交易");
        }
        assertTrue("market", host.waitFor(() -> host.current() instanceof AtyMarket, 10000));
        tapBottom("行情");
        host.tap("竞价交易");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyQuotation, 10000));
        tapBottom("交易");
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
    public void limitOrderPlacedOrderBeyondFundsRefused() throws Exception {
        openJq();
        assertTrue("pattern log-in", host.waitFor(() -> host.current() instanceof AtyLogin, 10000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.type("trade_edit_login_check_code", drawnCode(host.current()));
        host.tap("trade_btn_login");
        assertTrue("back home", host.waitFor(() -> host.current() instanceof AtyMain, 10000));
        openJq();
        assertTrue("JQ trade screen", host.waitFor(() -> host.current() instanceof AtyFragmentTransaction, 10000));
        tapBottom("交易");
        host.tap("挂牌交易");
        assertTrue("OTC trade screen", host.waitFor(() -> host.current() instanceof OtcAtyFragmentTransaction, 10000));

        host.tap("开平仓委托");
        assertTrue("wares and buyable quantity",
                host.waitFor(() -> host.find("大米") != null && host.screen().matches("(?s).*可买数量：\\d+.*"), 10000));
        // Beyond funds: more than the buyable quantity is refused.
        host.tap("otc_trade_btn_market_or_limit_price");
        host.type("otc_trade_edit_price_input", "4.69");
        host.type("otc_trade_edit_num_input", "99999999");
        host.tap("otc_trade_btn_order");
        host.pump(500);
        assertTrue("refused", host.screen().contains("输入数量大于最大可买量"));

        host.type("otc_trade_edit_num_input", "2");
        host.tap("otc_trade_btn_order");
        assertTrue("confirm", host.waitFor(() -> host.find("下单信息确认") != null, 5000));
        host.tap("确定");
        assertTrue("placed", host.waitFor(() -> host.screen().contains("委托成功"), 10000));
    }
}
