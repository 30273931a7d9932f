/*
 * Confirm handler for a dialog. In this order, it dismisses the dialog, stores a new
 * AppInstallUtil in AtySet.settingsStore, passes AtySet's downloadUrl to that object's download
 * method, and then finishes the activity.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.AppInstallUtil;

/**
 * 确认点击事件：交给 AppInstallUtil 处理 downloadUrl 后关闭页面.
 *
 * @ClassName ExitConfirmListener
 * @Description ExitConfirmListener
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {

    final AtySet atySet;

    ExitConfirmListener(AtySet atySet) {
        this.atySet = atySet;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
        atySet.settingsStore = new AppInstallUtil(atySet);
        atySet.settingsStore.download(atySet.downloadUrl);
        atySet.finish();
    }

}
