/*
 * Binds order-summary rows into one item view per position, where each row is a Map of String
 * values. The first request for a position inflates a view and caches it in views with an
 * OrderSummaryHolder tag, and later calls reuse it whatever convertView is. Each call fills the
 * ware ID, the buy and sell average prices and held counts, a combined margin, and a sign-coloured
 * HOLDLOSE from non-blank values. It always clears the name field.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class OrderSummaryAdapter<T> extends ListBaseAdapter<T> {
    /**
     * Position-keyed cache of item views. Nothing removes entries, so each position keeps the view
     * first built for it.
     */
    private SparseArray<View> views = new SparseArray<View>();

    public OrderSummaryAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View viewHoldLose;
        OrderSummaryHolder holders;

        // convertView is ignored; inflation happens only for a position not yet in views.
        if (views.get(position) == null) {

            holders = new OrderSummaryHolder();

            // Requires an Activity context, or the cast throws.
            final LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            viewHoldLose = inflater.inflate(R.layout.jq_trade_order_summary_list_item, null);

            holders.wareId = (TextView) viewHoldLose.findViewById(R.id.tv_ware_id);
            holders.wareName = (TextView) viewHoldLose.findViewById(R.id.tv_ware_name);
            holders.buyAvgPrice = (TextView) viewHoldLose.findViewById(R.id.tv_buy_avg_price);
            holders.bHoldNum = (TextView) viewHoldLose.findViewById(R.id.tv_b_hold_num);
            holders.saleAvgPrice = (TextView) viewHoldLose.findViewById(R.id.tv_sale_avg_price);
            holders.sHoldNum = (TextView) viewHoldLose.findViewById(R.id.tv_s_hold_num);
            holders.bailMoney = (TextView) viewHoldLose.findViewById(R.id.tv_bail_money);
            holders.holdLose = (TextView) viewHoldLose.findViewById(R.id.tv_hold_lose);

            viewHoldLose.setTag(holders);
            views.put(position, viewHoldLose);
        } else {
            viewHoldLose = views.get(position);
            holders = (OrderSummaryHolder) viewHoldLose.getTag();
        }

        // The item must be a Map whose values are Strings. The casts below throw otherwise, and
        // nothing here catches that.
        final Map map = (Map) getItem(position);

        if (map != null) {
            // This adapter reads the key WAREID, without an underscore, and shows it as stored.
            if (MapUtil.hasNonBlankValue(map, "WAREID")) {
                holders.wareId.setText((CharSequence) map.get("WAREID"));
            }

            // The name is blanked on every bind, and no key from the row ever fills it.
            holders.wareName.setText("");

            // Here the average prices go through formatAmount, not through Double concatenation.
            // Blank values leave the previous text in place.
            if (MapUtil.hasNonBlankValue(map, "BAVGPRICE")) {
                holders.buyAvgPrice.setText(NumberUtil.formatAmount((String) map.get("BAVGPRICE"), 2));
            }
            if (MapUtil.hasNonBlankValue(map, "BHOLDNUM")) {
                holders.bHoldNum.setText(NumberUtil.formatAmount((String) map.get("BHOLDNUM"), 2));
            }
            if (MapUtil.hasNonBlankValue(map, "SAVGPRICE")) {
                holders.saleAvgPrice.setText(NumberUtil.formatAmount((String) map.get("SAVGPRICE"), 2));
            }
            if (MapUtil.hasNonBlankValue(map, "SHOLDNUM")) {
                holders.sHoldNum.setText(NumberUtil.formatAmount((String) map.get("SHOLDNUM"), 2));
            }
            // The margin cell needs both BBAILMONEY and SBAILMONEY to be non-blank. Their parsed
            // values go to DecimalMath.add2, and the result is concatenated into text and passed
            // to formatAmount. If either value is blank, the cell keeps its previous text.
            if (MapUtil.hasNonBlankValue(map, "BBAILMONEY") && MapUtil.hasNonBlankValue(map, "SBAILMONEY")) {
                holders.bailMoney.setText(NumberUtil.formatAmount(DecimalMath.add2(
                        NumberUtil.parseDouble((String) map.get("BBAILMONEY")).doubleValue(),
                        NumberUtil.parseDouble((String) map.get("SBAILMONEY")).doubleValue()) + "", 2));
            }
            // Negative values are green and positive ones red. Zero is white here, where the
            // order-detail adapter uses black. For example, "-3" is green and "0" is white.
            if (MapUtil.hasNonBlankValue(map, "HOLDLOSE")) {
                /* 设置持仓盈亏颜色 */
                if (NumberUtil.parseDouble((String) map.get("HOLDLOSE")) < 0) {
                    holders.holdLose.setTextColor(CommonUtils.COLOR_GREEN); // 跌则置绿
                } else if (NumberUtil.parseDouble((String) map.get("HOLDLOSE")) == 0) {
                    holders.holdLose.setTextColor(CommonUtils.COLOR_WHITE); // 不涨不跌
                } else {
                    holders.holdLose.setTextColor(CommonUtils.COLOR_RED); // 涨则置红
                }
                holders.holdLose.setText(NumberUtil.formatAmount((String) map.get("HOLDLOSE"), 2));
            }
        }
        return viewHoldLose;
    }

    /**
     * Holds the eight TextViews looked up once at inflation and reached through the view's tag
     * afterwards.
     */
    private static final class OrderSummaryHolder {
        TextView wareId;
        TextView wareName;
        TextView buyAvgPrice;
        TextView bHoldNum;
        TextView saleAvgPrice;
        TextView sHoldNum;
        TextView bailMoney;
        TextView holdLose;
    }
}
