/*
 * Forwards a debounced click to back() on the stored AtyAgreement. DebouncingOnClickListener
 * swallows rapid repeat taps, so one burst of clicks calls back only once.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AgreementBackButtonAction extends DebouncingOnClickListener {
    final AtyAgreement_ViewBinding binding;
    final AtyAgreement agreement;

    AgreementBackButtonAction(AtyAgreement_ViewBinding binding, AtyAgreement agreement) {
        this.binding = binding;
        this.agreement = agreement;
    }

    @Override
    public final void doClick(View view) {
        agreement.back();
    }
}
