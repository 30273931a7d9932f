// Stand-in for the Hikvision camera SDK (com.hikvision.netsdk, not served): a device exception callback.
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int type, int userId, int handle);
}
