/*
 * Checks, with small fixed inputs and exact expected outputs, the helper rules behind the home
 * quotes, midservice replies, stored preferences, K-line averages, the on-phone message and
 * pre-order stores, map-to-bean conversion and the shared loading dialog. The stores and
 * preferences work through the application context Robolectric supplies. The dialog test builds
 * its own activities. The map helper builds the string maps most tests feed in.
 */
package com.quarilia.mit_atrade.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.quarilia.mit_atrade.HomeFragment;
import com.quarilia.mit_atrade.commons.util.NotificationDao;
import com.quarilia.mit_atrade.commons.util.PreOrderDao;
import com.quarilia.mit_atrade.commons.util.average.MovingAverage;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.PushMessage;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;

import org.junit.Test;
import org.renbetix.common.android.MyDialog;
import org.renbetix.common.js.JSONObject;
import org.renbetix.common.lang.ObjectUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J26: the rules of the library pieces that the home, login and message jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    /**
     * Pairs the arguments as key, value, key, value; an odd count makes kv[i + 1] run past the end
     * and throw, and a repeated key keeps its last value.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The home quotes' merge of a push into the stored quote (change and change rate from the settle price). */
    @Test
    public void quoteMerge() {
        // A push of 5.5 against settle 5.0 gives change 5.5 - 5.0 = 0.5 and rate 0.5 / 5.0 × 100 =
        // 10.00, kept to two decimals.
        Map<String, String> stored = map("KEY", "K1", "WAREID", "1001", "NEWPRICE", "5.00", "SETPRICE", "5.00");
        Map<String, String> m = HomeFragment.mergeQuote(stored, map("NEWPRICE", "5.5", "SETPRICE", "5.0"));
        assertEquals("5.5", m.get("NEWPRICE"));
        assertEquals("0.5", m.get("RAISELOSE"));
        assertEquals("10.00", m.get("ZDF"));
        // With no SETPRICE in the push, the stored 5.00 is used (4.5 - 5.00 = -0.5), and stored
        // fields the push lacks, such as WAREID, carry over.
        m = HomeFragment.mergeQuote(stored, map("NEWPRICE", "4.5"));
        assertEquals("the stored settle price serves", "-0.5", m.get("RAISELOSE"));
        assertEquals("1001", m.get("WAREID"));
        // Neither map has a SETPRICE, so the rate is the placeholder text.
        m = HomeFragment.mergeQuote(map("NEWPRICE", "5"), map("NEWPRICE", "6"));
        assertEquals("no settle price anywhere", "--", m.get("ZDF"));
        // A price of 0 skips the computation, so ZDF is not added at all.
        m = HomeFragment.mergeQuote(stored, map("NEWPRICE", "0"));
        assertFalse("a zero price computes no change", m.containsKey("ZDF"));
        // A push that carries its own ZDF gets no computed change, so RAISELOSE stays absent.
        m = HomeFragment.mergeQuote(stored, map("NEWPRICE", "6", "ZDF", "3.1"));
        assertFalse("a pushed rate is taken as it is", m.containsKey("RAISELOSE"));
        // Zero shows as the placeholder; 3.001 to one decimal is 3.0 with the trailing zero
        // trimmed; 0.001 rounds to zero and shows the placeholder; parsing the placeholder gives
        // 0.
        assertEquals("--", NumberUtil.formatAmount("0", 1));
        assertEquals("3", NumberUtil.formatTrimmedAmount("3.001", 1));
        assertEquals("--", NumberUtil.formatTrimmedAmount("0.001", 1));
        assertEquals(0.0, NumberUtil.parseDoubleValue("--"), 0);
    }

    /** The midservice reply reader: the first object of a JSON array, values as text; anything else is no reply. */
    @Test
    public void midserviceReplyReader() {
        // Only the first array element is read; a number comes back as its text and a nested
        // object as its JSON text.
        Map<String, String> m = JsonUtil.parseFirstMap("[{\"result\":\"000000\",\"data\":{\"a\":1},\"n\":2},{\"result\":\"x\"}]");
        assertEquals("000000", m.get("result"));
        assertEquals("2", m.get("n"));
        assertEquals("{\"a\":1}", m.get("data"));
        // Cleared before the inputs meant to fail: plain text, an empty array, a bare object and
        // an empty string each yield null, not a map.
        JsonUtil.logErrors = false;
        assertNull("the HTTP client's failure text", JsonUtil.parseFirstMap("doPostError"));
        assertNull(JsonUtil.parseFirstMap("[]"));
        assertNull(JsonUtil.parseFirstMap("{\"result\":\"000000\"}"));
        assertNull(JsonUtil.parseFirstMap(""));
    }

    /** Stored signatures and flags: an empty value counts as none. */
    @Test
    public void preferences() {
        Context c = RuntimeEnvironment.getApplication();
        assertFalse(PreferenceUtil.hasValue(c, "ZZBJSIGNATURE"));
        assertNull(PreferenceUtil.getString2(c, "ZZBJSIGNATURE"));
        // An empty string saved under the key reads back as no value.
        PreferenceUtil.saveString(c, "ZZBJSIGNATURE", "");
        assertFalse(PreferenceUtil.hasValue(c, "ZZBJSIGNATURE"));
        PreferenceUtil.saveString(c, "ZZBJSIGNATURE", "abc");
        assertTrue(PreferenceUtil.hasValue(c, "ZZBJSIGNATURE"));
        assertEquals("abc", PreferenceUtil.getString2(c, "ZZBJSIGNATURE"));
        PreferenceUtil.remove(c, "ZZBJSIGNATURE");
        assertFalse(PreferenceUtil.hasValue(c, "ZZBJSIGNATURE"));
        // An unset flag returns the default passed in; once false is saved, the default no longer
        // applies.
        assertTrue("the promotion shows once: unset reads as the default", PreferenceUtil.getBooleanOrDefault(c, "2.5.3", true));
        PreferenceUtil.saveBoolean(c, "2.5.3", false);
        assertFalse(PreferenceUtil.getBooleanOrDefault(c, "2.5.3", true));
    }

    /** The K-line moving average: a short start averages what there is; the window then slides. */
    @Test
    public void movingAverage() {
        // Seven bars with closes 1 to 6 and then the placeholder text.
        List<SerializableMap> bars = new ArrayList<>();
        for (String close : new String[] {"1", "2", "3", "4", "5", "6", "--"}) {
            SerializableMap s = new SerializableMap();
            s.setMap(map("CLOSEPRICE", close));
            bars.add(s);
        }
        // Window 5: bar 1 is (1+2)/2 = 1.5, bar 4 is (1+2+3+4+5)/5 = 3, bar 5 slides to
        // (2+3+4+5+6)/5 = 4, bar 6 is (3+4+5+6+0)/5 = 3.6, each written under AVG5 to four
        // decimals.
        List<SerializableMap> out = MovingAverage.calculateMovingAverage(bars, 5);
        assertEquals("1.5000", out.get(1).getMap().get("AVG5"));
        assertEquals("3.0000", out.get(4).getMap().get("AVG5"));
        assertEquals("4.0000", out.get(5).getMap().get("AVG5"));
        assertEquals("a missing close counts as 0", "3.6000", out.get(6).getMap().get("AVG5"));
        // A period of zero is refused with an IllegalArgumentException whose message must match
        // exactly.
        try {
            MovingAverage.calculateMovingAverage(bars, 0);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("数据周期必须大于0", e.getMessage());
        }
    }

    /** Push messages kept on the phone: by kind, by sender prefix, newest first; reading one marks it "2". */
    @Test
    public void pushMessageStore() {
        NotificationDao dao = NotificationDao.getInstance(RuntimeEnvironment.getApplication());
        // By position here: id left null, the number the prefix filter and markAsRead match on,
        // title, status ("1" before reading, "2" after), content, an empty field, 0 and the send
        // time.
        dao.insert(new PushMessage(null, 1001L, "行情提醒", "1", "白银涨停", "", 0, "2026-12-15 10:00:00"));
        dao.insert(new PushMessage(null, 2002L, "系统通知", "1", "休市", "", 0, "2026-12-15 11:00:00"));
        dao.insert(new PushMessage(null, 1003L, "成交回报", "2", "已成交", "", 0, "2026-12-15 09:00:00"));
        // An empty argument matches everything; status "1" gives the two unread messages, the
        // later one first.
        List<PushMessage> unread = dao.queryByFilter("", "1");
        assertEquals(2, unread.size());
        assertEquals("系统通知", unread.get(0).getTitle());
        // Prefix "10" matches 1001 and 1003 but not 2002.
        assertEquals(2, dao.queryByFilter("10", "").size());
        assertEquals(3, dao.queryByFilter("", "").size());
        dao.markAsRead(2002L);
        assertEquals(1, dao.queryByFilter("", "1").size());
        // The read list now holds 2002 and 1003; 2002 was sent later, so its content comes first.
        List<PushMessage> read = dao.queryByFilter("", "2");
        assertEquals(2, read.size());
        assertEquals("休市", read.get(0).getContent());
    }

    /** Pre-orders kept on the phone: newest first, removed by their time, the next page empty. */
    @Test
    public void preOrderStore() {
        // Each row is ware id, ware name, price, quantity, side, a "0" field and the time added,
        // which orders the rows and identifies one for deletion.
        PreOrderDao dao = PreOrderDao.getInstance(RuntimeEnvironment.getApplication());
        dao.insert(new EntyPreOrder(null, "1001", "大米", "5.10", "10", "B", "0", "2026-12-15 10:00:00"));
        dao.insert(new EntyPreOrder(null, "1002", "茶叶", "370", "2", "S", "0", "2026-12-15 10:05:00"));
        // Page 1 holds both rows, the 10:05 order first; page 2 is empty, so a page holds at least
        // two rows.
        List<EntyPreOrder> all = dao.queryPage(1);
        assertEquals(2, all.size());
        assertEquals("茶叶", all.get(0).getWareName());
        assertEquals("5.10", all.get(1).getPrice());
        assertEquals(0, dao.queryPage(2).size());
        // Deleting by the added time removes only the 10:05 order, leaving ware 1001.
        dao.deleteByAddTime("2026-12-15 10:05:00");
        assertEquals("1001", dao.queryPage(1).get(0).getWareId());
        dao.deleteAll();
        assertEquals(0, dao.queryPage(1).size());
    }

    /**
     * A bean whose name is set only through setName; the test reads the field directly to see what
     * the conversion wrote.
     */
    public static final class Ware {
        String name;

        public void setName(String name) {
            this.name = name;
        }
    }

    /** A value that gives a Map (toMap) fills the bean asked for, as a Map does. */
    @Test
    public void toMapValueConvertsToBean() {
        // The source is a JSONObject, not a Map, yet the conversion still fills name from its
        // "name" key.
        JSONObject json = new JSONObject();
        json.put("name", "大米");
        Ware ware = ObjectUtils.toObject(json, Ware.class);
        assertEquals("大米", ware.name);
    }

    /** The shared loading dialog belongs to the screen that asks for it, not to one closed before. */
    @Test
    public void loadingDialogFollowsScreen() {
        // The first activity asks for the dialog and is then destroyed, so the shared dialog was
        // last made for a screen that no longer exists.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        MyDialog.getInstance(R.class, first.get(), "");
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // Asking from the second activity must give a dialog built on it: its context is a wrapper
        // whose base context is the second activity.
        Dialog dialog = MyDialog.getInstance(R.class, second, "");
        assertEquals(second, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }
}
