/*
 * A tap on any unfilled-order row toggles that row's check box through the fragment's adapter.
 * Only the row view is passed; position and id are ignored.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;
import android.widget.AdapterView;

final class UnfilledItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentUnfilledOrderList unfilledFragment;

    UnfilledItemClickListener(FragmentUnfilledOrderList unfilledFragment) {
        this.unfilledFragment = unfilledFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        unfilledFragment.adapter.toggleCheckBox(view);
    }
}
