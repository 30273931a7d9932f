/*
 * Lists recommendation entries as rows of price, quantity and dealer name, copied from each item's
 * string map without number formatting. getView inflates a row per position once, caches it, and
 * keeps a ButterKnife-bound ViewHolder in the view's tag. Later calls reuse both.
 */
package com.quarilia.mit_atrade.trapattern.xhbp.adapter;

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
 * 推荐单列表适配器
 */
public final class XhbpRecommendAdapter extends ListBaseAdapter<Map<String, String>>
{
    private SparseArray<View> itemViewCache = new SparseArray<>();

    /**
     * The raw ArrayList goes to ListBaseAdapter unchecked, so its elements must be Map<String,
     * String>, which is how getView reads them.
     */
    public XhbpRecommendAdapter(Context context, ArrayList data)
    {
        super(context, data);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder;

        if (itemViewCache.get(position) == null)
        {
            // The context must be an Activity to reach its layout inflater.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.recommend_item, null);
            holder = new ViewHolder(view);
            itemViewCache.put(position, view);
            view.setTag(holder); //视图标记
        } else
        {
            view = itemViewCache.get(position);
            holder = (ViewHolder) view.getTag();
        }

        // Reads the backing list directly by position, so position must be within its size.
        Map<String, String> entity = items.get(position);

        if (entity != null)
        {
            // Absent keys clear the cached view's earlier text.
            if (entity.containsKey("PRICE"))
            {
                holder.recommendPrice.setText(entity.get("PRICE"));
            } else
            {
                holder.recommendPrice.setText("");
            }

            if (entity.containsKey("NUM"))
            {
                holder.recommendNum.setText(entity.get("NUM"));
            } else
            {
                holder.recommendNum.setText("");
            }

            if (entity.containsKey("CUSTNAME"))
            {
                holder.recommendDealer.setText(entity.get("CUSTNAME"));
            } else
            {
                holder.recommendDealer.setText("");
            }
        }

        return view;
    }

    /**
     * Fields are package-private so that the binding class in this package can assign them.
     * ButterKnife.bind fills them from the row view passed in.
     */
    static class ViewHolder
    {
        @BindView(R.id.recommend_price)   //推荐单 - 价格
        TextView recommendPrice;

        @BindView(R.id.recommend_num)     //推荐单 - 数量
        TextView recommendNum;

        @BindView(R.id.recommend_dealer)  //推荐单 - 交易商
        TextView recommendDealer;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
