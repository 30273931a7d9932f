package com.quarilia.mit_atrade.trapattern.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyMsgList;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A9: a shown push notification is stored (MessageReceiver) and listed in 我的消息 as unread; a click marks it read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    /** What the push SDK hands the app's receiver. */
    private void push(int feedback, long id, String title) {
        Intent i = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        i.setPackage(host.app.getPackageName());
        i.putExtra("feedback", feedback);
        i.putExtra("msgId", id);
        i.putExtra("title", title);
        i.putExtra("content", title + "的内容");
        host.app.sendBroadcast(i);
        host.pump(500);
    }

    @Test
    public void messages() throws Exception {
        host = AppHost.start();
        assertTrue(host.waitFor(() -> host.find("现货交易") != null, 20000));
        push(XGPushBaseReceiver.FEEDBACK_SHOWED, 7001, "交割通知");
        push(XGPushBaseReceiver.FEEDBACK_SHOWED, 7002, "入金到账");
        push(XGPushBaseReceiver.FEEDBACK_CLICKED, 7002, null);
        assertTrue(host.tap("我的消息"));
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMsgList, 5000));
        host.pump(1000);
        assertTrue("unread: the one not clicked", host.waitFor(() -> host.find("交割通知") != null, 5000));
        assertNull(host.find("入金到账"));
        host.tap("已读");
        assertTrue(host.waitFor(() -> host.find("入金到账") != null && host.find("交割通知") == null, 5000));
        host.tap("全部");
        assertTrue(host.waitFor(() -> host.find("入金到账") != null && host.find("交割通知") != null, 5000));
    }
}
