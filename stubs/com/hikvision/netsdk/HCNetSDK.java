// Stand-in for the Hikvision camera SDK (com.hikvision.netsdk, not served): a device SDK with no
// device. Init succeeds; every login reports that no device answered (error 7, connection failed),
// so no login id, live view or logout exists, and each such call fails with the SDK's error code.
// No network connection is made.
package com.hikvision.netsdk;

public class HCNetSDK {
    public static final int NET_DVR_NOERROR = 0;
    public static final int NET_DVR_NOINIT = 3;
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    public static final int NET_DVR_USERNOTEXIST = 47;

    private static final HCNetSDK instance = new HCNetSDK();

    private boolean initialised;
    private int lastError = NET_DVR_NOERROR;
    private ExceptionCallBack exceptionCallBack;

    public static HCNetSDK getInstance() {
        return instance;
    }

    public synchronized boolean NET_DVR_Init() {
        initialised = true;
        lastError = NET_DVR_NOERROR;
        return true;
    }

    public synchronized boolean NET_DVR_SetLogToFile(int logLevel, String logDir, boolean autoDelete) {
        return succeedIfInitialised();
    }

    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password,
                                              NET_DVR_DEVICEINFO_V30 deviceInfo) {
        lastError = initialised ? NET_DVR_NETWORK_FAIL_CONNECT : NET_DVR_NOINIT;
        return -1;
    }

    public synchronized int NET_DVR_GetLastError() {
        return lastError;
    }

    public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        if (!succeedIfInitialised()) {
            return false;
        }
        exceptionCallBack = callBack;
        return true;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        return failNoUser();
    }

    public synchronized int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO previewInfo,
                                                 RealPlayCallBack callBack) {
        failNoUser();
        return -1;
    }

    public synchronized boolean NET_DVR_StopRealPlay(int realHandle) {
        return failNoUser();
    }

    public synchronized boolean NET_DVR_Cleanup() {
        if (!succeedIfInitialised()) {
            return false;
        }
        initialised = false;
        return true;
    }

    private boolean succeedIfInitialised() {
        lastError = initialised ? NET_DVR_NOERROR : NET_DVR_NOINIT;
        return initialised;
    }

    private boolean failNoUser() {
        lastError = initialised ? NET_DVR_USERNOTEXIST : NET_DVR_NOINIT;
        return false;
    }
}
