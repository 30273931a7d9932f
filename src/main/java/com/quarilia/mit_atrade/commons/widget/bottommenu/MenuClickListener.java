/*
 * Forwards a bottom button tap to the owner's navigateTo, using the button's index in the item
 * list as the page index.
 */
package com.quarilia.mit_atrade.commons.widget.bottommenu;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
    final BottomMenuView owner;
    final String label;
    final int position;

    MenuClickListener(BottomMenuView bottommenuview, String s, int i) {
        owner = bottommenuview;
        label = s;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        owner.navigateTo(position);
    }
}
