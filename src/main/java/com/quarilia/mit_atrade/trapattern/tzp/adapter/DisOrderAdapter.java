/*
 * List adapter for rows of string maps that uses standard convertView recycling. A recycled row
 * carries its ViewHolder in the tag, so TextView lookups happen only when a row is first inflated.
 * Each bind passes all five raw map values to CommonUtils.setFormattedText, each with a fixed
 * colour type and format. A value can be null when its key is absent.
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class DisOrderAdapter extends ListBaseAdapter<Map<String, String>> {
	public DisOrderAdapter(Activity activity, ArrayList<Map<String, String>> mData) {
		super(activity, mData);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The context must be an Activity for this inflater cast.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.tzp_trade_dis_order_item, null);
			holder.matchDate = (TextView) convertView.findViewById(R.id.tv_match_date);
			holder.wareId = (TextView) convertView.findViewById(R.id.tv_ware_id);
			holder.wareName = (TextView) convertView.findViewById(R.id.tv_ware_name);
			holder.num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.matchNo = (TextView) convertView.findViewById(R.id.tv_match_no);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads items directly rather than through getItem, so position must be inside the items
		// list.
		Map<String, String> map = items.get(position);

		// A null map skips binding, so a recycled row keeps whatever the earlier row showed.
		if (map != null) {
			CommonUtils.setFormattedText(holder.wareId, CommonUtils.TYPE_WHITE,
					map.get("WAREID"), CommonUtils.FORMAT_TEXT);
			CommonUtils.setFormattedText(holder.wareName, CommonUtils.TYPE_WHITE,
					map.get("WARENAME"), CommonUtils.FORMAT_TEXT);
			// MATCHDATE is the only field here that uses the date format.
			CommonUtils.setFormattedText(holder.matchDate, CommonUtils.TYPE_WHITE,
					map.get("MATCHDATE"), CommonUtils.FORMAT_DATE);
			CommonUtils.setFormattedText(holder.matchNo, CommonUtils.TYPE_WHITE,
					map.get("MATCHNO"), CommonUtils.FORMAT_TEXT);
			// NUM uses the price format in yellow, while the other four fields are white.
			CommonUtils.setFormattedText(holder.num, CommonUtils.TYPE_YELLOW,
					map.get("NUM"), CommonUtils.FORMAT_PRICE);
		}
		return convertView;
	}

	/**
	 * Caches the five TextViews of one inflated row.
	 */
	private static final class ViewHolder {
		TextView matchDate;
		TextView wareId;
		TextView wareName;
		TextView num;
		TextView matchNo;
	}
}
