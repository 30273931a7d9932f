/*
 * Click handler that dismisses the owner's popupWindow when it exists and is showing, and does
 * nothing otherwise.
 */
package com.quarilia.mit_atrade.commons.widget.bottommenu;

import android.view.View;

/**
 * 普通弹框的第一项（当前的交易模式）：已在该模式的页面上，只关闭弹框
 */
final class QueryMenuItemClickListener implements View.OnClickListener {
    final BottomMenuView owner;

    QueryMenuItemClickListener(BottomMenuView bottomMenuView) {
        owner = bottomMenuView;
    }

    @Override
    public final void onClick(View view) {
        // popupWindow is read at click time, not at construction.
        if (owner.popupWindow != null && owner.popupWindow.isShowing())
            owner.popupWindow.dismiss();
    }
}
