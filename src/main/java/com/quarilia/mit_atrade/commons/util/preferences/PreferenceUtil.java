/*
 * Thin wrappers that save, read and remove string, long and boolean values in one private
 * SharedPreferences file. Each call opens that file by the name in prefsName. The save methods use
 * commit, which writes synchronously and returns whether the write succeeded. Readers return a
 * fixed default when the key is absent.
 */
package com.quarilia.mit_atrade.commons.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName PreferenceUtil
 * @Description 偏好设置工具(SharePreferences工具类)
 */
public final class PreferenceUtil {

    /**
     * Public and mutable: changing it sends every later read and write to a different preferences
     * file.
     */
    public static String prefsName = "TrineaAndroidCommon";

    /**
     * @Title: saveString
     * @Description: 保存字符串键值对
     */
    public static boolean saveString(Context context, String key, String valueString) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, valueString);
        return editor.commit();
    }

    public static String getString2(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        // Returns null when the key has never been saved.
        String result = sharedPreferences.getString(key, null);
        return result;
    }

    /**
     * @Title: hasValue
     * @Description: 判断key对应的字符串值是否存在且非空
     */
    public static boolean hasValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // Both null (absent) and an empty string count as no value.
        if (sharedPreferences.getString(key, null) != null
                && !"".equals(sharedPreferences.getString(key, null))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean saveLong(Context context, String key, long valueLong) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, valueLong);
        return editor.commit();
    }

    public static void remove(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        // The commit result is discarded, so callers cannot tell whether the removal was written.
        editor.commit();
    }

    public static long getLong2(Context context, String key) {
        // -1 is returned for an absent key, so a stored -1 looks the same as a missing one.
        return getLongOrDefault(context, key, -1L);
    }

    public static long getLongOrDefault(Context context, String key, long defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning defValue.
        long result = sharedPreferences.getLong(key, defValue);
        return result;
    }

    public static boolean saveBoolean(Context context, String key, boolean valueBoolean) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, valueBoolean);
        return editor.commit();
    }

    public static boolean getBoolean2(Context context, String key) {
        // An absent key reads as false, the same as a stored false.
        return getBooleanOrDefault(context, key, false);
    }

    public static boolean getBooleanOrDefault(Context context, String key, boolean defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        boolean result = sharedPreferences.getBoolean(key, defValue);
        return result;
    }

}
