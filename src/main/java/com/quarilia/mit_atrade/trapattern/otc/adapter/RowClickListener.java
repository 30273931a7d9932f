/*
 * Toggles the CheckBox with id chkSelect inside the clicked view. setChecked then fires that box's
 * own checked-change listener, so a row tap and a box tap both reach the handler.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.quarilia.mit_atrade.kjds.n01.R;

final class RowClickListener implements android.view.View.OnClickListener {
    final RevokeOrderAdapter adapter;

    RowClickListener(RevokeOrderAdapter revokeorderadapter) {
        adapter = revokeorderadapter;
    }

    @Override
    public final void onClick(View view) {
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.chkSelect);
        if (checkbox.isChecked()) {
            checkbox.setChecked(false);
        } else {
            checkbox.setChecked(true);
        }
    }

}
