// Stand-in for the Hikvision PlayM4 player (org.MediaPlayer.PlayM4, not served): with no camera
// there is no stream, so no play port is open and attaching a window to a port fails.
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

public class Player {
    private static final Player instance = new Player();

    public static Player getInstance() {
        return instance;
    }

    public boolean setVideoWindow(int port, int regionNum, SurfaceHolder holder) {
        return false;
    }
}
