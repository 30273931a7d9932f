// Stand-in for the Tencent XG push SDK (not served): keeps the device token that XGPushManager's
// registration made, in the app's shared preferences.
package com.tencent.android.tpush.service.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CacheManager {
    private static final String PREFS = "tpush_register_info";
    private static final String KEY_TOKEN = "token";

    /**
     * Makes the device token on the first call and returns the stored one afterwards.
     */
    public static synchronized String register(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /**
     * The stored device token, or null before a registration.
     */
    public static String getRegisterInfo(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
    }
}
