/*
 * Expands or collapses a my-order row's detail area on click. It sets the icon at the right of the
 * view-more text to unfold while collapsed and to fold while open.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;

final class MyOrderToggleListener implements View.OnClickListener {
    final AdapterMyOrderList.ViewHolder holder;
    final AdapterMyOrderList list;

    MyOrderToggleListener(AdapterMyOrderList list, AdapterMyOrderList.ViewHolder holder) {
        this.list = list;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.expandable.getVisibility() == View.VISIBLE) {
            holder.expandable.setVisibility(View.GONE);
            Drawable draw = list.context.getResources().getDrawable(R.drawable.icon_unfold);
            // The bounds must be set because setCompoundDrawables uses them as given; a drawable
            // with empty bounds draws nothing.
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
