/*
 * Renders today's trade rows, each a Map of string fields, into the shared five-column query row:
 * side, goods name over code, price over volume, and amount; the fifth column is hidden.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 当日成交适配器：买/卖、商品、成交价/成交量、成交额
 */
public final class DealAdapter<T> extends ListBaseAdapter<T> {

    public DealAdapter(Context context, ArrayList<T> items) {
        super(context, items);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        QueryViewHolder holder;
        // Only a freshly inflated row gets a new holder; a recycled row reuses the one stored in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.xg_trade_query_result_item, null);
            holder = new QueryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QueryViewHolder) convertView.getTag();
        }
        // The item is cast to Map without a check, so T must be a Map of strings or this throws
        // ClassCastException.
        Map<String, String> item = (Map<String, String>) getItem(position);
        // A null item leaves a recycled row showing whatever it displayed before.
        if (item != null) {
            holder.one.setText(QueryViewHolder.sideText(item.get("BUYORSAL")));
            holder.two.setText(QueryViewHolder.join(item.get("WARENAME"), item.get("WAREID")));
            holder.three.setText(QueryViewHolder.join(item.get("CONTPRICE"), item.get("CONTNUM")));
            holder.four.setText(QueryViewHolder.valueOf(item.get("CONTMONEY")));
            holder.five.setVisibility(View.GONE);
        }
        return convertView;
    }
}
