package com.quarilia.mit_atrade.trapattern.jq;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.commodity.trade.AtyFragmentTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The JQ pattern: its own log-in (AtyLogin, MT1003: check code required, wrong password refused) reached from the
 * bottom menu's popup, then its trade screen with the revoke tab answered by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JqTradeTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        assertTrue(host.waitFor(() -> host.find("现货交易") != null, 20000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The tab of the bottom menu with this title (the trade pages hold tabs of the same names). */
    private void tapMenu(String title) {
        View menu = host.find("bottom_menu_button_group_id");
        View v = find(menu != null ? menu : host.current().getWindow().getDecorView(), TextView.class, title);
        while (!v.hasOnClickListeners() && !v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.pump(500);
    }

    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(String.valueOf(((TextView) v).getText()).trim()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private void appLogin(String pwd) {
        host.tap("现货交易");
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", pwd);
        host.tap("trade_btn_login");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 10000));
    }

    /** 现货交易 → the market → the 行情 tab's popup → 竞价交易 (JQ) → the quotation page. */
    private void toJqQuotation() {
        host.tap("现货交易");
        assertTrue(host.waitFor(() -> host.find("交易") != null && !(host.current() instanceof AtyMain), 10000));
        tapMenu("行情");
        // the popup offers 竞价交易 while the market is not yet in JQ; once in JQ the tab shows its quotation
        if (host.find("竞价交易") != null) {
            host.tap("竞价交易");
        }
        assertTrue(host.waitFor(() -> host.current() instanceof AtyQuotation, 10000));
    }

    private void jqLogin(String pwd, String code) {
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", pwd);
        host.type("trade_edit_login_check_code", code);
        host.tap("trade_btn_login");
        host.pump(1500);
    }

    @Test
    public void jqLoginThenTradeScreen() {
        appLogin("123456");
        toJqQuotation();
        tapMenu("交易");
        assertTrue("no JQ account yet: its log-in opens", host.waitFor(() -> host.current() instanceof AtyLogin, 10000));

        jqLogin("123456", "");
        assertTrue(host.current() instanceof AtyLogin);
        assertTrue("请输入验证码！".equals(ShadowToast.getTextOfLatestToast()));
        jqLogin("654321", "1234");
        assertTrue(host.current() instanceof AtyLogin);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("密码错误"));
        jqLogin("123456", "1234");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 10000));

        // now in JQ: the home reads the JQ record, which holds no app log-in yet
        appLogin("123456");
        toJqQuotation();
        tapMenu("交易");
        assertTrue("with the JQ account the trade screen opens",
                host.waitFor(() -> host.current() instanceof AtyFragmentTransaction, 10000));
        for (String tab : new String[] {"买入", "卖出", "撤单", "持仓", "成交"}) {
            assertNotNull(tab, host.find(tab));
        }
        host.tap("撤单");
        assertTrue("the revoke tab's query (TFS2007) is answered with the JQ session",
                host.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNotNull(host.find("确认撤单"));
    }
}
