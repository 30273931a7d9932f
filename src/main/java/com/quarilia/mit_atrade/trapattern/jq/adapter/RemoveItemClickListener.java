/*
 * Deletes one saved account from the autocomplete list and stores the accounts that remain, then
 * refreshes the list.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.text.TextUtils;
import android.view.View;

import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;

/**
 * 删除已保存账号：从列表中移除该行，并把剩下的账号写回以 hintText 为键的账号列表。
 */
final class RemoveItemClickListener implements View.OnClickListener {
    final AutoCompleteAdapter adapter;
    final int position;

    RemoveItemClickListener(AutoCompleteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Removes by index from the shown list, then by value from the full list, so position must
        // still match the row this listener was built for.
        String account = adapter.visibleItems.remove(position);
        adapter.items.remove(account);
        // The remaining accounts are saved comma-joined; an empty list is saved as an empty
        // string.
        PreferenceUtil.saveString(adapter.context, adapter.hintText, TextUtils.join(",", adapter.items));
        adapter.notifyDataSetChanged();
    }
}
