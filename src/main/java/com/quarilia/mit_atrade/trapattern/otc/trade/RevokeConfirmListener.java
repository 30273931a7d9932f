/*
 * Positive button of the revoke confirmation: closes the dialog and starts the revoke request.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * @ClassName: RevokeConfirmListener
 * @Description: 撤单事件
 */
final class RevokeConfirmListener implements DialogInterface.OnClickListener
{

    final OtcRevokeFragment owner;

    RevokeConfirmListener(OtcRevokeFragment otcRevokeFragment)
    {
        this.owner = otcRevokeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The dialog is dismissed first, so it is gone before the progress dialog of RevokeTask
        // appears.
        dialog.dismiss();
        owner.revokeSelectedOrders();
    }
}
