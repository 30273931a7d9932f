/*
 * Binds each holding map in the adapter's list to a recycled row of five text views. WARENAME and
 * WAREID are shown as given, while CANSNUM, COSTPRICE and BSFLOAT go through
 * NumberUtil.formatAmount with 2 as the second argument. The BSFLOAT figure is also coloured by
 * its sign.
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.app.Activity;
import android.content.Context;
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

/**
 * 持仓（库存）适配器：商品、可卖数量（CANSNUM）、成本价（COSTPRICE）、浮动盈亏（BSFLOAT）。
 */
public final class StoreAdapter extends ListBaseAdapter<Map<String, String>> {

    public StoreAdapter(Context context, ArrayList<Map<String, String>> mData) {
        super(context, mData);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered, and its ViewHolder is
        // stored as the tag so later calls skip findViewById.
        if (convertView == null) {
            // The context must be an Activity, or this cast throws.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.tzp_trade_store_item, null);
            holder = new ViewHolder();
            holder.wareName = (TextView) convertView.findViewById(R.id.tv_ware_name);
            holder.wareId = (TextView) convertView.findViewById(R.id.tv_ware_id);
            holder.cansNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.costPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.bsFloat = (TextView) convertView.findViewById(R.id.tv_hold_diff);
            convertView.setTag(holder);
        } else {
            // Any recycled view passed here must be one inflated by this method, since its tag is
            // cast to ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> map = (Map<String, String>) getItem(position);
        if (map != null) {
            holder.wareName.setText(map.get("WARENAME"));
            holder.wareId.setText(map.get("WAREID"));
            // A missing or blank field writes an empty string, so a recycled row never keeps the
            // previous row's figure.
            if (MapUtil.hasNonBlankValue(map, "CANSNUM"))
                holder.cansNum.setText(NumberUtil.formatAmount(map.get("CANSNUM"), 2));
            else
                holder.cansNum.setText("");
            if (MapUtil.hasNonBlankValue(map, "COSTPRICE"))
                holder.costPrice.setText(NumberUtil.formatAmount(map.get("COSTPRICE"), 2));
            else
                holder.costPrice.setText("");
            // A gain is red, a loss green and zero white.
            if (MapUtil.hasNonBlankValue(map, "BSFLOAT")) {
                // The parsed number only picks the colour; the text shown is formatted from the
                // original string, so "-3.5" is negative and gets TYPE_GREEN.
                double bsFloat = NumberUtil.parseDoubleValue(map.get("BSFLOAT"));
                CommonUtils.setFormattedText(holder.bsFloat, bsFloat > 0 ? CommonUtils.TYPE_RED
                        : (bsFloat < 0 ? CommonUtils.TYPE_GREEN : CommonUtils.TYPE_WHITE),
                        NumberUtil.formatAmount(map.get("BSFLOAT"), 2), CommonUtils.FORMAT_TEXT);
            } else {
                holder.bsFloat.setText("");
            }
        }
        return convertView;
    }

    /**
     * Holds a row's views, found once when the row is inflated.
     */
    private static final class ViewHolder {
        TextView wareName;
        TextView wareId;
        TextView cansNum;
        TextView costPrice;
        TextView bsFloat;
    }
}
