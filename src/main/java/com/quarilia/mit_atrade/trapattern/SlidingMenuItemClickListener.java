/*
 * Handles taps on sliding menu items. The logout item opens the logout dialog. Any other bound
 * item opens AtyFragmentTransactionMore, passing the item's view id as the screen selector and its
 * tag as the title, then toggles the menu.
 */
package com.quarilia.mit_atrade.trapattern;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.LogoutDialog;

final class SlidingMenuItemClickListener implements View.OnClickListener {
    final TradeSlidingMenu menu;

    SlidingMenuItemClickListener(TradeSlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.sd_menu_item_logout) {
            // The sliding menu is created by FragmentActivity hosts (AtyFragmentBaseMenu subclasses and
            // the funds host).
            LogoutDialog.showForFragment((FragmentActivity) menu.activity);
        } else {
            Intent intent = new Intent(menu.activity, AtyFragmentTransactionMore.class);
            intent.putExtra("intent_key_which", v.getId());
            // The item's tag must be a String or null, or this cast throws.
            intent.putExtra("intent_key_title", (String) v.getTag());
            menu.activity.startActivity(intent);
            menu.toggleMenu();
        }
    }
}
