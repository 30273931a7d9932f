/*
 * Keeps the accept button of AtyAgreement enabled only while the watched check box is checked, so
 * unchecking the box disables the button again.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.widget.CompoundButton;

/**
 * 选中状态按钮监听
 */
final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AtyAgreement agreement;

    AgreementCheckListener(AtyAgreement agreement) {
        this.agreement = agreement;
    }

    @Override
    public final void onCheckedChanged(CompoundButton cb,
                                       boolean isChecked) {
        // Both branches set the state on every toggle, so the button follows the box in either
        // direction.
        if (isChecked) {
            agreement.mBtnAccept.setEnabled(true);
        } else {
            agreement.mBtnAccept.setEnabled(false);
        }
    }
}
