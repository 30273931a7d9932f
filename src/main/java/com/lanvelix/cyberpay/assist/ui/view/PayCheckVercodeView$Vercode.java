package com.lanvelix.cyberpay.assist.ui.view;

/**
 * A sent SMS code: vaid is the pay service's id of it, handed to the listener.
 */
class PayCheckVercodeView$Vercode
{
    final String vaid;

    PayCheckVercodeView$Vercode(String vaid)
    {
        this.vaid = vaid;
    }
}
