/*
 * Exercises the SALE pattern's 我的 page screens on a Robolectric AppHost: account funds and stock
 * check, a subscription and its revoke, a pre-order traced through the deal, distribution,
 * transfer and funds queries, and a pick-up with person management and the history date wheel.
 * setUp sets the static ATradeApp.currentPattern to SALE before AppHost.start. enterMine logs in
 * through 现货交易 and reaches AtyMine, and openItem taps a menu item and waits for a new
 * AtyFragmentTransactionMore; tests chain these with host.back loops that unwind to a known
 * activity. Row checks go through SaleTradeTest.queryRows, whose items are Maps read by key.
 */
package com.quarilia.mit_atrade.trapattern.sale;

import static com.quarilia.mit_atrade.trapattern.sale.SaleTradeTest.queryRows;
import static com.quarilia.mit_atrade.trapattern.sale.SaleTradeTest.tapShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.AtyMarket;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.sale.trade.pickup.SaleAtyPickUpApplyDetails;
import com.quarilia.mit_atrade.trapattern.sale.trade.pickup.SaleAtyPickUpPerson;
import com.quarilia.mit_atrade.trapattern.sale.trade.pickup.SaleAtyTodayPickUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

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
        // The first wait is the longest, 20 seconds, since it covers the app's start.
        assertTrue(host.waitFor(() -> host.find("现货交易") != null, 20000));
        tapShown(host, "现货交易");
        assertTrue(host.waitFor(() -> host.find("trade_edit_login_account") != null, 8000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.tap("trade_btn_login");
        // Logging in lands back on the home activity, so 现货交易 is tapped a second time to reach the
        // market.
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 10000));
        tapShown(host, "现货交易");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMarket, 10000));
        // The market's 我的 tab opens AtyMine, the page every openItem call starts from.
        tapShown(host, "我的");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMine, 10000));
    }

    /** Opens a menu item of the 我的 page. */
    static void openItem(AppHost host, String item) {
        // The current activity is kept so the wait can tell a newly opened screen from the 我的
        // page.
        Activity mine = host.current();
        assertTrue(item, host.tap(item));
        assertTrue(host.waitFor(() -> host.current() != mine && host.current() instanceof AtyFragmentTransactionMore, 8000));
    }

    /** Waits for a text on the screen (the screen's text is the failure message). */
    private void see(String text) {
        assertTrue(host.screen(), host.waitFor(() -> host.screen().contains(text), 8000));
    }

    @Test
    public void accountFundsThenStockCheckListsHoldings() {
        enterMine(host);
        // The account and the unhidden balance must both show before the eye toggle is tapped.
        assertTrue(host.screen(), host.waitFor(() -> host.screen().contains("交易账号 100001")
                && host.screen().contains("1000000.00"), 8000));
        host.tap("iv_eye_status"); // hides the figures, and a refresh on return keeps them hidden
        openItem(host, "盘存查询");
        assertTrue(host.screen(), host.waitFor(() -> host.screen().contains("大米") && host.screen().contains("200"), 8000));
        // Backs out one screen at a time until AtyMine is on top; the loop has no limit, so the
        // page must be on the back stack.
        while (!(host.current() instanceof AtyMine)) {
            host.back();
        }
        TextView available = host.current().findViewById(R.id.tv_available_blance);
        // The wait must time out: for 3 seconds the balance never reads 1000000.00, so the hidden
        // state held through the refresh.
        assertFalse(host.waitFor(() -> "1000000.00".equals(available.getText().toString()), 3000));
    }

    @Test
    public void subscribeThenSeeAndRevokeInSubscriptionQuery() {
        // The revoke reads the OTC record, which is SALE's own under singlepattern=true; with the shipped
        // multi-pattern setting the two are apart, so that record is logged in first, from OTC.
        ATradeApp.currentPattern = ATradePattern.EnumPattern.OTC;
        // enterTrade logs the OTC record in on the way to the SALE trade screen; the pattern is
        // then set back to SALE for the rest of the test.
        SaleTradeTest.enterTrade(host, "现货交易", com.quarilia.mit_atrade.trapattern.sale.trade.SaleAtyFragmentTransaction.class);
        ATradeApp.currentPattern = ATradePattern.EnumPattern.SALE;
        // Unwinds to home so enterMine can start from the 现货交易 grid.
        while (!(host.current() instanceof AtyMain)) {
            host.back();
        }
        enterMine(host);
        openItem(host, "货物认购");
        see("大米");
        host.tap("大米");
        assertTrue(host.type("请输入认购数量", "7"));
        host.tap("确定");
        see("认购成功");
        host.tap("确定");
        host.back();
        openItem(host, "认购查询");
        // queryRows is null until the query screen's list is built, so the null check comes first
        // and the wait keeps polling.
        assertTrue(host.screen(), host.waitFor(() -> queryRows(host) != null && queryRows(host).getCount() == 1, 8000));
        Map<?, ?> row = (Map<?, ?>) queryRows(host).getItem(0);
        assertEquals("7", String.valueOf(row.get("NUM")));
        assertEquals("4.68", String.valueOf(row.get("PRICE"))); // the lower limit of 5.20
        host.tap("大米");
        see("撤销本次团购？");
        host.tap("确定");
        see("撤单成功");
        // Read straight after the success text, so the revoked row must already be gone from the
        // list.
        assertEquals(0, queryRows(host).getCount());
    }

    @Test
    public void preOrderSavedThenSentShowsInDealQueriesAndFunds() {
        enterMine(host);
        openItem(host, "预约提货");
        see("可买数量"); // the ware's info has come (it fills the price field)
        host.type("trade_edit_price_input", "5.70");
        host.type("trade_edit_num_input", "3");
        host.tap("trade_btn_order");
        // The first 确定 saves the order unsent (未发送); tv_b_s_float then sends it, after which it
        // shows 已发送.
        host.tap("确定");
        see("未发送");
        host.tap("tv_b_s_float");
        host.tap("确定");
        see("已发送");
        host.back();
        openItem(host, "现货历史成交查询");
        assertTrue(host.screen(), host.waitFor(() -> queryRows(host) != null && queryRows(host).getCount() == 1, 8000));
        assertEquals("3", String.valueOf(((Map<?, ?>) queryRows(host).getItem(0)).get("NUM")));
        // The history screen is kept so the wait can tell that 当日成交, from the overflow menu,
        // opened a different activity.
        Activity history = host.current();
        host.tap("trade_more_ibtn_more");
        host.tap("当日成交");
        assertTrue(host.screen(), host.waitFor(() -> host.current() != history && queryRows(host) != null
                && queryRows(host).getCount() == 1, 8000));
        see("大米");
        while (!(host.current() instanceof AtyMine)) {
            host.back();
        }
        // the filled order is distributed and transferred, and its money leaves the funds
        for (String query : new String[] {"现货配货", "现货已过户查询"}) {
            // Each query opens from AtyMine, must list exactly the one filled order, and backs out
            // to AtyMine again.
            openItem(host, query);
            assertTrue(query, host.waitFor(() -> queryRows(host) != null && queryRows(host).getCount() == 1, 8000));
            see("大米");
            host.back();
        }
        openItem(host, "资金流水");
        see("可用资金");
        see("最新市值");
        // After the deal the balance must no longer read the starting 1,000,000.00; the check
        // needs label and figure on consecutive lines of the dump.
        assertTrue(host.screen(), !host.screen().contains("可用资金\n1,000,000.00"));
    }

    @Test
    public void pickUpPartOfHoldingByNormsForDefaultPersonThenTodayAndHistory() {
        enterMine(host);
        openItem(host, "我的提货");
        host.tap("提货人管理");
        assertTrue(host.waitFor(() -> host.current() instanceof SaleAtyPickUpPerson, 8000));
        host.tap("btn_add_new_pick_up_person");
        host.type("edit_pick_up_person_name", "李四");
        host.type("edit_pick_up_person_mobile", "13900000000");
        host.type("edit_pick_up_person_id", "110101199001011234");
        // The person is saved as default, which the apply details screen later preselects.
        host.tap("tbtn_set_default_pick_up_person");
        host.tap("btn_add_pick_up_person");
        see("操作成功");
        host.tap("确定");
        see("默认提货人");
        host.tap("编辑");
        host.type("edit_pick_up_person_mobile", "13911111111");
        // the phone locks and wakes: the screen pauses and resumes, and the typed number stays
        Activity edit = host.current();
        // Instrumentation drives onPause and onResume on the same activity instance, without
        // recreating it.
        new Instrumentation().callActivityOnPause(edit);
        new Instrumentation().callActivityOnResume(edit);
        assertTrue(host.screen().contains("13911111111"));
        host.tap("btn_add_pick_up_person");
        see("操作成功");
        host.tap("确定");
        see("13911111111");
        assertTrue("the edited person stays default", host.screen().contains("默认提货人"));
        // Unwinds to the pick-up menu page, which is an AtyFragmentTransactionMore.
        while (!(host.current() instanceof AtyFragmentTransactionMore)) {
            host.back();
        }
        host.tap("提货申请");
        // The holding starts at 50 available; applying for 3 below leaves 47.
        see("可提货量：50");
        host.tap("btn_pick_up");
        assertTrue(host.waitFor(() -> host.current() instanceof SaleAtyPickUpApplyDetails, 8000));
        see("李四"); // the default person is preselected
        host.tap("收货地址"); // an address pick-up needs norms too
        host.tap("btn_pick_up_apply");
        // Applying with no norms chosen is refused with this prompt.
        see("请选择规格");
        // Switches back to the 提货人 option before choosing norms.
        host.tap("提货人");
        host.tap("选择规格");
        see("10千克装");
        host.type("et_num", "."); // a lone point is no quantity yet
        host.type("et_num", "3");
        see("提货数量：3");
        host.tap("确定");
        // The chosen norms show as the pack with its count of 3.
        see("1千克装(3)");
        host.type("提货密码", "123456");
        host.type("确认提货密码", "123456");
        host.tap("btn_pick_up_apply");
        // A successful apply lands on the today pick-up list, where the tea entry must appear.
        assertTrue(host.waitFor(() -> host.current() instanceof SaleAtyTodayPickUp, 8000));
        see("茶叶");
        host.back();
        see("可提货量：47");
        host.back();
        // 历史提货 ends yesterday; a finger rolls the end day one row on (to today) and confirms
        host.tap("历史提货");
        host.tap("tv_start_end_date");
        View day = host.find("day1");
        // The wheel is taken as five rows tall, so row is a fifth of its height: 250 px gives 50,
        // and the touch starts 3 rows down at y 150.
        int row = day.getHeight() / 5;
        long t = SystemClock.uptimeMillis();
        day.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
        // Four MOVE events 100 ms apart slide the finger up one row in quarter steps; with row 50
        // the integer division gives y 138, 125, 113 and 100.
        for (int i = 1; i <= 4; i++) {
            day.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 10, 3 * row - row * i / 4, 0));
        }
        // The UP lands one row above the start a second after the DOWN, and the wheel gets 1.5
        // seconds to settle before btn_ok.
        day.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 2 * row, 0));
        host.pump(1500);
        host.tap("btn_ok");
        // The confirmed range must now show today's date in yyyy-MM-dd form, and the tea pick-up
        // made above falls inside it.
        see(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        see("茶叶");
    }
}
