/*
 * Lists revocable orders with one checkbox per row and keeps its own set of checked rows. getView
 * binds the row text, restores the check state from that set with the listener detached, and then
 * attaches a listener. That listener updates the set first and then posts a message to the
 * caller's handler, so the screen learns of each change the user makes.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 可撤委托适配器。勾选一行向 handler 发送 what 0：arg1 0 为选中、1 为取消，obj 为该行的 Map。
 */
public final class RevokeAdapter extends ListBaseAdapter<Map<String, String>> {

    /**
     * Messages are obtained from this handler, so they are delivered on its looper's thread.
     */
    private final Handler handler;

    /** The checked rows, so that recycled rows show the right check state. */
    private final Set<Map<String, String>> checkedItems = new HashSet<Map<String, String>>();

    /**
     * The context must be an Activity, because getView casts it to take the layout inflater from
     * it.
     */
    public RevokeAdapter(Activity activity, ArrayList<Map<String, String>> items, Handler handler) {
        super(activity, items);
        this.handler = handler;
    }

    private static final class ViewHolder {
        TextView wareName;
        TextView buyOrSal;
        TextView price;
        TextView num;
        TextView time;
        CheckBox selected;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row gets new view lookups; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.xg_trade_revoke_item, null);
            holder = new ViewHolder();
            holder.wareName = (TextView) convertView.findViewById(R.id.tv_ware_name);
            holder.buyOrSal = (TextView) convertView.findViewById(R.id.tv_buy_or_sal);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.selected = (CheckBox) convertView.findViewById(R.id.cb_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are read straight from items with no null check, so the position must be in range
        // and the row present.
        final Map<String, String> item = items.get(position);
        // Values are concatenated directly, so a missing name or code appears as the text null.
        holder.wareName.setText(item.get("WARENAME") + "\n" + item.get("WAREID"));
        // Any code other than B, including null, is shown as 卖.
        holder.buyOrSal.setText("B".equals(item.get("BUYORSAL")) ? "买" : "卖");
        holder.price.setText(item.get("PRICE"));
        holder.num.setText(item.get("NUM"));
        holder.time.setText(item.get("TIME"));
        // The listener is removed first so that restoring the state of a recycled row sends no
        // message.
        holder.selected.setOnCheckedChangeListener(null);
        // The set holds the row maps themselves, and maps compare by their entries, so two rows
        // with equal fields share one check state.
        holder.selected.setChecked(checkedItems.contains(item));
        holder.selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedItems.add(item);
                } else {
                    checkedItems.remove(item);
                }
                Message msg = handler.obtainMessage(0);
                // For example, checking a row sends what 0 with arg1 0 and that row's map as obj;
                // unchecking it sends arg1 1.
                msg.arg1 = isChecked ? 0 : 1;
                msg.obj = item;
                msg.sendToTarget();
            }
        });
        return convertView;
    }
}
