/*
 * Shows unfilled orders as list rows, each row with an optional selection checkbox, and reads
 * every item as a map of strings by key. getView reuses row views through a ViewHolder kept in the
 * view tag and fills in the name, time, order price, latest price and counts from the map. It also
 * attaches click and checkbox listeners bound to this adapter. Selection is kept in checkedStates,
 * keyed by list position and separate from the recycled checkboxes, and callers read it through
 * getCheckedStates.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class AdapterUnfilledOrderList<T> extends ListBaseAdapter<T> {
    /**
     * Read on every getView; once hideCheckBoxes clears it, rows bound afterwards show the box as
     * INVISIBLE, so it still takes up its space.
     */
    boolean showCheckBox = true;
    /**
     * Checked flag per list position; a position never written reads as false.
     */
    SparseArray<Boolean> checkedStates = new SparseArray<>();

    public AdapterUnfilledOrderList(Context context, ArrayList<T> arrayList) {
        super(context, arrayList);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an item's ID changes if items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each item must be a Map of strings; the type parameter T is not checked here.
        Map<String, String> map = (Map<String, String>) getItem(position);
        ViewHolder holder;
        // New row: inflate it, build the holder, attach the row click listener once and store the
        // holder in the tag so that recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.unfilled_order_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setOnClickListener(new UnfilledOrderSelectClickListener(this, holder));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fixed default name, replaced below when WARE_NAME is present.
        holder.tvName.setText("袋鼠红茶");
        if (showCheckBox)
            holder.cbSelectState.setVisibility(View.VISIBLE);
        else
            holder.cbSelectState.setVisibility(View.INVISIBLE);
        // The old listener is detached first, so restoring this position's checked state does not
        // fire the listener left over from the row's previous position.
        holder.cbSelectState.setOnCheckedChangeListener(null);
        if (checkedStates.get(position, false))
            holder.cbSelectState.setChecked(true);
        else
            holder.cbSelectState.setChecked(false);
        // A fresh listener carries this row's current position.
        holder.cbSelectState.setOnCheckedChangeListener(new UnfilledOrderCheckedListener(this, position));
        if (MapUtil.hasNonBlankValue(map, "WARE_NAME"))
            holder.tvName.setText(map.get("WARE_NAME"));
        if (MapUtil.hasNonBlankValue(map, "TIME"))
            holder.tvOrderTime.setText(map.get("TIME"));
        if (MapUtil.hasNonBlankValue(map, "PRICE")) {
            holder.tvOrderPrice.setText(NumberUtil.formatTrimmedAmount(map.get("PRICE"), 2) + "/");
            // The latest price comes from cacheMapN by WARE_ID, then from stockInfoMap by KEY. When
            // either entry is missing, the latest price is left blank.
            if (ATradeApp.cacheMapN.get(map.get("WARE_ID")) != null
                    && ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map.get("WARE_ID")).get("KEY")) != null) {
                String newPrice = ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map.get("WARE_ID")).get("KEY")).get("NEWPRICE");
                // The text color comes from comparing the latest price with the order price.
                int color = CommonUtils.compareColor(newPrice, map.get("PRICE"));
                holder.tvNewPrice.setTextColor(color);
                holder.tvNewPrice.setText(NumberUtil.formatTrimmedAmount(newPrice, 2));
            } else {
                holder.tvNewPrice.setText("");
            }
        }
        if (MapUtil.hasNonBlankValue(map, "NUM"))
            holder.tvOrderCount.setText(NumberUtil.formatTrimmedAmount(map.get("NUM"), 2) + "/");
        if (MapUtil.hasNonBlankValue(map, "CONTNUM"))
            holder.tvFilledCount.setText(NumberUtil.formatTrimmedAmount(map.get("CONTNUM"), 2));
        return convertView;
    }

    /**
     * Flips the checkbox inside the given row; setChecked fires the row's checked-change listener
     * if one is attached.
     */
    public static void toggleCheckBox(View v) {
        CheckBox cbSelectState = (CheckBox) v.findViewById(R.id.cb_select_state);
        if (cbSelectState.isChecked())
            cbSelectState.setChecked(false);
        else
            cbSelectState.setChecked(true);
    }

    public final void hideCheckBoxes() {
        showCheckBox = false;
    }

    public final void clearCheckedStates() {
        // Clears the selection data only; checkboxes already on screen keep their state until
        // their rows are bound again.
        checkedStates.clear();
    }

    public final SparseArray<Boolean> getCheckedStates() {
        return checkedStates;
    }

    static final class ViewHolder {
        @BindView(R.id.cb_select_state)
        CheckBox cbSelectState;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_order_count)
        TextView tvOrderCount;
        @BindView(R.id.tv_filled_count)
        TextView tvFilledCount;
        @BindView(R.id.tv_order_time)
        TextView tvOrderTime;
        @BindView(R.id.tv_order_price)
        TextView tvOrderPrice;
        @BindView(R.id.tv_new_price)
        TextView tvNewPrice;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }


}
