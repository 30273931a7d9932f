/*
 * Lazily loads the native "hcnetsdk" library through JNA as an HCNetSDKByJNA proxy and returns one
 * shared instance to all callers.
 */
package com.quarilia.mit_atrade.warehouse.jna;

import com.sun.jna.Native;

/**
 * 摄像头SDK通讯枚举类
 */
public enum HCNetSDKJNAInstance {
    CLASS;

    // 单例对象
    private static volatile HCNetSDKByJNA netSdk = null;

    public static HCNetSDKByJNA getInstance(){
        if(netSdk==null){
            synchronized (HCNetSDKByJNA.class) {
                // The second null check inside the lock keeps two threads from both loading the
                // library; volatile makes the loaded proxy visible to threads that skip the lock.
                if(netSdk==null){
                    netSdk = Native.loadLibrary("hcnetsdk", HCNetSDKByJNA.class);
                }
            }
        }
        return netSdk;
    }
}
