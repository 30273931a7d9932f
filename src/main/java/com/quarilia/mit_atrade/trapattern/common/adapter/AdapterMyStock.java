/*
 * List adapter that shows each row's map of stock figures in five text views of the my_stock_item
 * layout. getView looks for a cached row view by position. If none is found, it inflates a new row
 * with a ViewHolder bound through ButterKnife. Each of WARENAME, ACCUMFRANC, LIMITNUM, FREENUM and
 * ENABNUM is copied to its view only when MapUtil reports a non-blank value for that key.
 */
package com.quarilia.mit_atrade.trapattern.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class AdapterMyStock<T> extends ListBaseAdapter<T> {
    /**
     * Row views keyed by list position rather than by recycled convertView.
     */
    private SparseArray<View> viewCache = new SparseArray<View>();

    public AdapterMyStock(Context context, ArrayList<T> listData) {
        super(context, listData);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // 根据 position 判断缓存中是否已有该条目的视图
        if (viewCache.get(position) == null) {
            // Inflated with a null parent, so the root layout params of my_stock_item are not
            // resolved against the list.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.my_stock_item, null);
            holder = new ViewHolder(view);
        } else {
            view = viewCache.get(position);
            holder = (ViewHolder) view.getTag();
        }

        // Each item is cast to a string-keyed map; a null item leaves the row views as they were.
        Map<String, Object> map = (Map<String, Object>) getItem(position);
        if (map != null) {
            if (MapUtil.hasNonBlankValue(map, "WARENAME")) {
                // Values are cast to CharSequence, so a field holding a number instead of text
                // throws ClassCastException here.
                holder.tvSpeciName.setText((CharSequence) map.get("WARENAME"));
            }

            if (MapUtil.hasNonBlankValue(map, "ACCUMFRANC")) {
                holder.tvCurrentPoints.setText((CharSequence) map.get("ACCUMFRANC"));
            }

            if (MapUtil.hasNonBlankValue(map, "LIMITNUM")) {
                holder.tvCargoAmount.setText((CharSequence) map.get("LIMITNUM"));
            }

            if (MapUtil.hasNonBlankValue(map, "FREENUM")) {
                holder.tvOccupyAmount.setText((CharSequence) map.get("FREENUM"));
            }

            if (MapUtil.hasNonBlankValue(map, "ENABNUM")) {
                holder.tvUsbaleAmount.setText((CharSequence) map.get("ENABNUM"));
            }
        }

        return view;
    }

    /**
     * Holds one row's text views; ButterKnife fills them through the generated binding class.
     */
    static class ViewHolder {
        @BindView(R.id.tv_speci_name)
        TextView tvSpeciName;
        @BindView(R.id.tv_current_points)
        TextView tvCurrentPoints;
        @BindView(R.id.tv_cargo_amount)
        TextView tvCargoAmount;
        @BindView(R.id.tv_occupy_amount)
        TextView tvOccupyAmount;
        @BindView(R.id.tv_usbale_amount)
        TextView tvUsbaleAmount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
