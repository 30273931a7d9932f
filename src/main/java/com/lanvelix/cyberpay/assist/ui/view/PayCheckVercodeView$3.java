package com.lanvelix.cyberpay.assist.ui.view;

import android.content.DialogInterface;

/**
 * Closes the error dialog of a refused code request and makes the button ready for a new request.
 */
class PayCheckVercodeView$3
  implements DialogInterface.OnClickListener
{
    final PayCheckVercodeView vercodeView;

    PayCheckVercodeView$3(PayCheckVercodeView vercodeView)
    {
        this.vercodeView = vercodeView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        vercodeView.stopTimer();
    }
}
