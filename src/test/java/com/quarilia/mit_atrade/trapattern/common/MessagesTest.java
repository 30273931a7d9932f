/*
 * Pushes two notifications and checks the filters of the message list. Both show as unread,
 * opening one moves it to read, the read tab then shows only that one, and the all tab shows both.
 * The host is started inside the test rather than in a setup method, on a fixed 360 by 640 dp
 * screen.
 */
package com.quarilia.mit_atrade.trapattern.common;

import static org.junit.Assert.assertTrue;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyMsgInfoDetail;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyMsgList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A9: a pushed notification is stored (MessageReceiver) and listed in 我的消息 as unread; a tap opens it and marks it read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void messages() throws Exception {
        host = AppHost.start();
        assertTrue(host.waitFor(() -> host.find("现货交易") != null, 20000));
        // The two titles differ, so each row can be found by its text alone.
        host.push("交割通知", "交割通知的内容");
        host.push("入金到账", "入金到账的内容");
        assertTrue(host.tap("我的消息"));
        assertTrue(host.waitFor(() -> host.current() instanceof AtyMsgList, 5000));
        assertTrue("both unread", host.waitFor(() -> host.find("交割通知") != null && host.find("入金到账") != null, 5000));
        host.tap("入金到账");
        assertTrue("opened", host.waitFor(() -> host.current() instanceof AtyMsgInfoDetail
                && host.find("入金到账的内容") != null, 5000));
        host.back();
        // After going back, the list shows only the unopened message, so the view it returns to is
        // the unread one.
        assertTrue("unread: the one not opened", host.waitFor(() -> host.current() instanceof AtyMsgList
                && host.find("交割通知") != null && host.find("入金到账") == null, 5000));
        host.tap("已读");
        assertTrue(host.waitFor(() -> host.find("入金到账") != null && host.find("交割通知") == null, 5000));
        host.tap("全部");
        assertTrue(host.waitFor(() -> host.find("入金到账") != null && host.find("交割通知") != null, 5000));
    }
}
