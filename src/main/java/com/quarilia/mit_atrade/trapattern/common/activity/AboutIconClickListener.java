/*
 * Counts taps on the about icon in the static counter it shares with AtySet_AboutUs, and on the
 * ninth tap in a row opens the server settings dialog and starts the count again.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;

final class AboutIconClickListener implements View.OnClickListener {
    final AtySet_AboutUs activity;

    AboutIconClickListener(AtySet_AboutUs aty) {
        activity = aty;
    }

    @Override
    public final void onClick(View v) {
        AtySet_AboutUs.clickCount++;

        // 连续点击超过 8 次后弹出服务器配置对话框
        if (AtySet_AboutUs.clickCount > 8) {
            AtySet_AboutUs.showServerDialog(activity);
            AtySet_AboutUs.resetClickCount();
        }
    }
}
