package com.quarilia.mit_atrade.trapattern.sale;

import static com.quarilia.mit_atrade.trapattern.sale.SaleTradeTest.tapShown;
import static org.junit.Assert.assertTrue;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.market.AtyMarket;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SALE pattern's own screens, from its 我的 page (sale.AtyMine). */
@RunWith(RobolectricTestRunner.class)
public class SalePatternTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // the app starts in SALE, as it does with singlepattern=true and patterntype=SALE
        ATradeApp.currentPattern = ATradePattern.EnumPattern.SALE;
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Logs in from the home grid's 现货交易 and opens the SALE 我的 page. */
    static void enterMine(AppHost host) {
        assertTrue(host.waitFor(() -> host.find("现货交易") != null, 20000));
        tapShown(host, "现货交易");
        assertTrue(host.waitFor(() -> host.find("trade_edit_login_account") != null, 8000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.tap("trade_btn_login");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 10000));
        tapShown(host, "现货交易");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMarket, 10000));
        tapShown(host, "我的");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMine, 10000));
    }

    /** Opens a menu item of the 我的 page. */
    static void openItem(AppHost host, String item) {
        assertTrue(item, host.tap(item));
        assertTrue(host.waitFor(() -> host.current() instanceof AtyFragmentTransactionMore, 8000));
    }

    @Test
    public void accountFundsThenStockCheckListsHoldings() {
        enterMine(host);
        assertTrue(host.screen(), host.waitFor(() -> host.screen().contains("交易账号 100001")
                && host.screen().contains("1000000.00"), 8000));
        openItem(host, "盘存查询");
        assertTrue(host.screen(), host.waitFor(() -> host.screen().contains("大米") && host.screen().contains("200"), 8000));
    }
}
