/*
 * Shows one row per order in an order detail list, using a per-position row cache and a view
 * holder kept in the row's tag. getView fills eight TextViews from the item's string map. Each is
 * written only when MapUtil.hasNonBlankValue accepts its key, so a missing value leaves the cached
 * row's earlier text in place. The buy/sell side and the HOLD_DIFF value are also coloured.
 */
package com.quarilia.mit_atrade.trapattern.xhbp.adapter;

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

/**
 * 订单明细列表适配器
 */
public final class JqTradeOrderDetailAdapter<T> extends ListBaseAdapter<T>
{
    /**
     * Rows keyed by list position; getView reads from here and ignores convertView.
     */
    private SparseArray<View> itemViewCache = new SparseArray<>();

    public JqTradeOrderDetailAdapter(Context context, ArrayList<T> list)
    {
        super(context, list);
    }

    /**
     * The first call for a position inflates and caches the row with its OrderDetailViewHolder as
     * tag, and later calls reuse both. The context must be an Activity for the inflater cast.
     */
    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        OrderDetailViewHolder viewHolder = null;

        if (itemViewCache.get(position) == null)
        {
            //新建缓存的View对象
            viewHolder = new OrderDetailViewHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.jq_trade_order_detail_list_item, null);
            viewHolder.contNo = (TextView) view.findViewById(R.id.tv_cont_no);
            viewHolder.contDate = (TextView) view.findViewById(R.id.tv_cont_date);
            viewHolder.wareId = (TextView) view.findViewById(R.id.tv_ware_id);
            viewHolder.buyOrSell = (TextView) view.findViewById(R.id.tv_buy_or_sal);
            viewHolder.price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.num = (TextView) view.findViewById(R.id.tv_num);
            viewHolder.bailMoney = (TextView) view.findViewById(R.id.tv_bail_money);
            viewHolder.holdLoss = (TextView) view.findViewById(R.id.tv_hold_loss);

            //视图标记
            view.setTag(viewHolder);

            //将新建的View对象添加到cache中
            itemViewCache.put(position, view);
        } else
        {
            //如果ListView Item有缓存则读取
            view = itemViewCache.get(position);
            viewHolder = (OrderDetailViewHolder) view.getTag();
        }

        // Unchecked cast: items must be Maps with String values for the reads below to work.
        Map<String, String> map = (Map<String, String>) getItem(position);
        if (map != null)
        {
            if (MapUtil.hasNonBlankValue(map, "ORDNO"))
                viewHolder.contNo.setText(map.get("ORDNO"));
            if (MapUtil.hasNonBlankValue(map, "DATE"))
                viewHolder.contDate.setText(map.get("DATE"));
            if (MapUtil.hasNonBlankValue(map, "WID"))
                viewHolder.wareId.setText(map.get("WID"));
            if (MapUtil.hasNonBlankValue(map, "BS"))
            {
                // Only B and S are labelled, 买 in red and 卖 in green through
                // CommonUtils.setFormattedText. Any other BS code leaves the label as it was.
                if ("B".equals(map.get("BS")))
                {
                    CommonUtils.setFormattedText(viewHolder.buyOrSell, CommonUtils.TYPE_RED, "买", CommonUtils.FORMAT_TEXT);
                } else if ("S".equals(map.get("BS")))
                {
                    CommonUtils.setFormattedText(viewHolder.buyOrSell, CommonUtils.TYPE_GREEN, "卖", CommonUtils.FORMAT_TEXT);
                }
            }
            // PRICE is parsed and concatenated into text, so it bypasses formatAmount, which NUM
            // and BAIL go through.
            if (MapUtil.hasNonBlankValue(map, "PRICE"))
                viewHolder.price.setText(NumberUtil.parseDouble(map.get("PRICE")) + "");
            if (MapUtil.hasNonBlankValue(map, "NUM"))
                viewHolder.num.setText(NumberUtil.formatAmount(map.get("NUM"), 2));
            if (MapUtil.hasNonBlankValue(map, "BAIL"))
                viewHolder.bailMoney.setText(NumberUtil.formatAmount(map.get("BAIL"), 2));

            if (MapUtil.hasNonBlankValue(map, "HOLD_DIFF"))
            {
                // The colour follows the sign of the parsed HOLD_DIFF: green below zero, black at
                // exactly zero and red above, so -12.5 shows green. The displayed text comes from
                // formatAmount on the raw string, not from the parsed number.
                if (NumberUtil.parseDouble(map.get("HOLD_DIFF")) < 0)
                    viewHolder.holdLoss.setTextColor(CommonUtils.COLOR_GREEN);
                else if (NumberUtil.parseDouble(map.get("HOLD_DIFF")) == 0)
                    viewHolder.holdLoss.setTextColor(CommonUtils.COLOR_BLACK);
                else
                    viewHolder.holdLoss.setTextColor(CommonUtils.COLOR_RED);

                viewHolder.holdLoss.setText(NumberUtil.formatAmount(map.get("HOLD_DIFF"), 2));
            }
        }
        return view;
    }

    private static final class OrderDetailViewHolder
    {
        private TextView contNo;
        private TextView contDate;
        private TextView wareId;
        private TextView buyOrSell;
        private TextView price;
        private TextView num;
        private TextView bailMoney;
        private TextView holdLoss;
    }
}
