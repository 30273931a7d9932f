/*
 * Binds pre-order summary rows into one item view per position, where each row is a Map of String
 * values. Views are inflated on a position's first request, cached in views with a
 * PreOrderSummaryHolder tag, and reused on later calls without looking at convertView. Each call
 * shows WARE_ID, a sign-coloured LOSS, and the BNUM, SNUM, BAVG and SAVG values. It also shows two
 * figures derived from BNUM and SNUM together through DecimalMath.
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

public final class PreOrderSummaryAdapter<T> extends ListBaseAdapter<T> {
    /**
     * One view per position, kept for the adapter's lifetime. A position always gets back its
     * first view.
     */
    private SparseArray<View> views = new SparseArray<View>();

    public PreOrderSummaryAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View viewHoldLoss;
        PreOrderSummaryHolder holders;
        // The cache decides inflation; convertView is never used.
        if (views.get(position) == null) {

            holders = new PreOrderSummaryHolder();

            // Requires an Activity context, or the cast throws ClassCastException.
            final LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            // Inflated with no parent, so the root's layout_* attributes are not applied.
            viewHoldLoss = inflater.inflate(R.layout.jq_trade_pre_order_summary_list_item, null);

            holders.wareId = (TextView) viewHoldLoss.findViewById(R.id.tv_ware_id);
            holders.holdLose = (TextView) viewHoldLoss.findViewById(R.id.tv_hold_lose);
            holders.bHoldNum = (TextView) viewHoldLoss.findViewById(R.id.tv_b_hold_num);
            holders.bAvgPrice = (TextView) viewHoldLoss.findViewById(R.id.tv_b_avg_price);
            holders.sHoldNum = (TextView) viewHoldLoss.findViewById(R.id.tv_s_hold_num);
            holders.sAvgPrice = (TextView) viewHoldLoss.findViewById(R.id.tv_s_avg_price);
            holders.holdNum = (TextView) viewHoldLoss.findViewById(R.id.tv_hold_num);
            holders.netNum = (TextView) viewHoldLoss.findViewById(R.id.tv_net_num);

            viewHoldLoss.setTag(holders);
            views.put(position, viewHoldLoss);
        } else {
            viewHoldLoss = views.get(position);
            holders = (PreOrderSummaryHolder) viewHoldLoss.getTag();
        }

        // The item must be a Map with String values, or the casts below throw, uncaught.
        final Map map = (Map) getItem(position);

        if (map != null) {
            // Each field is written only for a non-blank value. Otherwise it keeps the text from
            // this position's last bind.
            if (MapUtil.hasNonBlankValue(map, "WARE_ID")) {
                holders.wareId.setText((CharSequence) map.get("WARE_ID"));
            }
            if (MapUtil.hasNonBlankValue(map, "LOSS")) {
                /* 设置持仓盈亏颜色 */
                if (NumberUtil.parseDouble((String) map.get("LOSS")) < 0) {
                    holders.holdLose.setTextColor(CommonUtils.COLOR_GREEN); // 跌则置绿
                } else if (NumberUtil.parseDouble((String) map.get("LOSS")) == 0) {
                    holders.holdLose.setTextColor(CommonUtils.COLOR_BLACK); // 不涨不跌保持黑色
                } else {
                    holders.holdLose.setTextColor(CommonUtils.COLOR_RED); // 涨则置红
                }

                holders.holdLose.setText(NumberUtil.formatAmount((String) map.get("LOSS"), 2));
            }

            if (MapUtil.hasNonBlankValue(map, "BNUM")) {
                holders.bHoldNum.setText(NumberUtil.formatAmount((String) map.get("BNUM"), 2));
            }
            if (MapUtil.hasNonBlankValue(map, "BAVG")) {
                // Average prices show the parsed Double through concatenation with "", for example
                // 7.0 for a parsed 7.
                holders.bAvgPrice.setText(NumberUtil.parseDouble((String) map.get("BAVG")) + "");
            }
            if (MapUtil.hasNonBlankValue(map, "SNUM")) {
                holders.sHoldNum.setText(NumberUtil.formatAmount((String) map.get("SNUM"), 2));
            }
            if (MapUtil.hasNonBlankValue(map, "SAVG")) {
                holders.sAvgPrice.setText(NumberUtil.parseDouble((String) map.get("SAVG")) + "");
            }
            // holdNum and netNum need both BNUM and SNUM to be non-blank. Otherwise both keep
            // their previous text even when one of the counts was just updated above.
            if (MapUtil.hasNonBlankValue(map, "BNUM") && MapUtil.hasNonBlankValue(map, "SNUM")) {
                // The parsed BNUM and SNUM go to DecimalMath.add2, and the result is concatenated
                // into text before formatAmount.
                holders.holdNum.setText(NumberUtil.formatAmount(DecimalMath.add2(
                        NumberUtil.parseDouble((String) map.get("BNUM")).doubleValue(),
                        NumberUtil.parseDouble((String) map.get("SNUM")).doubleValue()) + "", 2));
            }
            if (MapUtil.hasNonBlankValue(map, "BNUM") && MapUtil.hasNonBlankValue(map, "SNUM")) {
                // subtract2 takes BNUM as its first operand and SNUM as its second, so swapping
                // them changes the result this cell shows.
                holders.netNum.setText(NumberUtil.formatAmount(DecimalMath.subtract2(
                        NumberUtil.parseDouble((String) map.get("BNUM")).doubleValue(),
                        NumberUtil.parseDouble((String) map.get("SNUM")).doubleValue()) + "", 2));
            }

        }
        return viewHoldLoss;
    }

    /**
     * Holds the eight TextViews found once at inflation and reused through the view's tag.
     */
    private static final class PreOrderSummaryHolder {
        TextView wareId;
        TextView holdLose;
        TextView bHoldNum;
        TextView bAvgPrice;
        TextView sHoldNum;
        TextView sAvgPrice;
        TextView holdNum;
        TextView netNum;
    }
}
