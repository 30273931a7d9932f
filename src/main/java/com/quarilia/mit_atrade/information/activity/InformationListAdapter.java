/*
 * Renders each article map as a list row showing its TITLE and TIME values. The infor_item layout
 * is inflated only when no recycled row is passed in, and the row's two text views are cached in a
 * ViewHolder stored as the view's tag.
 */
package com.quarilia.mit_atrade.information.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 资讯列表的adapter
 */
public final class InformationListAdapter extends ListBaseAdapter<Map<String, String>> {

    public InformationListAdapter(final Activity context, final ArrayList<Map<String, String>> data) {
        super(context, data);
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup parent) {
        ViewHolder holder;
        View v = null;
        // A recycled row already carries its ViewHolder tag, so only new rows are inflated and
        // have their views looked up.
        if (view == null) {
            holder = new ViewHolder();
            v = ((Activity) context).getLayoutInflater().inflate(R.layout.infor_item, null);
            holder.titleView = (TextView) v.findViewById(R.id.infor_item_tv_title);
            holder.timeView = (TextView) v.findViewById(R.id.infor_item_tv_time);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            v = view;
        }

        Map<String, String> data = items.get(position);
        if (data != null) {
        	// Both fields are set on every call, with a blank value becoming an empty string,
        	// because a recycled row would otherwise keep the text of the article it showed
        	// before.
        	if(MapUtil.hasNonBlankValue(data, "TITLE")){
            holder.titleView.setText(data.get("TITLE"));
        	} else {
            holder.titleView.setText("");
        	}
        	if(MapUtil.hasNonBlankValue(data, "TIME")){
        	holder.timeView.setText(data.get("TIME"));
        	} else {
        	holder.timeView.setText("");
        	}
        }

        return v;
    }

    /**
     * ViewHolder，可重用，提升运行效率
     *
     */
    private static final class ViewHolder {

        TextView titleView;
        TextView timeView;
    }

}
