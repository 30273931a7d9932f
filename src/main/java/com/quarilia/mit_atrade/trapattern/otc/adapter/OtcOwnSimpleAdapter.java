/*
 * Binds OTC holding records, stored as maps of field name to Object, to a compact list row showing
 * name, id, build date, direction, prices, quantity and floating profit. getView takes a row from
 * viewCache or inflates otc_own_expandable_list_simple_item. It keeps the row's child views in a
 * ViewHolder stored in the view's tag, then writes each field whose key MapUtil.hasObjectValue
 * accepts, turning each value into text with toString. Rows carry no buttons or click handling,
 * and the context must be an Activity for the inflater cast.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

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
 * <p>Description: OTC持仓列表Adapter</p>
 */
public final class OtcOwnSimpleAdapter<T> extends ListBaseAdapter<T> {

    public OtcOwnSimpleAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }
    /**
     * Row views keyed by position, checked before inflating; a position with no entry gets a newly
     * inflated row.
     */
    private SparseArray<View> viewCache = new SparseArray<View>();

    @SuppressLint("InflateParams")
    @SuppressWarnings("unchecked")
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // Casting context to Activity throws ClassCastException if the adapter was built with any
        // other Context.
        if (viewCache.get(position) == null) {
            viewHolder = new ViewHolder();

            view = ((Activity) context).getLayoutInflater().inflate(R.layout.otc_own_expandable_list_simple_item, null);
            viewHolder.wareName = (TextView) view.findViewById(R.id.tv_ware_name);
            viewHolder.wareId = (TextView) view.findViewById(R.id.tv_ware_id);
            viewHolder.buildDate = (TextView) view.findViewById(R.id.tv_build_date);
            viewHolder.buySale = (TextView) view.findViewById(R.id.tv_buy_sale);
            viewHolder.holdPrice = (TextView) view.findViewById(R.id.tv_hold_price);
            viewHolder.holdNum = (TextView) view.findViewById(R.id.tv_hold_num);
            viewHolder.countPrice = (TextView) view.findViewById(R.id.tv_count_price);
            viewHolder.holdDiff = (TextView) view.findViewById(R.id.tv_hold_diff);

            view.setTag(viewHolder);
        } else {
            view = viewCache.get(position);
            viewHolder = (ViewHolder) view.getTag();
        }

        // Items are read as Map<String, Object>, so a value may be a number or a string. Each
        // value becomes text via toString before formatting.
        Map<String, Object> item = (Map<String, Object>) getItem(position);
        if (item != null) {
            if (MapUtil.hasObjectValue(item, "WARE_ID")) {
                viewHolder.wareId.setText(item.get("WARE_ID").toString());
            }
            if (MapUtil.hasObjectValue(item, "WARE_NAME")) {
                viewHolder.wareName.setText(item.get("WARE_NAME").toString());
            }
            if (MapUtil.hasObjectValue(item, "BUILD_DATE")) {
                CommonUtils.setFormattedText(viewHolder.buildDate, CommonUtils.TYPE_GRAY, item.get("BUILD_DATE").toString(), CommonUtils.FORMAT_TEXT);
            } else {
                CommonUtils.setFormattedText(viewHolder.buildDate, CommonUtils.TYPE_WHITE, "--", CommonUtils.FORMAT_TEXT);
            }
            if (MapUtil.hasObjectValue(item, "BUY_SALE")) {
                // "1" means a buy opening, shown in red; every other value is shown as a sell
                // opening in green. No counterparty names are written in this row.
                if ("1".equals(item.get("BUY_SALE").toString())) {
                    CommonUtils.setFormattedText(viewHolder.buySale, CommonUtils.TYPE_RED, context.getResources().getString(R.string.otc_open_position_buy), CommonUtils.FORMAT_TEXT);
                } else {
                    CommonUtils.setFormattedText(viewHolder.buySale, CommonUtils.TYPE_GREEN, context.getResources().getString(R.string.otc_open_position_sell), CommonUtils.FORMAT_TEXT);
                }
            }
            if (MapUtil.hasObjectValue(item, "HOLD_PRICE")) {
                CommonUtils.setFormattedText(viewHolder.holdPrice, CommonUtils.TYPE_WHITE, NumberUtil.trimTrailingZeros(item.get("HOLD_PRICE").toString(), 2), CommonUtils.FORMAT_TEXT);
            }
            if (MapUtil.hasObjectValue(item, "HOLD_NUM")) {
                // HOLD_NUM goes through formatTrimmedAmount here, whereas OtcOwnExpandableAdapter
                // formats it with trimTrailingZeros.
                CommonUtils.setFormattedText(viewHolder.holdNum, CommonUtils.TYPE_WHITE, NumberUtil.formatTrimmedAmount(item.get("HOLD_NUM").toString(), 2), CommonUtils.FORMAT_PRICE);
            }
            if (MapUtil.hasObjectValue(item, "COUNT_PRICE")) {
                CommonUtils.setFormattedText(viewHolder.countPrice, CommonUtils.TYPE_WHITE, NumberUtil.trimTrailingZeros(item.get("COUNT_PRICE").toString(), 2), CommonUtils.FORMAT_TEXT);
            }
            if (MapUtil.hasObjectValue(item, "HOLD_DIFF")) {
                // The sign picks the colour: zero is white, positive red, negative green. For
                // example, a Double 3.0 prints as "3.0", parses above zero and is shown red. A
                // value whose text is not numeric throws NumberFormatException.
                if (0 == Double.valueOf(item.get("HOLD_DIFF").toString())) {
                    CommonUtils.setFormattedText(viewHolder.holdDiff, CommonUtils.TYPE_WHITE, NumberUtil.trimTrailingZeros(item.get("HOLD_DIFF").toString(), 2), CommonUtils.FORMAT_TEXT);
                } else if(Double.valueOf(item.get("HOLD_DIFF").toString()) > 0) {
                    CommonUtils.setFormattedText(viewHolder.holdDiff, CommonUtils.TYPE_RED, NumberUtil.trimTrailingZeros(item.get("HOLD_DIFF").toString(), 2), CommonUtils.FORMAT_TEXT);
                } else if(Double.valueOf(item.get("HOLD_DIFF").toString()) < 0) {
                    CommonUtils.setFormattedText(viewHolder.holdDiff, CommonUtils.TYPE_GREEN, NumberUtil.trimTrailingZeros(item.get("HOLD_DIFF").toString(), 2), CommonUtils.FORMAT_TEXT);
                }
            }
        }
        return view;
    }

    /**
     * Child views of one compact row, looked up once after inflation and kept in the row's tag.
     */
    private static final class ViewHolder {
        TextView wareName;
        TextView wareId;
        TextView buildDate;
        TextView buySale;
        TextView holdPrice;
        TextView holdNum;
        TextView countPrice;
        TextView holdDiff;
    }
}
