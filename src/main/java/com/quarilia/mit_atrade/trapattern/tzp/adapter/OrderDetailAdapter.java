/*
 * Adapter for order detail rows that keeps one inflated view per position in viewCache and ignores
 * convertView. A position's first request inflates the layout, stores a ViewHolder in the view's
 * tag and caches the view. Later requests return that same view. Every bind clears all six fields
 * first, then writes only non-blank values, with PRICE and NUM passed through formatAmount with 2
 * digits.
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class OrderDetailAdapter<T> extends ListBaseAdapter<T> {
    /**
     * Cache from position to row view. Entries are only added and never replaced.
     */
    private SparseArray<View> viewCache = new SparseArray<View>();

    /**
     * Instantiates a new order detail adapter.
     * @param context the context
     * @param mData the data
     */
    public OrderDetailAdapter(Context context, ArrayList<T> mData) {
        super(context, mData);
    }

    /**
     * The lint warning is suppressed because rows are inflated with a null parent.
     */
    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // The cache, not convertView, decides whether a new row is inflated.
        if (viewCache.get(position) == null) {
            holder = new ViewHolder();
            // The context must be an Activity for this cast.
            view = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.tzp_trade_apply_order_detail_list_item, null);
            holder.orderNo = (TextView) view.findViewById(R.id.tv_order_no);
            holder.orderDate = (TextView) view.findViewById(R.id.tv_order_date);
            holder.wareId = (TextView) view.findViewById(R.id.tv_ware_id);
            holder.wareName = (TextView) view.findViewById(R.id.tv_ware_name);
            holder.price = (TextView) view.findViewById(R.id.tv_price);
            holder.num = (TextView) view.findViewById(R.id.tv_num);
            view.setTag(holder);

            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
            holder = (ViewHolder) view.getTag();
        }

        // This is an unchecked cast, so the items must be Map<String, String> for the reads below
        // to work.
        Map<String, String> map = (Map<String, String>) getItem(position);
        // Fields are cleared for both fresh and cached views, so a null map shows an empty row.
        holder.orderNo.setText("");
        holder.orderDate.setText("");
        holder.wareId.setText("");
        holder.wareName.setText("");
        holder.price.setText("");
        holder.num.setText("");
        if (map != null) {
            // Blank or missing fields are skipped. They leave the cleared text above, so the
            // cached view shows them empty.
            if (MapUtil.hasNonBlankValue(map, "ORDERNO"))
                holder.orderNo.setText(map.get("ORDERNO"));
            if (MapUtil.hasNonBlankValue(map, "ORDERDATE"))
                holder.orderDate.setText(map.get("ORDERDATE"));
            if (MapUtil.hasNonBlankValue(map, "WAREID"))
                holder.wareId.setText(map.get("WAREID"));
            if (MapUtil.hasNonBlankValue(map, "WARENAME"))
                holder.wareName.setText(map.get("WARENAME"));
            if (MapUtil.hasNonBlankValue(map, "PRICE")) {
                String price = map.get("PRICE");
                // Quantity gets the same two-digit formatAmount as price.
                holder.price.setText(NumberUtil.formatAmount(price, 2));
            }
            if (MapUtil.hasNonBlankValue(map, "NUM")) {
                String num = map.get("NUM");
                holder.num.setText(NumberUtil.formatAmount(num, 2));
            }
        }
        return view;
    }

    /**
     * Holds the six TextViews of one cached row.
     */
    private static final class ViewHolder {
        TextView orderNo;
        TextView orderDate;
        TextView wareId;
        TextView wareName;
        TextView price;
        TextView num;
    }
}
