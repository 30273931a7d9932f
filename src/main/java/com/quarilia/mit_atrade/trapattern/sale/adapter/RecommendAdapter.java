/*
 * Fills list rows with a recommendation's price, quantity and dealer name, taken from the PRICE,
 * NUM and CUSTNAME keys of each item map. getView keeps one inflated row per position in viewCache
 * and ignores the recycled convertView. As a result, a row view is only ever refilled with the
 * data at its own position.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 推荐
 *
 */

public final class RecommendAdapter extends ListBaseAdapter<Map<String, String>> {

    /**
     * Maps each position to its row view. Entries are never removed in this class, so it grows to
     * one view per position shown.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * context must be an Activity, because getView casts it to reach the layout inflater.
     */
    public RecommendAdapter(Context c, ArrayList items) {
        super(c, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (viewCache.get(position) == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.recommend_item, null);
            holder = new ViewHolder(convertView);
            viewCache.put(position, convertView);
            convertView.setTag(holder);
        } else {
            convertView = viewCache.get(position);
            // 从容器中获取缓存好的Item数据结构
            holder = (ViewHolder) convertView.getTag();
        }

        // 填入部分业务逻辑处理后的资源,文字字体转化
        Map<String, String> recommend = items.get(position);
        // An absent key leaves the view's earlier text, which, given the per-position cache, is
        // text from the same position or the layout default.
        if (recommend != null) {
            if (recommend.containsKey("PRICE")) {
                holder.recommendPrice.setText(recommend.get("PRICE"));
            }
            if (recommend.containsKey("NUM")) {
                holder.recommendNum.setText(recommend.get("NUM"));
            }
            if (recommend.containsKey("CUSTNAME")) {
                holder.recommendDealer.setText(recommend.get("CUSTNAME"));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.recommend_price)
        TextView recommendPrice;
        @BindView(R.id.recommend_num)
        TextView recommendNum;
        @BindView(R.id.recommend_dealer)
        TextView recommendDealer;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

}
