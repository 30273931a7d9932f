/*
 * Shows one camera live-video stream in a grid cell. setViewWidth and setViewHeight fix the cell
 * size, and onMeasure reports that size. startPreview then asks the device SDK to play the stream
 * on this view's surface and keeps the returned handle in playHandle. Both setters should run
 * before layout; until they do, the view measures as 0×0.
 */
package com.quarilia.mit_atrade.warehouse;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;

/**
 * 摄像头预览窗口：一个按网格大小测量的SurfaceView，在自己的Surface上播放一路实时视频.
 */
public class PreviewView extends SurfaceView {
    private static final String TAG = "PreviewView";

    /**
     * Stays 0 until setViewWidth is called; onMeasure reports it as is.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Handle of the live view playing on this surface; -1 when none is playing.
     */
    int playHandle = -1;

    public PreviewView(Context context) {
        super(context);
    }

    /**
     * 按屏幕宽度和每行窗口数设置宽度.
     */
    public void setViewWidth(int screenWidth, int perRow) {
        // Integer division, so 1080 / 3 gives 360 and any remainder pixels are dropped; a perRow
        // of 0 throws ArithmeticException.
        viewWidth = screenWidth / perRow;
    }

    public void setViewHeight(int height) {
        viewHeight = height;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides what super measured, so the layout's size specs are ignored and the view is
        // exactly viewWidth × viewHeight.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * 开始预览：在本窗口上播放指定登录设备的通道.
     */
    public void startPreview(int loginId, int channel) {
        NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
        previewInfo.lChannel = channel;
        previewInfo.dwStreamType = 1; // 子码流
        previewInfo.bBlocked = 1;
        // The video is drawn onto this view's SurfaceHolder.
        previewInfo.hHwnd = getHolder();
        playHandle = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(loginId, previewInfo, null);
        // On failure the SDK's negative handle stays in playHandle, and the error code is only
        // logged.
        if (playHandle < 0) {
            Log.e(TAG, "NET_DVR_RealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
    }
}
