/*
 * Dialog button handler that only dismisses the dialog it was clicked in; SubmitClickListener uses
 * it as the cancel button of the revoke confirmation.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * @ClassName: DialogDismissListener
 * @Description: 关闭弹出框
 */
final class DialogDismissListener implements DialogInterface.OnClickListener
{

    /**
     * Kept from the constructor but not read by onClick.
     */
    final OtcRevokeFragment owner;

    DialogDismissListener(OtcRevokeFragment otcRevokeFragment)
    {
        this.owner = otcRevokeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
