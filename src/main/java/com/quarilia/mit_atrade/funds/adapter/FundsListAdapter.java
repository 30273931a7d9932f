/*
 * Binds FundsDetailFragment.FundsDetailItem entries to a simple name-and-value list. Unlike the
 * detail adapter, it ignores icon and display mode. Row views are cached in a ViewHolder tag so
 * recycled rows skip the view lookups.
 */
package com.quarilia.mit_atrade.funds.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.funds.FundsDetailFragment;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;

/**
 * 我的资金详细信息ListView展示专用适配器类
 * 
 */
public final class FundsListAdapter extends ListBaseAdapter<FundsDetailFragment.FundsDetailItem> {
    /**
     * 父类activity
     */
    private Activity activity;

    /**
     * Instantiates a new funds list adapter.
     *
     * @param activity      the activity
     * @param listItems     the list items
     */
    public FundsListAdapter(Activity activity,
            ArrayList<FundsDetailFragment.FundsDetailItem> listItems) {
        super(activity, listItems);
        this.activity = activity;

    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Views are looked up only when a row is first inflated. Later calls reuse the holder
        // stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = activity.getLayoutInflater().inflate(
                    R.layout.jq_trade_funds_list_item, null);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.jq_trade_funds_item_name);
            viewHolder.directionView = (ImageView) convertView
                    .findViewById(R.id.jq_trade_funds_item_direc);
            viewHolder.valueView = (TextView) convertView
                    .findViewById(R.id.jq_trade_funds_item_value);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The direction icon is hidden on every bind, not only on inflation, so each row shows
        // just the title and value whatever the layout's default.
        viewHolder.directionView.setVisibility(View.GONE);
        FundsDetailFragment.FundsDetailItem listItem = items.get(position);

        // Only title and value are copied, so any other item fields have no effect on this list.
        viewHolder.nameView.setText(listItem.title);
        viewHolder.valueView.setText(listItem.value);

        return convertView;
    }

    /**
     * ViewHolder
     */
    private final class ViewHolder {
        /**
         * nameView 名称
         */
        TextView nameView;
        /**
         * directionView 更多
         */
        ImageView directionView;
        /**
         * 值
         */
        TextView valueView;
    }
}
