/*
 * Lists today's cancellable wealth-product subscriptions with one checkbox per row, and tracks the
 * checked rows by their serial number. getView binds the row text, tags the box with its serial,
 * and restores the check state with the listener detached. It then attaches a listener that
 * updates the set and posts a message to the caller's handler. clearSelection empties the set and
 * rebinds the rows so that every box shows unchecked.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
 * 当日理财申购（可撤销）适配器。勾选一行向 handler 发送 10010：arg1 20002 为选中、20003 为取消，obj 为该行的
 * SERIALNO。
 */
public final class TodayApplyAdapter<T> extends ListBaseAdapter<T> {

    /**
     * Messages are obtained from this handler, so they are delivered on its looper's thread.
     */
    private final Handler handler;

    /** Serial numbers of the checked rows, so that recycled rows show the right check state. */
    private final Set<String> checkedSerials = new HashSet<String>();

    public TodayApplyAdapter(Context context, ArrayList<T> items, Handler handler) {
        super(context, items);
        this.handler = handler;
    }

    /**
     * 清除所有勾选（数据更新或撤单成功后调用）
     */
    public final void clearSelection() {
        // Clearing the set alone would leave visible boxes checked. Rebinding restores each box
        // from the now-empty set with its listener detached, so no uncheck messages are sent.
        checkedSerials.clear();
        notifyDataSetChanged();
    }

    private static final class ViewHolder {
        TextView serialNo;
        TextView wareId;
        TextView wareName;
        TextView num;
        TextView time;
        CheckBox selected;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a freshly inflated row gets new view lookups; a recycled row reuses the holder
            // stored in its tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.xg_trade_today_apply_item, null);
            holder = new ViewHolder();
            holder.serialNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.wareId = (TextView) convertView.findViewById(R.id.tv_ware_id);
            holder.wareName = (TextView) convertView.findViewById(R.id.tv_ware_name);
            holder.num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.selected = (CheckBox) convertView.findViewById(R.id.cb_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is cast to Map without a check, so T must be a Map of strings or this throws
        // ClassCastException.
        Map<String, String> item = (Map<String, String>) getItem(position);
        // A null item leaves a recycled row with the text, tag and check listener from its
        // previous use.
        if (item != null) {
            // SERIALNO is the selection key, so rows that share a serial share one check state; a
            // missing serial is a null key, which HashSet accepts.
            final String serialNo = item.get("SERIALNO");
            holder.serialNo.setText(serialNo);
            holder.wareId.setText(item.get("WAREID"));
            holder.wareName.setText(item.get("SWARENAME"));
            holder.num.setText(item.get("NUM"));
            holder.time.setText(item.get("TIME"));
            // ItemClickListener toggles this box on a row tap and reports the serial from its tag.
            holder.selected.setTag(serialNo);
            // The listener is removed first so that restoring the state of a recycled row sends
            // no message.
            holder.selected.setOnCheckedChangeListener(null);
            // The check state comes from the set rather than from the recycled box, so scrolling
            // does not move checks between rows.
            holder.selected.setChecked(checkedSerials.contains(serialNo));
            holder.selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkedSerials.add(serialNo);
                    } else {
                        checkedSerials.remove(serialNo);
                    }
                    Message msg = handler.obtainMessage(10010);
                    // For example, checking the row with serial S1 sends what 10010 with arg1
                    // 20002 and obj S1; unchecking it sends arg1 20003.
                    msg.arg1 = isChecked ? 20002 : 20003;
                    msg.obj = serialNo;
                    msg.sendToTarget();
                }
            });
        }
        return convertView;
    }
}
