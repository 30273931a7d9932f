/*
 * Binds each deal-detail row, given as a string map with keys such as CONTNO, TIME, BS and PRICE,
 * onto a seven-field list row. getView keeps one inflated view per position in a cache and rebinds
 * the item's map on each call. It writes a field only when its key holds a non-blank value. The
 * buy/sell column combines the BS and OPENFLAT codes into a red buy label or a green sell label.
 * Price, quantity and commission go through NumberUtil before display.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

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

/**
 * 成交明细适配器
 */
public final class DealDetailAdapter<T> extends ListBaseAdapter<T> {
    /**
     * Keyed by list position, not by item. Entries are never removed, so every position ever shown
     * keeps its own view for the adapter's lifetime.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    public DealDetailAdapter(final Context context, final ArrayList<T> items) {
        super(context, items);
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        DealViewHolder holder;
        // The convertView handed in by the list is not used. A position inflates once and then
        // always gets back its cached view, whatever recycled view the list offers.
        if (this.viewCache.get(position) == null) {
            holder = new DealViewHolder();
            // The context must be an Activity, since its layout inflater is used; any other
            // Context fails the cast.
            convertView = ((Activity) this.context).getLayoutInflater().inflate(
                    R.layout.jq_trade_deal_detail_list_item, null);
            holder.contNoView = (TextView) convertView.findViewById(R.id.tv_cont_no);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.wareIdView = (TextView) convertView.findViewById(R.id.tv_ware_id);
            holder.buySellView = (TextView) convertView.findViewById(R.id.tv_buy_or_sal);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_num);
            holder.commView = (TextView) convertView.findViewById(R.id.tv_comm_money);

            convertView.setTag(holder);
            this.viewCache.put(position, convertView);
        } else {
            convertView = this.viewCache.get(position);
            holder = (DealViewHolder) convertView.getTag();
        }

        // The unchecked cast means items must be Map<String, String> at runtime even though T is
        // generic. A null item leaves the cached view as it was.
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) this.getItem(position);
        // Each field is only written when non-blank, so a blank value leaves the text the cached
        // view already showed for this position.
        if (map != null) {
            if (MapUtil.hasNonBlankValue(map, "CONTNO")) {
                holder.contNoView.setText(map.get("CONTNO"));
            }

            if (MapUtil.hasNonBlankValue(map, "TIME")) {
                CommonUtils.setFormattedText(holder.timeView, CommonUtils.TYPE_GRAY,
                        map.get("TIME"), CommonUtils.FORMAT_TIME);
            }
            if (MapUtil.hasNonBlankValue(map, "WARE_ID")) {
                holder.wareIdView.setText(map.get("WARE_ID"));
            }

            // BS and OPENFLAT must both be non-blank for this column to be touched. For example,
            // BS "S" with OPENFLAT "E" shows green 卖转今, and BS "B" with OPENFLAT "X" falls through
            // to plain red 买. A BS other than B or S leaves the column untouched.
            if (MapUtil.hasNonBlankValue(map, "BS")
                    && MapUtil.hasNonBlankValue(map, "OPENFLAT")) {
                if ("B".equals(map.get("BS"))) {
                    if (map.get("OPENFLAT").equals("A")) {
                        CommonUtils.setFormattedText(holder.buySellView,
                                CommonUtils.TYPE_RED, "买订", CommonUtils.FORMAT_TEXT);
                    } else if (map.get("OPENFLAT").equals("B")) {
                        CommonUtils.setFormattedText(holder.buySellView,
                                CommonUtils.TYPE_RED, "买转", CommonUtils.FORMAT_TEXT);
                    } else if (map.get("OPENFLAT").equals("E")) {
                        CommonUtils.setFormattedText(holder.buySellView,
                                CommonUtils.TYPE_RED, "买转今", CommonUtils.FORMAT_TEXT);
                    } else {
                        CommonUtils.setFormattedText(holder.buySellView,
                                CommonUtils.TYPE_RED, "买", CommonUtils.FORMAT_TEXT);
                    }
                } else if ("S".equals(map.get("BS"))) {
                    if (map.get("OPENFLAT").equals("A")) {
                        CommonUtils.setFormattedText(holder.buySellView,
                                CommonUtils.TYPE_GREEN, "卖订", CommonUtils.FORMAT_TEXT);
                    } else if (map.get("OPENFLAT").equals("B")) {
                        CommonUtils.setFormattedText(holder.buySellView,
                                CommonUtils.TYPE_GREEN, "卖转", CommonUtils.FORMAT_TEXT);
                    } else if (map.get("OPENFLAT").equals("E")) {
                        CommonUtils.setFormattedText(holder.buySellView,
                                CommonUtils.TYPE_GREEN, "卖转今", CommonUtils.FORMAT_TEXT);
                    } else {
                        CommonUtils.setFormattedText(holder.buySellView,
                                CommonUtils.TYPE_GREEN, "卖", CommonUtils.FORMAT_TEXT);
                    }
                }
            }

            if (MapUtil.hasNonBlankValue(map, "PRICE")) {
                // Price is printed by string concatenation of the parsed value, not through
                // formatAmount like quantity and commission.
                holder.priceView.setText(NumberUtil.parseDouble(map.get("PRICE")) + "");
            }

            if (MapUtil.hasNonBlankValue(map, "NUM")) {
                // 数量
                holder.numView.setText(NumberUtil.formatAmount(map.get("NUM"), 2));
            }

            if (MapUtil.hasNonBlankValue(map, "TRADE_COMM")) {
                // 佣金
                holder.commView.setText(NumberUtil.formatAmount(map.get("TRADE_COMM"), 2));
            }
        }
        return convertView;
    }

    private static final class DealViewHolder {
        TextView contNoView, timeView, wareIdView, buySellView, priceView, numView, commView;
    }
}
