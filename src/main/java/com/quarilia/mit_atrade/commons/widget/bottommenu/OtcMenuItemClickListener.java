/*
 * Click handler that dismisses the owner's popupWindow when it exists and is showing, and does
 * nothing otherwise.
 */
package com.quarilia.mit_atrade.commons.widget.bottommenu;

import android.view.View;

/**
 * OTC弹框的第二项（当前的OTC模式）：已在该模式的页面上，只关闭弹框
 */
final class OtcMenuItemClickListener implements View.OnClickListener {
    final BottomMenuView owner;

    OtcMenuItemClickListener(BottomMenuView bottomMenuView) {
        owner = bottomMenuView;
    }

    @Override
    public final void onClick(View view) {
        // popupWindow is read at click time, not at construction.
        if (owner.popupWindow != null && owner.popupWindow.isShowing())
            owner.popupWindow.dismiss();
    }
}
