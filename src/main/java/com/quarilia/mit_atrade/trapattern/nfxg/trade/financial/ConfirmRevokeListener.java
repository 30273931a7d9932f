/*
 * Handles the positive button of the revoke confirmation dialog: it closes the prompt, shows the
 * shared loading dialog with a submitted notice, and starts the fragment's token task.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class ConfirmRevokeListener implements DialogInterface.OnClickListener {
    final TodayApplyForFragment owner;

    ConfirmRevokeListener(TodayApplyForFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.loadingDialog.setTitle("操作已经提交");
        this.owner.loadingDialog.setMessage("请稍候……");
        this.owner.loadingDialog.show();
        // An AsyncTask executes only once, so a finished task is replaced by a fresh instance; a
        // running one is left to finish and dismiss the loading dialog itself.
        if (this.owner.tokenTask.getStatus() == AsyncTask.Status.PENDING) {
            this.owner.tokenTask.execute();
        } else {
            if (this.owner.tokenTask.getStatus() != AsyncTask.Status.RUNNING) {
                if (this.owner.tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                    this.owner.tokenTask = (this.owner.new TokenTask());
                    this.owner.tokenTask.execute();
                }
            }
        }
    }
}
