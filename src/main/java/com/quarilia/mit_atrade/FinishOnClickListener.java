/*
 * Positive-button handler for LoginHelper.showAlert: it dismisses the dialog first, then finishes
 * the helper's activity, so confirming an alert also closes the screen.
 */
package com.quarilia.mit_atrade;

import android.content.DialogInterface;

final class FinishOnClickListener
        implements DialogInterface.OnClickListener
{
    final LoginHelper loginHelper;

    FinishOnClickListener(LoginHelper paramLoginHelper)
    {
        loginHelper = paramLoginHelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position)
    {
        dialog.dismiss();
        loginHelper.activity.finish();
    }
}
