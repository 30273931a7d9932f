/*
 * When the funds-detail option becomes checked, this listener switches AtyFragmentFunds to the
 * funds-detail menu entry. It sets the fragment's which field, updates its title and commits the
 * fragment. Unchecking does nothing.
 */
package com.quarilia.mit_atrade.funds;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.kjds.n01.R;

final class FundsDetailCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AtyFragmentFunds fragment;

    FundsDetailCheckListener(AtyFragmentFunds fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int i = R.id.sd_menu_item_funds_detail_query;
            // which must be set before commitFragment, which is called after it.
            fragment.which = i;
            fragment.titleView.setText("\u8D44\u91D1\u660E\u7EC6");
            fragment.commitFragment();
        }
    }
}
