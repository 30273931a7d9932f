/*
 * Shows a ranking list of string maps: the first three rows get medal icons, and later rows a
 * number one higher than their position. Each row shows CUSTNAME, SEQ in light gray and RATE, with
 * "--" when a value is blank. One RankHolder is made per inflated view, kept as its tag and
 * fetched again when the view is reused.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class TradeRankAdapter<T> extends ListBaseAdapter<T> {
    /**
     * Reassigned at the start of every getView call, so it only refers to the row being bound.
     */
    private RankHolder holder;

    public TradeRankAdapter(Context context, ArrayList<T> datas) {
        super(context, datas);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each row is cast to Map<String,String> whatever T is.
        Map<String, String> warehouseTemp = (Map<String, String>)getItem(position);
        if (convertView == null) {
            holder = new RankHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.itemview_trade_rank, parent, false);
            holder.rankIcon = (ImageView)convertView.findViewById(R.id.iv_rank);
            holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.priceView = (TextView)convertView.findViewById(R.id.tv_price);
            holder.changeView = (TextView)convertView.findViewById(R.id.tv_price_change);
            holder.detailLayout = (LinearLayout)convertView.findViewById(R.id.ll_ware_detail);
            convertView.setTag(holder);
        } else {
            holder = (RankHolder)convertView.getTag();
        }

        // Every branch sets both the icon and the text visibility, since a reused view may come
        // from a medal row or a numbered row. Example: position 3 hides the icon and shows "4".
        if (position == 0) {
            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.ic_first);
        } else if (position == 1) {
            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.ic_second);
        } else if (position == 2) {
            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.ic_third);
        } else {
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankIcon.setVisibility(View.GONE);
            // Appending "" turns the rank into text; setText with a bare int would be taken as a
            // string resource id.
            holder.rankText.setText((position + 1) + "");
        }

        if (MapUtil.hasNonBlankValue(warehouseTemp, "CUSTNAME")) {
            holder.nameView.setText(warehouseTemp.get("CUSTNAME"));
        } else {
            holder.nameView.setText("--");
        }
        if (MapUtil.hasNonBlankValue(warehouseTemp, "SEQ")) {
            holder.priceView.setTextColor(CommonUtils.COLOR_LIGHT_GRAY);
            // SEQ is shown as given, with no number formatting.
            holder.priceView.setText(warehouseTemp.get("SEQ"));
        } else {
            holder.priceView.setTextColor(CommonUtils.COLOR_LIGHT_GRAY);
            holder.priceView.setText("--");
        }
        if (MapUtil.hasNonBlankValue(warehouseTemp, "RATE")) {
            // RATE is shown as the raw string, with no color or percent sign added.
            holder.changeView.setText(warehouseTemp.get("RATE"));
        } else {
            holder.changeView.setText("--");
        }
        return convertView;
    }

    static final class RankHolder {
        ImageView rankIcon;
        TextView rankText;
        TextView nameView;
        TextView priceView;
        TextView changeView;
        LinearLayout detailLayout;
    }

}
