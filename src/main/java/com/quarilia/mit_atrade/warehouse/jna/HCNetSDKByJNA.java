/*
 * JNA mapping of the device library's calls that turn sound on and off for a live view.
 */
package com.quarilia.mit_atrade.warehouse.jna;

import com.sun.jna.Library;

/**
 * 海康设备库（hcnetsdk）中经JNA调用的声音接口.
 */
public interface HCNetSDKByJNA extends Library {
    boolean NET_DVR_OpenSound(int realHandle);

    boolean NET_DVR_CloseSound();
}
