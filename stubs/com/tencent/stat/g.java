// Stand-in for the Tencent MTA statistics SDK (not served): its service class, called by the
// obfuscated names the app uses. a(Context, String, String) starts the service with the app key
// (an empty key fails, as with the SDK) and, once started, records a custom event; a(Activity) and
// b(Activity) record page starts and ends; e(Context) reports what was collected to the log. No
// data leaves the device.
package com.tencent.stat;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class g {
    private static String appKey;
    private static final List<String> records = new ArrayList<String>();

    public static synchronized void a(Context context, String keyOrEvent, String value) throws MtaSDkException {
        if (appKey == null) {
            if (keyOrEvent == null || keyOrEvent.trim().length() == 0) {
                throw new MtaSDkException("MTA appkey is empty");
            }
            appKey = keyOrEvent;
            b_2.log("started, appkey " + keyOrEvent + ", sdk " + value);
        } else {
            record("event " + keyOrEvent + " " + value);
        }
    }

    public static void a(Activity activity) {
        record("page start " + activity.getClass().getSimpleName());
    }

    public static void b(Activity activity) {
        record("page end " + activity.getClass().getSimpleName());
    }

    public static synchronized void e(Context context) {
        for (String r : records) {
            b_2.log("report " + r);
        }
        records.clear();
    }

    private static synchronized void record(String text) {
        records.add(text);
        if (b_2.getStrategy() == StatReportStrategy.INSTANT || records.size() > 100) {
            e(null);
        }
    }
}
