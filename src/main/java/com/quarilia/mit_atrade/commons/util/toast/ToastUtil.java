/*
 * Static helpers that show a short toast from either a text or a string resource id; showToast
 * only forwards to the text overload.
 */
package com.quarilia.mit_atrade.commons.util.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public final class ToastUtil {

    /**
     * Private constructor so the class is never instantiated.
     */
    private ToastUtil() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }
}
