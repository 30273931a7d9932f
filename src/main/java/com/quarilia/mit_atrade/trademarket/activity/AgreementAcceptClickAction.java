/*
 * Forwards a debounced click to accept() on the stored AtyAgreement. DebouncingOnClickListener
 * ignores rapid repeat taps, so a burst of clicks calls accept only once.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AgreementAcceptClickAction extends DebouncingOnClickListener {
    final AtyAgreement_ViewBinding binding;
    final AtyAgreement agreement;

    AgreementAcceptClickAction(AtyAgreement_ViewBinding binding, AtyAgreement agreement) {
        this.binding = binding;
        this.agreement = agreement;
    }

    @Override
    public final void doClick(View view) {
        agreement.accept();
    }
}
