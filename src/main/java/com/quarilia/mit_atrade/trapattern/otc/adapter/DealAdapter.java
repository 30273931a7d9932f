/*
 * Fills each row of the OTC deal list from a map of strings: name, id, a coloured direction label,
 * price, transfer amount, transfer profit and date. getView reuses rows through a ViewHolder
 * stored in the view's tag, so child views are looked up only when a row is first inflated. When
 * price, amount or profit is missing or empty, that field's text is set to empty, so a recycled
 * row does not show the previous row's number there.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.app.Activity;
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
 * 交易明细适配器：商品、方向、成交价、转让量（TRANS_NUM）、转让盈亏（FLAT_DIFF）、日期。
 */
public final class DealAdapter<T> extends ListBaseAdapter<T> {

    public DealAdapter(Activity activity, ArrayList<T> list) {
        super(activity, list);
    }

    private static final class ViewHolder {
        TextView wareName;
        TextView wareId;
        TextView buySale;
        TextView price;
        TextView num;
        TextView flatDiff;
        TextView date;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, and the holder is filled once here; recycled rows skip
            // this branch and reuse the tag.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.otc_trade_deal_item, null);
            viewHolder = new ViewHolder();
            viewHolder.wareName = (TextView) convertView.findViewById(R.id.tv_ware_name);
            viewHolder.wareId = (TextView) convertView.findViewById(R.id.tv_ware_id);
            viewHolder.buySale = (TextView) convertView.findViewById(R.id.tv_buy_sale);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.flatDiff = (TextView) convertView.findViewById(R.id.tv_hold_diff);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The unchecked cast assumes each list element is a Map<String,String>. A null item skips
        // every setText, leaving the recycled row's earlier text on screen.
        Map<String, String> item = (Map<String, String>) getItem(position);
        if (item != null) {
            viewHolder.wareName.setText(item.get("WARE_NAME"));
            viewHolder.wareId.setText(item.get("WARE_ID"));
            // Only "1" is buy (red). Every other value is shown as sell (green). A close (OPENFLAT B or C,
            // as the close screens send it) reads 买入平仓 / 卖出平仓.
            boolean close = "B".equals(item.get("OPENFLAT")) || "C".equals(item.get("OPENFLAT"));
            // For example, BUY_SALE 1 with OPENFLAT C gives the red otc_buy_pc label, and BUY_SALE
            // 2 or missing with OPENFLAT A gives the green otc_open_position_sell label.
            if ("1".equals(item.get("BUY_SALE"))) {
                CommonUtils.setFormattedText(viewHolder.buySale, CommonUtils.TYPE_RED, context.getResources().getString(close ? R.string.otc_buy_pc : R.string.otc_open_position_buy), CommonUtils.FORMAT_TEXT);
            } else {
                CommonUtils.setFormattedText(viewHolder.buySale, CommonUtils.TYPE_GREEN, context.getResources().getString(close ? R.string.otc_sell_pc : R.string.otc_open_position_sell), CommonUtils.FORMAT_TEXT);
            }
            // hasStringValue guards the NumberUtil call; otherwise the text is cleared.
            if (MapUtil.hasStringValue(item, "TRANS_PRICE")) {
                viewHolder.price.setText(NumberUtil.trimTrailingZeros(item.get("TRANS_PRICE"), 2));
            } else {
                viewHolder.price.setText("");
            }
            if (MapUtil.hasStringValue(item, "TRANS_NUM")) {
                // Amount goes through formatTrimmedAmount, unlike price and profit, which use
                // trimTrailingZeros.
                viewHolder.num.setText(NumberUtil.formatTrimmedAmount(item.get("TRANS_NUM"), 2));
            } else {
                viewHolder.num.setText("");
            }
            if (MapUtil.hasStringValue(item, "FLAT_DIFF")) {
                // Colour follows the sign of the parsed value: above 0 red, below 0 green, exactly
                // 0 white. For example, -3.50 parses below zero and shows green. The text shown
                // comes from the original string, not from the parsed double.
                double diff = NumberUtil.parseDoubleValue(item.get("FLAT_DIFF"));
                CommonUtils.setFormattedText(viewHolder.flatDiff, diff > 0 ? CommonUtils.TYPE_RED : (diff < 0 ? CommonUtils.TYPE_GREEN : CommonUtils.TYPE_WHITE),
                        NumberUtil.trimTrailingZeros(item.get("FLAT_DIFF"), 2), CommonUtils.FORMAT_TEXT);
            } else {
                viewHolder.flatDiff.setText("");
            }
            // Set from the raw value with no emptiness check, unlike the numeric fields.
            viewHolder.date.setText(item.get("TRANS_DATE"));
        }
        return convertView;
    }
}
