/*
 * Forwards clicks on the view it is attached to into the activity's onBackPressed, so the click
 * acts like the system back key.
 */
package com.quarilia.mit_atrade.trapattern.xhbp.trade;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final XhbpAtyFragmentTransaction transaction;

    BackClickListener(XhbpAtyFragmentTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public final void onClick(View v) {
        transaction.onBackPressed();
    }
}
