// Stand-in for the Tencent XG push SDK (not served): push settings; only the debug switch is kept.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private static volatile boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    static boolean isDebug() {
        return debug;
    }
}
