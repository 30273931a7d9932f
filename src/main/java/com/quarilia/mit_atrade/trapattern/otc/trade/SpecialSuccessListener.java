/*
 * Dismisses the success dialog and then finishes the OtcAtyTransSpecialCP activity it holds, so
 * any button on that dialog leaves the screen.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * 指价转让成功对话框“确定”：关闭对话框并结束页面。
 */
final class SpecialSuccessListener implements DialogInterface.OnClickListener {

    final OtcAtyTransSpecialCP activity;

    SpecialSuccessListener(OtcAtyTransSpecialCP activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        activity.finish();
    }

}
