/*
 * Shows agreementDialog when run, skipping show() if the dialog is already visible, so posting
 * this several times is harmless.
 */
package com.quarilia.mit_atrade.trademarket.activity;

final class AgreementDialogShowRunnable implements Runnable {
    final AtyAgreement agreement;

    AgreementDialogShowRunnable(AtyAgreement agreement) {
        this.agreement = agreement;
    }

    @Override
    public final void run() {
        if (!agreement.agreementDialog.isShowing())
            agreement.agreementDialog.show();
    }
}
