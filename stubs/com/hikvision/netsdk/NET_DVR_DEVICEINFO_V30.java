// Stand-in for the Hikvision camera SDK (com.hikvision.netsdk, not served): what a login learns of
// the device's channels.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte byChanNum;
    public byte byStartChan;
    public byte byIPChanNum;
    public byte byStartDChan;
    public byte byHighDChanNum;
}
