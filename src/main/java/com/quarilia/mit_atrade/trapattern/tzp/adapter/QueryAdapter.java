/*
 * Adapter for order rows showing order number, time, ware, price, quantity and bail money. It
 * keeps one inflated view per position in viewCache instead of recycling convertView. The first
 * call for a position inflates the layout, stores a ViewHolder tag and caches the view, and later
 * calls return that view. Each field is set only when its map value is non-blank. PRICE, NUM and
 * BAILMONEY go through formatAmount with 2 digits.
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
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class QueryAdapter<T> extends ListBaseAdapter<T> {
    /**
     * Cache from position to row view. Entries are only added, so a position keeps its view.
     */
    private SparseArray<View> viewCache = new SparseArray<View>();

    /**
     * Instantiates a new query adapter.
     * @param context the context
     * @param mData the data
     */
    public QueryAdapter(Context context, ArrayList<T> mData) {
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
        // convertView is never used, and the cache alone decides whether to inflate.
        if (viewCache.get(position) == null) {
            holder = new ViewHolder();
            // The context must be an Activity for this cast.
            view = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.tzp_trade_apply_query_list_item, null);
            holder.orderNo = (TextView) view.findViewById(R.id.tv_order_no);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.wareId = (TextView) view.findViewById(R.id.tv_ware_id);
            holder.wareName = (TextView) view.findViewById(R.id.tv_ware_name);
            holder.price = (TextView) view.findViewById(R.id.tv_price);
            holder.num = (TextView) view.findViewById(R.id.tv_num);
            holder.bailMoney = (TextView) view.findViewById(R.id.tv_bail_money);
            view.setTag(holder);

            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
            holder = (ViewHolder) view.getTag();
        }

        // This is an unchecked cast, so the items must be Map<String, String> whatever T is
        // declared as.
        Map<String, String> map = (Map<String, String>) getItem(position);

        if (map != null) {
            if (MapUtil.hasNonBlankValue(map, "ORDERNO"))
                holder.orderNo.setText(map.get("ORDERNO"));
            // TIME is the only field shown through setFormattedText, in gray with the time format.
            if (MapUtil.hasNonBlankValue(map, "TIME"))
                CommonUtils.setFormattedText(holder.time, CommonUtils.TYPE_GRAY,
                        map.get("TIME"), CommonUtils.FORMAT_TIME);
            if (MapUtil.hasNonBlankValue(map, "WAREID"))
                holder.wareId.setText(map.get("WAREID"));
            if (MapUtil.hasNonBlankValue(map, "WARENAME"))
                holder.wareName.setText(map.get("WARENAME"));
            if (MapUtil.hasNonBlankValue(map, "PRICE")) {
                String price = map.get("PRICE");
                holder.price.setText(NumberUtil.formatAmount(price, 2));
            }
            if (MapUtil.hasNonBlankValue(map, "NUM")) {
                String num = map.get("NUM");
                holder.num.setText(NumberUtil.formatAmount(num, 2));
            }
            // BAILMONEY gets the same two-digit formatAmount as price and quantity.
            if (MapUtil.hasNonBlankValue(map, "BAILMONEY")) {
                String bailMoney = map.get("BAILMONEY");
                holder.bailMoney.setText(NumberUtil.formatAmount(bailMoney, 2));
            }
        }
        return view;
    }

    /**
     * Holds the seven TextViews of one cached row.
     */
    private static final class ViewHolder {
        TextView orderNo;
        TextView time;
        TextView wareId;
        TextView wareName;
        TextView price;
        TextView num;
        TextView bailMoney;
    }
}
