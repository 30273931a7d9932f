/*
 * Fills each coupon row of a list from a map of string fields: ID, face value, status and expiry
 * date. Rows are recycled through a ViewHolder kept in the view's tag. Every field is rewritten on
 * each bind, so a reused row never shows an earlier coupon's text.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class AdapterDiscountCoupon<T> extends ListBaseAdapter<T> {

    public AdapterDiscountCoupon(Context context, ArrayList<T> listModel) {
        super(context, listModel);
    }

    @Override
    public final long getItemId(int position) {
        // The row's position doubles as its id, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Items must be Map instances keyed by field name, and the generic type T itself is never
        // checked.
        Map<String, String> childItemMap = (Map<String, String>) getItem(position);

        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with parent but attachToRoot false, because the list adds the returned row
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.itemview_discount_coupon, parent, false);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // 编号
        if (MapUtil.hasNonBlankValue(childItemMap, "TICKETID")) {
            holder.tvNo.setText(childItemMap.get("TICKETID"));
        } else {
            // A missing or blank ID shows empty text, while the other fields fall back to "--".
            holder.tvNo.setText("");
        }

        // 面值
        if (MapUtil.hasNonBlankValue(childItemMap, "MONEY")) {
            holder.tvValue.setText(NumberUtil.formatTrimmedAmount(childItemMap.get("MONEY"), 1));
        } else {
            holder.tvValue.setText("--");
        }

        // 状态
        if (MapUtil.hasNonBlankValue(childItemMap, "TYPE")) {
            String TYPE = childItemMap.get("TYPE");
            // Status codes: A shows unused, B shows used and C shows expired. Any other non-blank
            // code also shows unused, and only a missing or blank TYPE gives "--".
            if ("A".equals(TYPE)) {
                holder.tvStatus.setText("未使用");
            } else if ("B".equals(TYPE)) {
                holder.tvStatus.setText("已使用");
            } else if ("C".equals(TYPE)) {
                holder.tvStatus.setText("已过期");
            } else {
                holder.tvStatus.setText("未使用");
            }
        } else {
            holder.tvStatus.setText("--");
        }

        // 过期时间
        if (MapUtil.hasNonBlankValue(childItemMap, "TODATE")) {
            holder.tvOutDateTime.setText(childItemMap.get("TODATE"));
        } else {
            holder.tvOutDateTime.setText("--");
        }

        return convertView;
    }

    static final class ViewHolder {

        @BindView(R.id.tv_no) TextView tvNo;
        @BindView(R.id.tv_value) TextView tvValue;
        @BindView(R.id.tv_status) TextView tvStatus;
        @BindView(R.id.tv_outdate_time) TextView tvOutDateTime;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
