/*
 * Thin wrappers over android.util.Log: each level method writes msg under tag, and d and log are
 * short aliases for debug and info. simpleNameOf builds a tag from a class.
 */
package com.quarilia.mit_atrade.commons.base.log;

import android.util.Log;

/**
 * 日志工具类
 */
public final class AppLog {

    private AppLog() {
    }

    /**
     * 取得类名作为日志标签
     * @param cls    类
     * @param simple true 取简单类名，false 取完整类名
     */
    public static String simpleNameOf(Class<?> cls, boolean simple) {
        return simple ? cls.getSimpleName() : cls.getName();
    }

    public static void logError(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null" before it reaches Log.
        Log.e(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void log(String tag, String msg) {
        logInfo(tag, msg);
    }
}
