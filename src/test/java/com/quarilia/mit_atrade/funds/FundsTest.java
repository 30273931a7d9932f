/*
 * Robolectric tests that drive the funds host AtyFragmentFunds through AppHost, asserting dialog
 * text with host.find and toasts with ShadowToast. login enters app account 100001 with trading
 * password 123456 from the home grid. openFunds taps 资金管理 a second time, which then opens the
 * funds host on its details page. tab and radio click a tab's RadioButton found by walking the
 * window's views, and fundsPassword answers the dialog that 入金 and 出金 raise. The tests check
 * deposits, withdrawals and balances with concrete sums, and changes to the funds and trading
 * passwords, each from a fresh host stopped in tearDown.
 */
package com.quarilia.mit_atrade.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.kjds.n01.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The funds screens (资金管理), reached from the home grid after logging in as 100001 (funds password 111111). */
@RunWith(RobolectricTestRunner.class)
public class FundsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        assertTrue("AtyMain opens", host.waitFor(() -> host.current() instanceof AtyMain, 20000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Home grid 资金管理 asks for the login first. */
    private void login() {
        // On the first tap, 资金管理 leads to the app login rather than the funds screens.
        assertTrue(host.waitFor(() -> host.find("资金管理") != null, 10000));
        host.tap("资金管理");
        assertTrue("login asked", host.waitFor(() -> host.find("trade_btn_login") != null, 5000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.tap("trade_btn_login");
        // Waiting for AtyMain with 资金管理 shown again is what lets the next tap in openFunds reach
        // the funds host.
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain && host.find("资金管理") != null, 10000));
    }

    /** After the login, the funds host opens on its details page. */
    private void openFunds() {
        login();
        host.tap("资金管理");
        assertTrue("funds host", host.waitFor(() -> host.current() instanceof AtyFragmentFunds, 5000));
        // 期初资金 showing means the details page has loaded its numbers, which
        // depositShowsInRecordsAndDetails reads next.
        assertTrue("details", host.waitFor(() -> host.find("期初资金") != null, 10000));
    }

    /** Taps the funds host's tab with this text (the title bar may show the same text). */
    private void tab(String text) {
        // The search starts from the current activity's decor view, so tabs in any part of the
        // window are found.
        RadioButton b = radio(host.current().getWindow().getDecorView(), text);
        assertNotNull("tab " + text, b);
        // Clicking the RadioButton found by type avoids host.tap by text, which could hit the
        // title bar's matching label.
        b.performClick();
        host.pump(500);
    }

    private static RadioButton radio(View v, String text) {
        // contentEquals compares the String with the CharSequence from getText directly. The
        // search is depth-first, so the first match in child order wins.
        if (v instanceof RadioButton && text.contentEquals(((RadioButton) v).getText())) {
            return (RadioButton) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RadioButton r = radio(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        // Null tells the caller's assertNotNull that no tab carries the text.
        return null;
    }

    /** Scrolls the list that holds this view until it shows, as a finger would. */
    private void scrollTo(int id) {
        View v = host.current().findViewById(id);
        assertNotNull(v);
        // With immediate set to true, the parents scroll the view's own bounds into sight without
        // animating, and the pump lets the layout settle.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        host.pump(300);
    }

    /** The funds-password dialog that 入金/出金 show before their page. */
    private void fundsPassword(String pwd) {
        // passwordEdit is a static field of AtyFragmentFunds, so the wait needs it both set and
        // shown on screen.
        assertTrue("funds password dialog", host.waitFor(() -> AtyFragmentFunds.passwordEdit != null
                && AtyFragmentFunds.passwordEdit.isShown(), 5000));
        // The funds password is typed into the field whose hint matches, and host.type reports
        // whether it found one.
        assertTrue(host.type("请输入资金密码", pwd));
        host.tap("确定");
    }

    private String toast() {
        // Only the latest toast is returned, so a wait on its text also passes while an older
        // toast with that text is still the latest.
        return ShadowToast.getTextOfLatestToast();
    }

    /** 入金: the funds login on the tab, amount checks, then the deposit shows in the records and the details. */
    @Test
    public void depositShowsInRecordsAndDetails() {
        openFunds();
        // The opening funds of 1000000.00 are the base for the closing figure checked at the end.
        assertNotNull("opening funds", host.find("1000000.00"));
        tab("入金");
        fundsPassword("111111");
        assertTrue("pay page", host.waitFor(() -> host.find("trade_funds_pay_btn_submit") != null, 10000));
        // The bank account arrives filled in, taken from the funds login done through the dialog.
        assertEquals("bank account from the funds login", "6222000000000001",
                ((EditText) host.find("trade_funds_pay_edit_custbankacctno")).getText().toString());
        host.type("trade_funds_pay_edit_pwd", "111111");
        host.tap("trade_funds_pay_btn_submit");
        // With no amount typed, submit is refused, and the toast is asserted without waiting
        // because it comes from the tap itself.
        assertEquals("请输入正确金额", toast());
        host.type("trade_funds_pay_edit_changemoney", "600000");
        host.tap("trade_funds_pay_btn_submit");
        // 确定 answers a confirmation dialog, and only after that does the server turn down 600000,
        // which is more than the bank's 500000.00 shown in moreMenuBankBalanceAndTradingPassword.
        host.tap("确定");
        assertTrue("more than the bank holds", host.waitFor(() -> host.find("银行余额不足") != null, 10000));
        host.tap("确定");

        // The password is typed again along with the new amount before the next submit.
        host.type("trade_funds_pay_edit_changemoney", "500");
        host.type("trade_funds_pay_edit_pwd", "111111");
        host.tap("trade_funds_pay_btn_submit");
        // The confirmation repeats the amount, 500, before the transfer is sent.
        assertTrue(host.waitFor(() -> host.find("从您的银行账户向市场账户转入500元") != null, 3000));
        host.tap("确定");
        assertTrue("deposit done", host.waitFor(() -> host.find("入金成功") != null, 10000));
        host.tap("确定");

        tab("转账记录");
        // The record shows the amount with two decimals, 500.00, with its direction 转入 and status
        // 成功.
        assertTrue("the deposit in the records", host.waitFor(() -> host.find("500.00") != null, 10000));
        assertNotNull(host.find("转入"));
        assertNotNull(host.find("成功"));

        tab("资金明细");
        // Closing funds are 1000000.00 plus 500, giving 1000500.00.
        assertTrue("closing funds", host.waitFor(() -> host.find("1000500.00") != null, 10000));
    }

    /** 出金: a wrong funds password at the tab and at submit, more than available, then a withdrawal; logout. */
    @Test
    public void withdrawChecksAvailableAndPassword() {
        openFunds();
        tab("出金");
        // 000000 is not the funds password 111111, so the dialog is refused and the withdraw page
        // stays closed, as the next assert checks.
        fundsPassword("000000");
        assertTrue("wrong funds password refused", host.waitFor(() -> "资金密码错误".equals(toast()), 10000));
        assertEquals(null, host.find("trade_funds_gain_btn_submit"));
        // Leaving the tab and coming back makes 出金 raise the password dialog again.
        tab("转账记录");
        tab("出金");
        fundsPassword("111111");
        assertTrue("withdraw page", host.waitFor(() -> host.find("trade_funds_gain_btn_submit") != null, 10000));
        // Before any withdrawal, the available sum equals the opening funds of 1000000.00.
        assertTrue("available", host.waitFor(() -> "1000000.00".equals(
                ((EditText) host.find("trade_funds_gain_edit_compenablemoney")).getText().toString()), 10000));
        // 1000000.01 is one cent more than the available 1000000.00, so it is refused locally with
        // a toast.
        host.type("trade_funds_gain_edit_changemoney", "1000000.01");
        host.type("trade_funds_gain_edit_pwd", "111111");
        host.tap("trade_funds_gain_btn_submit");
        assertEquals("输入金额超出可取金额", toast());
        // 12.345 has three decimals, so the format check refuses it. The password field keeps
        // 111111 from above.
        host.type("trade_funds_gain_edit_changemoney", "12.345");
        host.tap("trade_funds_gain_btn_submit");
        assertEquals("资金格式不正确，最多有两位小数", toast());

        host.type("trade_funds_gain_edit_changemoney", "300");
        // The amount 300 is valid but the password 222222 is wrong. That is found only after the
        // confirmation, and reported in a dialog rather than a toast.
        host.type("trade_funds_gain_edit_pwd", "222222");
        host.tap("trade_funds_gain_btn_submit");
        host.tap("确定");
        assertTrue("wrong password at submit", host.waitFor(() -> host.find("资金密码错误") != null, 10000));
        host.tap("确定");
        host.type("trade_funds_gain_edit_pwd", "111111");
        host.tap("trade_funds_gain_btn_submit");
        assertTrue(host.waitFor(() -> host.find("从您的市场账户向银行账户转入300元") != null, 3000));
        host.tap("确定");
        assertTrue("withdraw done", host.waitFor(() -> host.find("出金成功") != null, 10000));
        host.tap("确定");
        // Available after the withdrawal is 1000000.00 minus 300, giving 999700.00.
        assertTrue("available after", host.waitFor(() -> "999700.00".equals(
                ((EditText) host.find("trade_funds_gain_edit_compenablemoney")).getText().toString()), 10000));

        // Logging out through the funds host's more menu means 资金管理 on the home grid asks for the
        // app login again.
        host.tap("trade_more_ibtn_more");
        assertTrue("menu", host.tap("退出登录"));
        assertTrue(host.tap("logout_bt_sure"));
        host.back();
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMain, 5000));
        host.tap("资金管理");
        assertTrue("logged out", host.waitFor(() -> host.find("trade_btn_login") != null, 5000));
    }

    /** Mine 重置资金密码: the funds login first, then the change; afterwards the old funds password is refused. */
    @Test
    public void changeFundsPasswordFromMine() {
        login();
        host.tap("我的");
        // The reset row is scrolled into sight first and is then found and tapped by its id name.
        scrollTo(R.id.rl_reset_funds_pwd);
        assertTrue(host.waitFor(() -> host.find("rl_reset_funds_pwd") != null, 5000));
        host.tap("rl_reset_funds_pwd");
        assertTrue("funds login", host.waitFor(() -> host.current() instanceof AtyFundsLogin, 5000));
        // The funds login arrives with the app account 100001 filled in.
        assertEquals("100001", ((EditText) host.find("trade_funds_account")).getText().toString());
        // On this screen the funds password goes into the field with id
        // trade_funds_change_pwd_edit_new.
        host.type("trade_funds_change_pwd_edit_new", "999999");
        host.tap("trade_funds_change_pwd_btn_submit");
        assertTrue("wrong funds password", host.waitFor(() -> "资金密码错误".equals(toast()), 10000));
        // A refused funds login leaves the user on AtyFundsLogin.
        assertTrue(host.current() instanceof AtyFundsLogin);
        host.type("trade_funds_change_pwd_edit_new", "111111");
        host.tap("trade_funds_change_pwd_btn_submit");
        assertTrue("change screen", host.waitFor(() -> host.current() instanceof AtyChangeFundsPwd, 10000));

        host.type("trade_funds_change_pwd_edit_current", "111111");
        host.type("trade_funds_change_pwd_edit_new", "121212");
        host.type("trade_funds_change_pwd_edit_repeat", "121213");
        host.tap("trade_funds_change_pwd_btn_submit");
        // The new and repeated passwords differ, 121212 against 121213, and the toast is asserted
        // at once because the check happens on the tap.
        assertEquals("新密码两次输入不一致", toast());
        // Only the current password and the repeat are retyped. The new field keeps 121212, so the
        // two now match and the server checks the wrong current password 000000.
        host.type("trade_funds_change_pwd_edit_current", "000000");
        host.type("trade_funds_change_pwd_edit_repeat", "121212");
        host.tap("trade_funds_change_pwd_btn_submit");
        assertTrue("old password checked", host.waitFor(() -> host.find("资金密码错误") != null, 10000));
        host.tap("确定");
        host.type("trade_funds_change_pwd_edit_current", "111111");
        host.type("trade_funds_change_pwd_edit_new", "121212");
        host.type("trade_funds_change_pwd_edit_repeat", "121212");
        host.tap("trade_funds_change_pwd_btn_submit");
        // A successful change returns to AtyMain.
        assertTrue("back to main", host.waitFor(() -> host.current() instanceof AtyMain, 10000));

        host.tap("首页");
        assertTrue(host.waitFor(() -> host.find("资金管理") != null, 5000));
        host.tap("资金管理");
        assertTrue(host.waitFor(() -> host.current() instanceof AtyFragmentFunds, 5000));
        tab("入金");
        fundsPassword("111111");
        // The former funds password 111111 is refused at the 入金 dialog after the change to 121212.
        assertTrue("old funds password refused", host.waitFor(() -> "资金密码错误".equals(toast()), 10000));
        // Switching tabs and back makes 入金 ask for the funds password again.
        tab("资金明细");
        tab("入金");
        fundsPassword("121212");
        assertTrue("new one works", host.waitFor(() -> host.find("trade_funds_pay_btn_submit") != null, 10000));
    }

    /**
     * The funds host's more menu: 银行余额 (after the funds login); 修改资金密码, after which the funds login is asked
     * again; 修改交易密码, after which the old one fails to log in.
     */
    @Test
    public void moreMenuBankBalanceAndTradingPassword() {
        openFunds();
        tab("入金");
        fundsPassword("111111");
        assertTrue(host.waitFor(() -> host.find("trade_funds_pay_btn_submit") != null, 10000));
        host.tap("trade_more_ibtn_more");
        // host.tap returns whether a view with the menu text was there to tap.
        assertTrue("menu", host.tap("银行余额"));
        assertTrue("balance query", host.waitFor(() -> host.find("trade_funds_remain_login_btn_submit") != null, 5000));
        // The balance query arrives with the bank account filled in.
        assertEquals("6222000000000001",
                ((EditText) host.find("trade_funds_remain_login_edittext_account")).getText().toString());
        host.tap("trade_funds_remain_login_btn_submit");
        // An empty funds password is refused on the tap with a toast.
        assertEquals("请输入资金密码", toast());
        host.type("trade_funds_remain_login_edittext_password", "000000");
        host.tap("trade_funds_remain_login_btn_submit");
        assertTrue("a wrong funds password", host.waitFor(() -> "资金密码错误".equals(toast()), 10000));
        assertEquals("gets no balance", null, host.find("总可用资金"));
        host.type("trade_funds_remain_login_edittext_password", "111111");
        host.tap("trade_funds_remain_login_btn_submit");
        // The bank holds 500000.00, which is why the 600000 deposit in
        // depositShowsInRecordsAndDetails fails.
        assertTrue("bank balance", host.waitFor(() -> host.find("500000.00") != null, 10000));
        assertNotNull(host.find("总可用资金"));
        host.back();

        assertTrue(host.waitFor(() -> host.current() instanceof AtyFragmentFunds, 5000));
        host.tap("trade_more_ibtn_more");
        assertTrue("menu", host.tap("修改资金密码"));
        assertTrue(host.waitFor(() -> host.find("trade_funds_change_pwd_btn_submit") != null, 5000));
        host.type("trade_funds_change_pwd_edit_current", "000000");
        host.type("trade_funds_change_pwd_edit_new", "131313");
        host.type("trade_funds_change_pwd_edit_repeat", "131313");
        host.tap("trade_funds_change_pwd_btn_submit");
        // Either a toast or a dialog may carry the refusal here, so both are accepted.
        assertTrue("wrong funds password", host.waitFor(() -> "资金密码错误".equals(toast())
                || host.find("资金密码错误") != null, 10000));
        // New and repeat still hold 131313, so only the current password is corrected.
        host.type("trade_funds_change_pwd_edit_current", "111111");
        host.tap("trade_funds_change_pwd_btn_submit");
        // After the change the funds host reopens and asks for a fresh funds login, checked next
        // with 131313 at 出金.
        assertTrue("changed", host.waitFor(() -> host.current() instanceof AtyFragmentFunds
                && "资金密码修改成功,请重新登录".equals(toast()), 10000));
        tab("出金");
        fundsPassword("131313");
        assertTrue("funds login again, new password", host.waitFor(
                () -> host.find("trade_funds_gain_btn_submit") != null, 10000));

        host.tap("trade_more_ibtn_more");
        assertTrue("menu", host.tap("修改交易密码"));
        assertTrue(host.waitFor(() -> host.find("trade_funds_change_pwd_btn_submit") != null, 5000));
        host.type("trade_funds_change_pwd_edit_current", "123456");
        // 12345 has five characters, below the six-character minimum, so it is refused on the tap.
        host.type("trade_funds_change_pwd_edit_new", "12345");
        host.type("trade_funds_change_pwd_edit_repeat", "12345");
        host.tap("trade_funds_change_pwd_btn_submit");
        assertEquals("密码长度限制在6到15之间", toast());
        host.type("trade_funds_change_pwd_edit_current", "000000");
        host.type("trade_funds_change_pwd_edit_new", "765432");
        host.type("trade_funds_change_pwd_edit_repeat", "765432");
        host.tap("trade_funds_change_pwd_btn_submit");
        // String.valueOf turns a missing toast into "null", so contains can be called safely and
        // the dialog check is tried as well.
        assertTrue("wrong current password", host.waitFor(() -> String.valueOf(toast()).contains("原密码错误")
                || host.find("原密码错误") != null, 10000));
        host.type("trade_funds_change_pwd_edit_current", "123456");
        // New and repeat still hold 765432. A successful trading password change ends the session
        // and shows the login button.
        host.tap("trade_funds_change_pwd_btn_submit");
        assertTrue("back to login", host.waitFor(() -> host.find("trade_btn_login") != null, 10000));
        // Goes back one screen at a time until AtyMain is current, with no limit on the number of
        // steps.
        while (!(host.current() instanceof AtyMain)) {
            host.back();
        }
        host.tap("首页");
        host.tap("资金管理");
        assertTrue("logged out", host.waitFor(() -> host.find("trade_btn_login") != null, 5000));
        host.type("trade_edit_login_account", "100001");
        host.type("trade_edit_login_pswd", "123456");
        host.tap("trade_btn_login");
        // The former trading password 123456 is refused, and 765432 then logs in.
        assertTrue("old one refused", host.waitFor(() -> "账号或密码错误".equals(toast()), 10000));
        host.type("trade_edit_login_pswd", "765432");
        host.tap("trade_btn_login");
        assertTrue("new one works", host.waitFor(() -> "登陆成功".equals(toast()), 10000));
    }
}
