/*
 * Tests the NFXG trade screen and its pages against the local server. Each test forces NFXG as the
 * current pattern before the host starts, logs in through AtyLogin and starts the trade screen
 * directly. Orders of other accounts and checks of what the server holds go through mis, which
 * posts form fields to the MIS-Adapter over HTTP and parses the JSON reply. order and stateOf
 * build on mis: order first fetches a token with MT1009, and stateOf looks an order up in account
 * 100001's 011012 list. Most tests compare what a page shows with what the server holds
 * afterwards.
 */
package com.quarilia.mit_atrade.trapattern.nfxg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.commons.widget.tab.TabBarConfig;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySignUp;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.XGAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.financial.XGAtyApplyTerms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The NFXG trade screen and its pages. The shipped settings (multi pattern, patterntype starting with TZP) never
 * make NFXG the current pattern, so each test sets it as a setting starting with NFXG would (ATradeApp.onCreate),
 * then goes the way the bottom menu's trade tab does: with no NFXG account it opens AtyLogin (011001), after the
 * log-in it opens the last of TabBarConfig.getPageClasses(), the NFXG trade screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NfxgTradeTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Assigned before AppHost.start so the app comes up with NFXG as its pattern, the state
        // ATradeApp.onCreate would set for an NFXG setting.
        ATradeApp.currentPattern = ATradePattern.EnumPattern.NFXG;
        host = AppHost.start();
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 20000));
        // Lets the home settle so that a popup with iv_quit, if one comes, is already shown when
        // it is checked.
        host.pump(1500);
        if (host.find("iv_quit") != null) {
            // Closes that popup so it does not cover later taps.
            host.tap("iv_quit");
        }
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The trade tab's gate for an NFXG user without an account: AtyLogin, log-in 011001. */
    private void logIn(String pwd) {
        // Starts AtyLogin from whatever activity is current instead of going through the bottom
        // menu.
        host.current().startActivity(new Intent(host.current(), AtyLogin.class));
        assertTrue(host.waitFor(() -> host.current() instanceof AtyLogin, 5000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", pwd);
        // The tests always type 1234 as the check code.
        host.type("trade_edit_login_check_code", "1234");
        host.tap("trade_btn_login");
    }

    /** Logs in and opens the trade tab's page. */
    private void openTradeScreen() {
        logIn("123456");
        assertTrue("log-in goes back to the main screen", host.waitFor(() -> host.current() instanceof AtyMain, 10000));
        // Starts the last class TabBarConfig returns, the page the trade tab would open once the
        // user has an account.
        host.current().startActivity(new Intent(host.current(), TabBarConfig.getPageClasses()[TabBarConfig.getPageClasses().length - 1]));
        assertTrue(host.waitFor(() -> host.current() instanceof XGAtyFragmentTransaction, 10000));
        // Gives the screen's first page time to load its list before the test reads it.
        host.pump(1500);
    }

    private void openMenuItem(String item) {
        // Both taps are asserted, so a missing more button or menu item fails here rather than at
        // the wait.
        assertTrue(host.tap("more_ibt"));
        assertTrue(host.tap(item));
        assertTrue(host.waitFor(() -> host.current() instanceof AtyFragmentTransactionMore, 5000));
        host.pump(1500);
    }

    private boolean shows(String text) {
        // Accepts either a view found by host.find or a substring of the whole screen text, polled
        // up to the same limit on every call.
        return host.waitFor(() -> host.find(text) != null || host.screen().contains(text), 10000);
    }

    /** Another terminal's call to the server stand-in's MIS-Adapter. */
    public static JSONObject mis(String adapter, String... kv) throws Exception {
        // kv alternates names and values, so ("ADAPTER", "MT1009") gives ADAPTER=MT1009. Only the
        // values are URL-encoded, and an odd count makes kv[i + 1] run past the array.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // Puts "&" only between pairs, never before the first.
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // Callers pass the adapter with its trailing "?", so the URL ends in it, while the fields
        // travel in the body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHost.HTTP_PORT + "/MIS-Adapter/"
                + adapter).openConnection();
        // With output enabled, HttpURLConnection sends the form as a POST body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply body is decoded as UTF-8 and parsed as one JSON object; an HTTP error status
        // makes getInputStream throw, which fails the test.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Places an order of the given account from another terminal (011013); gives its number. */
    private static String order(String account, String pwd, String ware, String bs, String price, String num,
                                String counter) throws Exception {
        // Each order gets a fresh token from MT1009 before the 011013 call.
        String token = mis("commonAdapter.action?", "ADAPTER", "MT1009").getString("TOKEN");
        // counter is sent as ORDNO. The tests pass an empty string for a new order, and an earlier
        // order's number when the new one is meant to fill it.
        JSONObject r = mis("nfxgAdapter.ylsoft?", "ADAPTER", "011013", "TRADERID", account, "TRADEPWD", pwd,
                "TOKEN", token, "WAREID", ware, "BUYORSAL", bs, "PRICE", price, "NUM", num, "ORDNO", counter);
        // STATE "0" is the success mark; the whole reply becomes the failure message otherwise.
        assertEquals(r.toJSONString(), "0", r.getString("STATE"));
        return r.getString("ORDNO");
    }

    private static String stateOf(String orderNo) throws Exception {
        // Always reads account 100001's list, so only that account's orders can be found.
        JSONArray rows = mis("nfxgAdapter.ylsoft?", "ADAPTER", "011012", "TRADERID", "100001", "TRADEPWD", "123456")
                .getJSONArray("DATAS");
        for (int i = 0; i < rows.size(); i++) {
            // Matches the list's SERIALNO against the ORDNO the order reply gave.
            if (orderNo.equals(rows.getJSONObject(i).getString("SERIALNO"))) {
                return rows.getJSONObject(i).getString("STATE");
            }
        }
        // null when the number is not in the list, which fails the assertEquals of the callers.
        return null;
    }

    /** E2: the revoke page lists the open order; selected and confirmed, the server holds it revoked. */
    @Test
    public void revokeOpenOrder() throws Exception {
        // Placed before the log-in so that the revoke page lists it on its first load.
        String no = order("100001", "123456", "1001", "B", "4.68", "10", "");
        openTradeScreen();
        assertTrue("revoke page lists the open order", shows("4.68"));
        assertTrue(host.tap("cb_selected"));
        assertNotNull(host.find("已选择1条，确认撤单"));
        host.tap("xg_revoke_btn_submit");
        host.tap("确定");
        // After the page reports success, the server's own list is checked, independently of the
        // page.
        assertTrue(host.waitFor(() -> host.find("撤单成功1笔,请重新登录") != null, 5000));
        assertEquals("已撤单", stateOf(no));
        host.tap("确定");
        // Dismissing the dialog reloads the list, and the revoked row must be gone.
        assertTrue("the list is reloaded without it", host.waitFor(() -> host.find("4.68") == null, 5000));
    }

    /** E2 error path: an order that fills between listing and revoking is refused by the server. */
    @Test
    public void revokeOfFilledOrderRefused() throws Exception {
        // A buy at 4.70 rests until the opposite order below fills it.
        String no = order("100001", "123456", "1001", "B", "4.70", "10", "");
        openTradeScreen();
        assertTrue(shows("4.70"));
        host.tap("cb_selected");
        // Account 100002 sells 10 at 4.70 against that order's number after the row was selected.
        // The page's selection is therefore stale when submit is tapped.
        order("100002", "654321", "1001", "S", "4.70", "10", no);
        assertEquals("已成交", stateOf(no));
        host.tap("xg_revoke_btn_submit");
        host.tap("确定");
        // The server refuses the revoke, and the order stays filled on the server.
        assertTrue(shows("没有可撤销的委托"));
        assertEquals("已成交", stateOf(no));
    }

    /** E1: today's entrusts and deals, and the history pages of the side menu. */
    @Test
    public void entrustAndDealQueries() throws Exception {
        // The sell is placed first so that the buy can name its number and fill 5 at 13.70.
        String sell = order("100002", "654321", "1003", "S", "13.70", "5", "");
        order("100001", "123456", "1003", "B", "13.70", "5", sell);
        // A third order, at 4.68, rests so that the open and the filled cases both appear.
        order("100001", "123456", "1001", "B", "4.68", "10", "");
        openTradeScreen();
        host.tap("委托查询");
        // Rows are found by texts joined with a newline; 46.80 is 4.68 × 10.
        assertTrue("open order in today's entrusts", shows("4.68\n46.80"));
        assertNotNull("filled order in today's entrusts", host.find("13.70\n0.00"));
        host.tap("成交查询");
        assertTrue("deal in today's deals", shows("13.70\n5"));
        // 68.50 is 13.70 × 5, the amount of the deal.
        assertNotNull(host.find("68.50"));
        openMenuItem("历史成交");
        assertTrue("deal in the history", shows("13.70\n5"));
        host.back();
        openMenuItem("历史委托");
        // The history lists the resting order, found by its 10, and the filled one, found by its
        // 5.
        assertTrue("both orders in the history", shows("4.68\n10"));
        assertNotNull(host.find("13.70\n5"));
    }

    /** E3: a combo applied for shows under my combos, and the server holds it. */
    @Test
    public void applyForCombo() throws Exception {
        openTradeScreen();
        host.tap("组合交易");
        host.tap("组合下单");
        assertTrue(shows("基础套餐"));
        host.tap("xg_combo_do_btn_submit");
        // The confirmation asks about the basic combo before anything is sent.
        assertNotNull(host.find("确定申请:0.0004套餐吗?"));
        host.tap("确定");
        assertTrue(shows("套餐申请成功,请重新登录"));
        host.tap("确定");
        host.tap("我的组合");
        assertTrue("my combos", shows("基础套餐"));
        // Checks on the server side: 011043 lists account 100001's combos, which must be exactly
        // one, T01.
        JSONArray mine = mis("nfxgAdapter.ylsoft?", "ADAPTER", "011043", "TRADERID", "100001", "TRADEPWD", "123456")
                .getJSONArray("DATAS");
        assertEquals(1, mine.size());
        assertEquals("T01", mine.getJSONObject(0).getString("TAOCANID"));
    }

    /** E4: apply for financing on a holding, see it among today's, revoke it, find it revoked in the query. */
    @Test
    public void financingApplyRevokeQuery() throws Exception {
        openTradeScreen();
        host.tap("融资服务");
        // The goods list with 茶叶 marks that the financing page has loaded.
        assertTrue("goods list", shows("茶叶"));
        host.tap("tv_apply_for");
        host.type("edit_input_number", "10");
        host.tap("申请条款");
        // The terms page opens on its own and back returns to the trade screen with the typed
        // number.
        assertTrue("terms page", host.waitFor(() -> host.current() instanceof XGAtyApplyTerms, 5000));
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof XGAtyFragmentTransaction, 5000));
        host.tap("申请");
        // 申请 is refused while the agreement box is unticked.
        assertTrue("the agreement is required", shows("只能同意协议才可以进行申请操作！"));
        host.tap("trade_cb_agree");
        // 51 is one more than the 50 held, so the page refuses it before any request.
        host.type("edit_input_number", "51");
        host.tap("申请");
        assertTrue("more than held is refused", shows("申请数量不在可申请数量范围内！"));
        host.type("edit_input_number", "40");
        host.tap("申请");
        // The 理财申请 dialog closes first, then the submitted message shows.
        assertTrue(host.waitFor(() -> host.find("理财申请") == null, 5000));
        assertTrue(host.waitFor(() -> String.valueOf(host.screen()).contains("融资申请已提交"), 5000));
        host.tap("确定");
        // the same 50 held: 40 are pending, so 20 more are refused by the server
        host.tap("tv_apply_for");
        host.tap("trade_cb_agree");
        host.type("edit_input_number", "20");
        host.tap("申请");
        // With 40 pending out of 50, 20 passes the page's own range check but the server refuses
        // it.
        assertTrue("server refuses beyond the free holding", shows("可申请数量不足"));
        host.tap("确定");
        host.tap("当日申请");
        assertTrue(shows("40"));
        // Selects the 40 from 当日申请 for revoking.
        host.tap("cb_selected");
        assertNotNull(host.find("已选择1条，确认撤单"));
        host.tap("xg_trade_btn_revoke");
        host.tap("确定");
        assertTrue(shows("撤单成功1笔"));
        host.tap("确定");
        host.tap("融资查询");
        // The revoked application shows as 已撤销 in the financing query.
        assertTrue("revoked in the query", shows("已撤销"));
    }

    /** E4: the financing query pages on: a pull at the end of page 1's 40 rows adds page 2 below them, and ends. */
    @Test
    public void financingQueryPagesOn() throws Exception {
        openTradeScreen();
        // 41 one-unit applications on ware 1002 through 011035. That is one more than page 1's 40
        // rows, so page 2 holds exactly one row.
        for (int i = 0; i < 41; i++) {
            String token = mis("commonAdapter.action?", "ADAPTER", "MT1009").getString("TOKEN");
            assertEquals("0", mis("nfxgAdapter.ylsoft?", "ADAPTER", "011035", "TRADERID", "100001", "TRADEPWD", "123456",
                    "TOKEN", token, "WAREID", "1002", "NUM", "1").getString("STATE"));
        }
        host.tap("融资服务");
        host.tap("融资查询");
        // The list is taken by its id from R, since the test needs the widget itself, not just a
        // text.
        PullToRefreshListView list = host.current().findViewById(R.id.xg_financial_query_list);
        ListView rows = list.getRefreshableView();
        assertTrue("page 1", host.waitFor(() -> rows.getCount() >= 40, 10000));
        int page1 = rows.getCount();
        // Scrolls to the last row so that a pull can load the next page.
        rows.setSelection(page1 - 1);
        host.pump(500);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // Drags from 50 px above the list's bottom up to 100 px below its top, 100 px in from its
        // left edge: a pull at the end of the list.
        host.drag(at[0] + 100, at[1] + list.getHeight() - 50, at[0] + 100, at[1] + 100);
        // Exactly one more row and no refresh running mean page 2 was appended below page 1 and
        // loading has finished.
        assertTrue("page 2 below page 1", host.waitFor(() -> rows.getCount() == page1 + 1 && !list.isRefreshing(), 10000));
    }

    /** E5 and the NFXG log-in: a wrong password is refused; condition orders are listed and revoked; the
     *  take-profit/stop-loss page lists its own kind. */
    @Test
    public void conditionAndStopOrders() throws Exception {
        logIn("000000");
        // The refusal text is looked for anywhere in the screen.
        assertTrue("wrong password refused", host.waitFor(() -> String.valueOf(host.screen()).contains("账号或密码错误"), 5000));
        assertTrue(host.current() instanceof AtyLogin);
        // A refused log-in leaves the NFXG entry of the registry without an account.
        assertNull(ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.NFXG).getAccount());
        // Leaves AtyLogin so that openTradeScreen starts it again for the right password.
        host.back();
        host.pump(500);
        openTradeScreen();
        openMenuItem("条件单");
        assertTrue(shows("最新价<=5.00"));
        // The 最新价>=380 order belongs to the take-profit/stop-loss page, not here.
        assertNull("stop orders are not condition orders", host.find("最新价>=380"));
        assertTrue(host.tap("撤销"));
        host.tap("确定");
        // The revoke reply must show before its dialog is dismissed.
        assertTrue(shows("撤销成功,请重新登录"));
        host.tap("确定");
        assertTrue("revoked state shown", shows("已撤销"));
        // After the revoke, the row offers 查看 only.
        assertTrue("a revoked one only shows its detail", host.tap("查看"));
        assertTrue(shows("详情"));
        host.tap("确定");
        host.back();
        openMenuItem("止盈止损");
        assertTrue(shows("最新价>=380"));
        // The take-profit/stop-loss page lists its own orders and not the condition order.
        assertNull(host.find("最新价<=5.00"));
    }
    /** The log-in's 开户 button: a form with a field left empty is refused; the new account then logs in. */
    @Test
    public void signUpThenLogIn() throws Exception {
        host.current().startActivity(new Intent(host.current(), AtyLogin.class));
        assertTrue(host.waitFor(() -> host.current() instanceof AtyLogin, 5000));
        // The 开户 button on AtyLogin opens AtySignUp.
        host.tap("trade_btn_sign_up");
        assertTrue(host.waitFor(() -> host.current() instanceof AtySignUp, 5000));
        // The check-code button shows only once the lists have loaded. Its text is the code
        // itself, which is read and typed back below.
        assertTrue("the check code (MT1005) after the lists", host.waitFor(() -> host.find("trade_btn_check_code").isShown(), 10000));
        String code = String.valueOf(((TextView) host.find("trade_btn_check_code")).getText());
        host.type("edit_mobile_number", "13900000009");
        host.tap("tv_certificate_type");
        host.tap("身份证");
        host.type("edit_certificate_val", "110101199001011237");
        host.tap("tv_bank_type");
        host.tap("工商银行");
        host.type("tv_bank_val", "6222000000000099");
        host.type("trade_edit_login_check_code", code);
        host.tap("trade_btn_sign_up");
        // With the user name left empty, the form is refused at once, so the toast is read without
        // waiting.
        assertEquals("输入信息不完整，请检查后重试！", ShadowToast.getTextOfLatestToast());
        host.type("edit_user_name", "钱七");
        host.tap("trade_btn_sign_up");
        assertTrue(host.screen(), shows("开户成功"));
        // The success text carries the new account and password as 登录账号为：<digits>，密码：<digits>,
        // with full-width punctuation. Both groups are captured for the log-in that follows.
        Matcher m = Pattern.compile("登录账号为：(\\d+)，密码：(\\d+)").matcher(host.screen());
        assertTrue(host.screen(), m.find());
        // Closing the success dialog returns to AtyLogin.
        host.tap("btn_tw_ok");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyLogin, 5000));
        host.type("trade_edit_login_account", m.group(1));
        host.type("trade_edit_login_pswd", m.group(2));
        host.type("trade_edit_login_check_code", "1234");
        host.tap("trade_btn_login");
        assertTrue("the new account logs in", host.waitFor(() -> host.current() instanceof AtyMain, 10000));
    }
}
