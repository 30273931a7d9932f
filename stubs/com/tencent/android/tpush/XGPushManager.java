// Stand-in for the Tencent XG push SDK (not served): no push server is reached. A registration
// stores a device token (made once per install and kept in the app's preferences) and answers the
// callback with it on the main thread, so the app's code after the registration runs.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.android.tpush.service.cache.CacheManager;

public class XGPushManager {
    private static final String TAG = "XGPushManager";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final String token = CacheManager.register(context.getApplicationContext());
        if (XGPushConfig.isDebug()) {
            Log.d(TAG, "registerPush token:" + token);
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    public static void onActivityStarted(Activity activity) {
        if (XGPushConfig.isDebug()) {
            Log.d(TAG, "onActivityStarted " + activity.getClass().getName());
        }
    }

    public static void onActivityStoped(Activity activity) {
        if (XGPushConfig.isDebug()) {
            Log.d(TAG, "onActivityStoped " + activity.getClass().getName());
        }
    }
}
