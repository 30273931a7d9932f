/*
 * Renders warehouse rows in a list view from the items held by ListBaseAdapter. getView inflates
 * the row layout once per recycled view and caches its text views in a holder kept as the view's
 * tag. It then writes number, warehouse name, capacity, goods name and stock from fixed map keys,
 * trimming each value. Each item is cast to a raw Map whatever T is, so items must be maps with
 * String values under those keys.
 */
package com.quarilia.mit_atrade.warehouse.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.news.adapter.NewsAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * 仓库列表适配器
 */
public final class WarehouseListAdapter<T> extends ListBaseAdapter<T> {
    /**
     * The log tag is built from NewsAdapter's class name, not from this class.
     */
    private static final String TAG = AppLog.simpleNameOf(NewsAdapter.class, true);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * @param context 上下文
     * @param data 数据
     */
    public WarehouseListAdapter(Context context, ArrayList<T> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WarehouseListViewHolder holder = null;

        if (convertView == null){
            holder = new WarehouseListViewHolder();
            // The context is cast to Activity to reach its inflater, so passing any other kind of
            // Context throws ClassCastException.
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.warehouse_list_itemview, null);

            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvWarehouseName = (TextView) convertView.findViewById(R.id.tv_warehouse_name);
            holder.tvCapacity = (TextView) convertView.findViewById(R.id.tv_capacity);
            holder.tvStock = (TextView) convertView.findViewById(R.id.tv_stock);
            holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
                convertView.setTag(holder);
            }else{
                holder = (WarehouseListViewHolder) convertView.getTag();
        }

        // For a null item no field is written, so a recycled row keeps whatever text it showed
        // before.
        Map map = (Map) getItem(position);
        if (map != null) {
            // A field is written from its value only when non-blank; otherwise its view is
            // cleared, so a recycled row does not keep the previous item's text.
            if (MapUtil.hasNonBlankValue(map, "DEPID")) {
                // The value is cast to String before trimming, so a non-String value throws
                // ClassCastException; for example "  A01 " is shown as "A01".
                holder.tvNum.setText(((String) map.get("DEPID")).trim());
            } else {
                holder.tvNum.setText("");
            }
            if (MapUtil.hasNonBlankValue(map, "STORENAME")) {
                holder.tvWarehouseName.setText(((String) map.get("STORENAME")).trim());
            } else {
                holder.tvWarehouseName.setText("");
            }
            if (MapUtil.hasNonBlankValue(map, "DEPNUM")) {
                holder.tvCapacity.setText(((String) map.get("DEPNUM")).trim());
            } else {
                holder.tvCapacity.setText("");
            }
            if (MapUtil.hasNonBlankValue(map, "ITEMNAME")) {
                holder.tvGoodsName.setText(((String) map.get("ITEMNAME")).trim());
            } else {
                holder.tvGoodsName.setText("");
            }
            if (MapUtil.hasNonBlankValue(map, "CANUSENUM")) {
                holder.tvStock.setText(((String) map.get("CANUSENUM")).trim());
            } else {
                holder.tvStock.setText("");
            }

        }

        return convertView;
    }

    /**
     * Caches the row's view lookups so findViewById runs only when a row is inflated; tvDetail is
     * looked up, but getView never writes its text.
     */
    final class WarehouseListViewHolder {
        /**
         * 序号
         */
        TextView tvNum;
        /**
         * 仓库名称
         */
        TextView tvWarehouseName;
        /**
         * 容量
         */
        TextView tvCapacity;
        /**
         * 库存
         */
        TextView tvStock;
        /**
         * 查看详情
         */
        TextView tvDetail;
        /**
         * 品名
         */
        TextView tvGoodsName;
    }
}
