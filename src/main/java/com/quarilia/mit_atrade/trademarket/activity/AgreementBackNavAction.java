/*
 * A second debounced handler that also ends in AtyAgreement.back(). It lets another view share the
 * same back behaviour, with quick repeat taps filtered out.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AgreementBackNavAction extends DebouncingOnClickListener {
    final AtyAgreement_ViewBinding binding;
    final AtyAgreement agreement;

    AgreementBackNavAction(AtyAgreement_ViewBinding binding, AtyAgreement agreement) {
        this.binding = binding;
        this.agreement = agreement;
    }

    @Override
    public final void doClick(View view) {
        agreement.back();
    }
}
