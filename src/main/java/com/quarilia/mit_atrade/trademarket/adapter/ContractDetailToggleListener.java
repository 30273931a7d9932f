/*
 * Shows or hides a contract-detail row's expandable area on click. It swaps the icon at the right
 * of the view-more text to match: the unfold icon when collapsed and the fold icon when expanded.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;

final class ContractDetailToggleListener implements View.OnClickListener {
    final AdapterContractDetailList.ViewHolder holder;
    final AdapterContractDetailList list;

    ContractDetailToggleListener(AdapterContractDetailList list, AdapterContractDetailList.ViewHolder holder) {
        this.list = list;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.expandable.getVisibility() == View.VISIBLE) {
            holder.expandable.setVisibility(View.GONE);
            Drawable draw = list.context.getResources().getDrawable(R.drawable.icon_unfold);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its minimum size first, or the icon would not appear.
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            holder.tvViewMore.setCompoundDrawables(null, null, draw, null);
        } else {
            holder.expandable.setVisibility(View.VISIBLE);
            Drawable draw = list.context.getResources().getDrawable(R.drawable.icon_fold);
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            holder.tvViewMore.setCompoundDrawables(null, null, draw, null);
        }
    }
}
