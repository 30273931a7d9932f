/*
 * If the activity has at least one camera, logs the cameras in and posts a CameraPollRestarter to
 * the activity handler 500 ms later; with zero cameras it does nothing.
 */
package com.quarilia.mit_atrade.warehouse;

final class CameraPollTask implements Runnable {
    final WareHouseDetailActivity activity;

    CameraPollTask(WareHouseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.cameraCount > 0) {
            WareHouseDetailActivity.loginCameras(activity);
            activity.handler.postDelayed(new CameraPollRestarter(this), 500);
        }
    }
}
