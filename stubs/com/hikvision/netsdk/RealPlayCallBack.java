// Stand-in for the Hikvision camera SDK (com.hikvision.netsdk, not served): the stream data callback
// of a live view (the app passes null).
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    void fRealDataCallBack(int realHandle, int dataType, byte[] buffer, int bufferSize);
}
