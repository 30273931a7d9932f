/*
 * Fills each row of a revoke-history list from a map of string fields: goods name, order quantity,
 * order price, order time and cancel time. getView inflates the row only when no view is given for
 * reuse, keeps a ViewHolder in the view's tag, and reuses that holder for recycled rows. All five
 * texts are reset before the map is read, so a reused row does not keep values from its previous
 * item. Each field is written only when its key holds a non-blank value.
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

/**
 * 撤单历史记录适配器
 *
 * @param <T> 对象范型
 * @ClassName: AdapterRevokeHistory
 */
public final class AdapterRevokeHistory<T> extends ListBaseAdapter<T> {

    public AdapterRevokeHistory(Context context, ArrayList<T> items) {
        super(context, items);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items must be maps of string to string; an item that is not a Map fails at this cast.
        Map<String, String> map = (Map<String, String>) getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.revoke_history_list_item, parent, false);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A fixed fallback name stays on screen when WARE_NAME is missing or blank.
        holder.tvName.setText("袋鼠红茶");
        // 名称
        if (MapUtil.hasNonBlankValue(map, "WARE_NAME")) {
            holder.tvName.setText(map.get("WARE_NAME"));
        }

        // Resetting first matters because a recycled convertView may still show the previous
        // item's text.
        holder.tvCancelTime.setText("");
        holder.tvOrderPrice.setText("");
        holder.tvOrderCount.setText("");
        holder.tvOrderTime.setText("");

        // 撤单时间
        if (MapUtil.hasNonBlankValue(map, "CANCLETM")) {
            holder.tvCancelTime.setText(map.get("CANCLETM"));
        }

        // 委托价格
        if (MapUtil.hasNonBlankValue(map, "PRICE")) {
            // Price and quantity go through the shared amount formatter; both times are shown
            // exactly as received.
            holder.tvOrderPrice.setText(NumberUtil.formatTrimmedAmount(map.get("PRICE"), 1));
        }

        // 委托数量
        if (MapUtil.hasNonBlankValue(map, "NUM")) {
            holder.tvOrderCount.setText(NumberUtil.formatTrimmedAmount(map.get("NUM"), 1));
        }

        // 委托时间
        if (MapUtil.hasNonBlankValue(map, "TIME")) {
            holder.tvOrderTime.setText(map.get("TIME"));
        }

        return convertView;
    }

    /**
     * 视图持有者
     */
    final static class ViewHolder {
        // 名称
        @BindView(R.id.tv_name)
        TextView tvName;

        // 委托数量
        @BindView(R.id.tv_order_count)
        TextView tvOrderCount;

        // 委托时间
        @BindView(R.id.tv_order_time)
        TextView tvOrderTime;

        // 撤单时间
        @BindView(R.id.tv_cancle_time)
        TextView tvCancelTime;

        // 委托价格
        @BindView(R.id.tv_order_price)
        TextView tvOrderPrice;


        /**
         * The row layout must contain all five annotated ids, or binding fails here.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
