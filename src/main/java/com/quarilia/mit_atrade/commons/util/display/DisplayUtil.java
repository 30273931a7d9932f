/*
 * Converts between dp and pixel units and reads screen, status bar and navigation bar sizes. The
 * conversions and screen size calls use an application context captured once when the class loads.
 * The bar methods use the context passed in. Hidden platform APIs (SystemProperties,
 * Display.getRealMetrics) are reached through reflection, and failures are swallowed so each
 * method still returns a value.
 */
package com.quarilia.mit_atrade.commons.util.display;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.quarilia.mit_atrade.ATradeApp;

import java.lang.reflect.Method;

/**
 * @ClassName DisplayUtil
 * @Description 和屏幕显示相关的一些工具类，如px和dp间的转换等。 
 */
public final class DisplayUtil {
    
    /**
     * Captured once at class load from the application singleton, so that instance must exist
     * before any method here is first used.
     */
    private static Context appContext = ATradeApp.getInstance().getApplicationContext();

    /**
     * @Title: dpToPx
     * @Description: dp值转换为px值
     * @param dp  dp值
     * @return float
     */
    public static float dpToPx(float dp) {
        if (appContext == null) {
            // -1 signals that there is no context rather than a real size.
            return -1;
        } else {
            final float scale = appContext.getResources().getDisplayMetrics().density;
            return scale * dp;
        }
    }

    /**
     * @Title: pxToDp
     * @Description: px值转换为dp值
     * @param px  px值
     * @return float
     */
    public static float pxToDp(float px) {
        if (appContext == null) {
            return -1;
        } else {
            final float scale = appContext.getResources().getDisplayMetrics().density;
            return px / scale;
        }
    }

    /**
     * @Title: dpToPxInt
     * @Description: dp值转换为px值（四舍五入取整）
     * @param dpValue    dp值
     * @return int
     */
    public static int dpToPxInt(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15.0 + 0.5, so 15. With no context, -1 + 0.5 truncates to 0.
        return (int) (dpToPx(dpValue) + 0.5f);
    }

    /**
     * @Title: getScreenHeight
     * @Description: 获取屏幕高度   
     * @return float    返回屏幕高度  
     */
    public static float getScreenHeight() {
        return ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }
    
    /**
     * @Title: getScreenWidth
     * @Description: 获取屏幕宽度   
     * @return float    返回宽度  
     */
    public static float getScreenWidth() {
        return ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }
    
    /**
     * 0 means "not yet read". If the resource is missing, it stays 0 and every call repeats the
     * lookup.
     */
    static int cachedStatusBarHeight = 0;
    
    /**
     * 判断是否有虚拟导航栏，系统属性qemu.hw.mainkeys可覆盖资源配置
     */
    public static boolean hasNavigationBar(Context context) {  
        Resources res = context.getResources();    
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");   
        boolean hasBar = false;
        // The framework resource gives the default. The system property below overrides it when
        // set.
        if (resourceId > 0) {
            hasBar = res.getBoolean(resourceId);   
        }
        try {    
            @SuppressWarnings("rawtypes")
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");    
            Method m = systemPropertiesClass.getMethod("get", String.class);   
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");   
            // "1" means hardware keys are present, so no on-screen bar. "0" forces the bar. Any
            // other value keeps the resource answer.
            if ("1".equals(navBarOverride)) {    
                hasBar = false;
            } else if ("0".equals(navBarOverride)) {    
                hasBar = true;
            }    
        } catch (Exception e) {
        }    
        return hasBar;
    }    
    
    /**
     * 获取状态栏的高度
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // The first positive value is reused for the life of the process and ignores the context
        // of later calls.
        if (cachedStatusBarHeight > 0) {
            return cachedStatusBarHeight;
        }   
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            cachedStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return cachedStatusBarHeight;
    }
    
    /**
     * 真实屏幕高度与可用显示高度之差（即导航栏高度），出错时返回0
     */
    public static int getNavigationBarHeight2(Context context) {  
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        Display d = windowManager.getDefaultDisplay();  
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();  
        int navHeight = 0;  
        try {
            @SuppressWarnings({ "rawtypes", "unchecked" })
            Class display = Class.forName("android.view.Display");  
            // getRealMetrics fills in the full physical size, including system bars.
            Method method = display.getMethod("getRealMetrics",new Class[]{DisplayMetrics.class});  
            method.invoke(d, realDisplayMetrics);  
            int realHeight = realDisplayMetrics.heightPixels;  
            int displayHeight = windowManager.getDefaultDisplay().getHeight();  
            // For example, a real height of 1920 and a usable height of 1812 give 108 pixels. The
            // result is 0 if the reflection call throws.
            navHeight = realHeight - displayHeight;  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
       return navHeight;  
    }  

}
