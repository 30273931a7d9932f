/*
 * Closes its popup window on any click. PullListItemClickListener attaches it to the ll_list
 * layout of the row-action popup.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements View.OnClickListener {

    final TradePreOrdersFragment host;
    final PopupWindow popup;

    PopupDismissListener(TradePreOrdersFragment source, PopupWindow popupWindow) {
        host = source;
        popup = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
    }
}
