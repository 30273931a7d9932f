/*
 * Click handler on a camera view that switches between the view showing all cameras and the view
 * showing only the clicked one. It keeps the camera position and the current mode in view tags.
 */
package com.quarilia.mit_atrade.warehouse;

import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;

final class CameraToggleListener implements View.OnClickListener {
    final WareHouseDetailActivity activity;

    CameraToggleListener(WareHouseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Both tags must be set on the view before the first click, because unboxing a missing tag
        // throws NullPointerException.
        int pos = (Integer) v.getTag(R.id.sur_pos);
        boolean toggle = (Boolean) v.getTag(R.id.sur_flag);
        // With one camera or none there is nothing to switch to, so the click is ignored and the
        // mode tag stays as it is.
        if (activity.cameraCount > 1) {
            if (!toggle) {
                activity.stopMultiPreview();
                activity.startSinglePreview(pos);
                v.setTag(R.id.sur_flag, true);
            } else {
                activity.stopSinglePreview();
                activity.startMultiPreview();
                v.setTag(R.id.sur_flag, false);
            }
        }
    }
}
