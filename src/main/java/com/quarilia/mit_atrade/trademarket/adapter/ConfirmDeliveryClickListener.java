/*
 * Positive button of the delivery confirm dialog: it closes the dialog and opens the delivery
 * screen for the clicked row.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.quarilia.mit_atrade.trademarket.activity.AtyApplyForDelivery;

import java.io.Serializable;

final class ConfirmDeliveryClickListener implements DialogInterface.OnClickListener {
    final ApplyDeliveryClickListener outer;

    ConfirmDeliveryClickListener(ApplyDeliveryClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(outer.list.context, AtyApplyForDelivery.class);
        // The row's map is passed whole as the item extra, so the item object must be Serializable
        // or the cast fails.
        intent.putExtra("item", (Serializable) outer.list.getItem(outer.position));
        outer.list.context.startActivity(intent);
    }
}
