/*
 * Binds order-detail rows into one item view per position, where each row is a Map of String
 * values. A view is inflated on the first request for a position, kept in views with an
 * OrderDetailHolder as its tag, and reused on every later call regardless of convertView. Each
 * call copies the non-blank HOLDNO, FDATE, WARE_ID, PRICE, NUM and BAIL values into their
 * TextViews. It turns BS into a coloured 买 or 卖 label and colours HOLD_DIFF by its sign.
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
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class OrderDetailAdapter<T> extends ListBaseAdapter<T> {
    /**
     * One inflated view per position, never evicted. A position keeps its first view for the
     * adapter's lifetime.
     */
    private SparseArray<View> views = new SparseArray<View>();

    public OrderDetailAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View viewHoldLoss;
        OrderDetailHolder holders;

        // convertView is not consulted; the per-position cache decides whether to inflate.
        if (views.get(position) == null) {

            holders = new OrderDetailHolder();

            // Requires an Activity context, or the cast throws ClassCastException.
            final LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            // The null parent leaves the root's layout_* attributes unapplied; the lint warning
            // for this is suppressed above.
            viewHoldLoss = inflater.inflate(R.layout.jq_trade_order_detail_list_item, null);

            holders.contNo = (TextView) viewHoldLoss.findViewById(R.id.tv_cont_no);
            holders.contDate = (TextView) viewHoldLoss.findViewById(R.id.tv_cont_date);
            holders.wareId =
                    (TextView) viewHoldLoss.findViewById(R.id.tv_ware_id);
            holders.buyOrSal = (TextView) viewHoldLoss.findViewById(R.id.tv_buy_or_sal);
            holders.price = (TextView) viewHoldLoss.findViewById(R.id.tv_price);
            holders.num = (TextView) viewHoldLoss.findViewById(R.id.tv_num);
            holders.bailMoney = (TextView) viewHoldLoss.findViewById(R.id.tv_bail_money);
            holders.holdLoss = (TextView) viewHoldLoss.findViewById(R.id.tv_hold_loss);

            viewHoldLoss.setTag(holders);
            views.put(position, viewHoldLoss);
        } else {
            viewHoldLoss = views.get(position);
            holders = (OrderDetailHolder) viewHoldLoss.getTag();
        }
        // The item must be a Map with String values. The String and CharSequence casts below throw
        // for anything else, uncaught.
        final Map map = (Map) getItem(position);

        if (map != null) {
            // A key is shown only when its value is non-blank. A blank or missing key keeps the
            // text from this position's previous bind.
            if (MapUtil.hasNonBlankValue(map, "HOLDNO")) {
                holders.contNo.setText((CharSequence) map.get("HOLDNO"));
            }
            if (MapUtil.hasNonBlankValue(map, "FDATE")) {
                holders.contDate.setText((CharSequence) map.get("FDATE"));
            }
            if (MapUtil.hasNonBlankValue(map, "WARE_ID")) {
                holders.wareId.setText((CharSequence) map.get("WARE_ID"));
            }
            if (MapUtil.hasNonBlankValue(map, "BS")) {
                /* 设置买卖标识颜色 */
                if ("B".equals(map.get("BS"))) {
                    // Only "B" and "S" are handled. B writes 买 with the red type and S writes 卖
                    // with the green type through CommonUtils.setFormattedText. Any other
                    // non-blank value leaves the view unchanged.
                    CommonUtils.setFormattedText(holders.buyOrSal, CommonUtils.TYPE_RED, "买",
                            CommonUtils.FORMAT_TEXT);
                } else if ("S".equals(map.get("BS"))) {
                    CommonUtils.setFormattedText(holders.buyOrSal, CommonUtils.TYPE_GREEN, "卖",
                            CommonUtils.FORMAT_TEXT);
                }
            }
            if (MapUtil.hasNonBlankValue(map, "PRICE")) {
                // The parsed Double is concatenated with "", so Double's toString form is shown,
                // for example 5.0 for a parsed 5, rather than a formatAmount result.
                holders.price.setText(NumberUtil.parseDouble((String) map.get("PRICE")) + "");
            }
            if (MapUtil.hasNonBlankValue(map, "NUM")) {
                holders.num.setText(NumberUtil.formatAmount((String) map.get("NUM"), 2));
            }
            if (MapUtil.hasNonBlankValue(map, "BAIL")) {
                holders.bailMoney.setText(NumberUtil.formatAmount((String) map.get("BAIL"), 2));
            }
            // The colour follows the sign: "-12.5" turns green, "0" black, "8" red. The text is
            // then formatted with formatAmount whatever colour was chosen.
            if (MapUtil.hasNonBlankValue(map, "HOLD_DIFF")) {
                /* 设置持仓盈亏颜色 */
                if (NumberUtil.parseDouble((String) map.get("HOLD_DIFF")) < 0) {
                    holders.holdLoss.setTextColor(CommonUtils.COLOR_GREEN); // 跌则置绿
                } else if (NumberUtil.parseDouble((String) map.get("HOLD_DIFF")) == 0) {
                    holders.holdLoss.setTextColor(CommonUtils.COLOR_BLACK); // 不涨不跌保持黑色
                } else {
                    holders.holdLoss.setTextColor(CommonUtils.COLOR_RED); // 涨则置红
                }
                holders.holdLoss.setText(NumberUtil.formatAmount((String) map.get("HOLD_DIFF"), 2));
            }
        }
        return viewHoldLoss;
    }

    /**
     * Holds the eight TextViews found once at inflation and reused through the view's tag.
     */
    private static final class OrderDetailHolder {
        TextView contNo;
        TextView contDate;
        TextView wareId;
        TextView buyOrSal;
        TextView price;
        TextView num;
        TextView bailMoney;
        TextView holdLoss;
    }
}
