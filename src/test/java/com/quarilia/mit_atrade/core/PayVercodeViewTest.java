/*
 * Hosts the pay SDK's SMS-code view in a bare activity, with an EditText registered as the field
 * the number is read from and a listener that records what the view reports. The test taps the
 * get-code button for no number, a malformed number, and a masked number matching the card's
 * stored mobile, whose request the pay service refuses; the refusal shows in a dialog and the
 * button comes back.
 */
package com.quarilia.mit_atrade.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.ui.view.PayCheckVercodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * J27: the pay SDK's SMS-code view (nothing in the app hosts it, so a bare activity does): the number is checked,
 * and the pay service (billing, unpaid) refuses the code, which the view shows and then lets the user ask again.
 */
@RunWith(RobolectricTestRunner.class)
public class PayVercodeViewTest {
    private PayCheckVercodeView view;
    private EditText mobile;
    private Button getCode;
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PayCheckVercodeView(activity);
        mobile = new EditText(activity);
        activity.setContentView(view);
        view.setRcvObj(mobile);
        // Each value the view reports is appended to told, which the test polls.
        view.setOnVercodeListener(told::add);
        getCode = view.findViewById(com.lanvelix.cbframework.R.id.id_common_check_vercode_btn_get_code);
    }

    private String lastDialogMessage() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // null when no dialog has been shown or the latest one is closed; otherwise its message as
        // text.
        return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
    }

    @Test
    public void numberCheckedThenCodeRefusedAndButtonBack() throws Exception {
        getCode.performClick();
        assertEquals("请输入手机号", lastDialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        mobile.setText("1380000");
        // Seven digits fail the format check before any request, so the button stays enabled.
        getCode.performClick();
        assertEquals("手机号码格式不正确", lastDialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue("no request went out", getCode.isEnabled());

        // a masked number stands for the card's stored mobile
        CardInfo card = new CardInfo();
        card.setMOBILE("13800001111");
        view.setCurrentCardInfo(card);
        mobile.setText("138****1111");
        getCode.performClick();
        assertFalse("the button waits while the code is asked for", getCode.isEnabled());
        // Polls for up to 5 s, idling the main looper every 50 ms so a reply posted back to the
        // main thread is handled.
        long end = System.currentTimeMillis() + 5000;
        while (told.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the listener hears of no code", "", told.get(0));
        assertEquals("支付服务未开通，无法发送验证码(CPFO001)", lastDialogMessage());
        // After the refusal the button is enabled again with its original label.
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }
}
