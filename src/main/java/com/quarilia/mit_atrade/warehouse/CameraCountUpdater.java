/*
 * Writes the detail activity's cameraCount into its camera-count text view; appending an empty
 * string turns the int into text.
 */
package com.quarilia.mit_atrade.warehouse;

final class CameraCountUpdater implements Runnable {
    final WareHouseDetailActivity activity;

    CameraCountUpdater(WareHouseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mTvCameraCount.setText(activity.cameraCount + "");
    }
}
