/*
 * Opens the detail screen for the clicked invoice. It passes the row's INVOUNO value, trimmed, as
 * an intent extra under the same key. A null or empty number shows a toast saying the voucher
 * number is empty.
 */
package com.quarilia.mit_atrade.warehouse;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class InvoiceItemClickListener implements AdapterView.OnItemClickListener {
    final WarehouseListActivity activity;

    InvoiceItemClickListener(WarehouseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        // The offset of one turns the row position into a currentList index; for example, position
        // 1 reads currentList.get(0).
        String invoiceNo = activity.currentList.get(position - 1).get("INVOUNO");
        if (invoiceNo != null && !invoiceNo.isEmpty()) {
            Intent intent = new Intent();
            intent.setClass(activity, WareHouseDetailActivity.class);
            // Only the extra is trimmed. The emptiness check above runs on the untrimmed value, so
            // a number that is only blanks passes it.
            intent.putExtra("INVOUNO", invoiceNo.trim());
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "凭证号为空", Toast.LENGTH_SHORT).show();
        }
    }
}
