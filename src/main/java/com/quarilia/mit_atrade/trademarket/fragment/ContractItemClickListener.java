package com.quarilia.mit_atrade.trademarket.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap anywhere on a row expands or folds that row. Only the row view is used; position and id
 * are ignored.
 */
final class ContractItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentContractDetailList contractFragment;

    ContractItemClickListener(FragmentContractDetailList contractDetailList) {
        this.contractFragment = contractDetailList;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        contractFragment.adapter.toggleExpanded(view);
    }
}
