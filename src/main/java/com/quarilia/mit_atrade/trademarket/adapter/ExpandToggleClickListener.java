/*
 * Opens or closes a row's expandable area on each click and puts the matching fold or unfold arrow
 * on the right of the holder's tvViewMore text. The open or closed state lives only in the area's
 * visibility, and the adapter is used just for its context to load the drawables.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;

final class ExpandToggleClickListener implements View.OnClickListener {

    final AdapterPickUpOrderList adapter;
    final AdapterPickUpOrderList.ViewHolder holder;

    ExpandToggleClickListener(AdapterPickUpOrderList adapter, AdapterPickUpOrderList.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Only VISIBLE counts as open, so an INVISIBLE area is treated as closed and gets shown.
        if (holder.expandable.getVisibility() == View.VISIBLE) {
            holder.expandable.setVisibility(View.GONE);
            Drawable drawable = adapter.context.getResources().getDrawable(R.drawable.icon_unfold);
            // setCompoundDrawables needs the bounds already set, so they are sized to the
            // drawable's minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()); // 设置边界
            holder.tvViewMore.setCompoundDrawables(null, null, drawable, null);
        } else {
            holder.expandable.setVisibility(View.VISIBLE);
            Drawable drawable = adapter.context.getResources().getDrawable(R.drawable.icon_fold);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()); // 设置边界
            holder.tvViewMore.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
