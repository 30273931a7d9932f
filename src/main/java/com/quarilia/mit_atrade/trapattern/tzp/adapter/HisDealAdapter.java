/*
 * Adapter for history deal rows that recycles convertView and keeps a ViewHolder in each row's
 * tag. Each bind writes date, time, code, name, price and quantity through setFormattedText. It
 * then chooses the colour and label of the money and direction fields from BUYORSAL. The money
 * column shows CONTMONEY in the direction's colour, and no value is computed here.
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

/**
 * 历史成交
 */
public final class HisDealAdapter extends ListBaseAdapter<Map<String, String>> {
	public HisDealAdapter(Activity activity, ArrayList<Map<String, String>> mData) {
		super(activity, mData);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The context must be an Activity for this cast. The row is inflated with no parent.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.tzp_trade_his_deal_item, null);
			holder.dealDate = (TextView) convertView.findViewById(R.id.txtDealDate);
			holder.dealTime = (TextView) convertView.findViewById(R.id.txtDealTime);
			holder.code = (TextView) convertView.findViewById(R.id.txtCode);
			holder.name = (TextView) convertView.findViewById(R.id.txtName);
			holder.dealPrice = (TextView) convertView.findViewById(R.id.txtDealPrice);
			holder.dealNum = (TextView) convertView.findViewById(R.id.txtDealNum);
			holder.profit = (TextView) convertView.findViewById(R.id.txtProfit);
			holder.dealType = (TextView) convertView.findViewById(R.id.txtDealType);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows come straight from items. A null map leaves a recycled row showing its previous
		// content.
		Map<String, String> map = items.get(position);
		if (map != null) {
			CommonUtils.setFormattedText(holder.dealDate, CommonUtils.TYPE_WHITE,
					map.get("FDATE"), CommonUtils.FORMAT_DATE);
			CommonUtils.setFormattedText(holder.dealTime, CommonUtils.TYPE_GRAY,
					map.get("FTIME"), CommonUtils.FORMAT_TIME);
			CommonUtils.setFormattedText(holder.code, CommonUtils.TYPE_WHITE,
					map.get("WAREID"), CommonUtils.FORMAT_TEXT);
			CommonUtils.setFormattedText(holder.name, CommonUtils.TYPE_WHITE,
					map.get("WARENAME"), CommonUtils.FORMAT_TEXT);
			// CONTPRICE uses the amount format, while CONTNUM below uses the price format.
			CommonUtils.setFormattedText(holder.dealPrice, CommonUtils.TYPE_WHITE,
					map.get("CONTPRICE"), CommonUtils.FORMAT_AMOUNT);
			CommonUtils.setFormattedText(holder.dealNum, CommonUtils.TYPE_WHITE,
					map.get("CONTNUM"), CommonUtils.FORMAT_PRICE);
			// Only an exact "B" counts as buy. Null, "S" or any other value falls to the green
			// sell branch, so both fields are written whenever the map exists.
			if("B".equals(map.get("BUYORSAL"))) {
				// The profit field shows CONTMONEY in the same colour as the direction label.
				CommonUtils.setFormattedText(holder.profit, CommonUtils.TYPE_RED,
						map.get("CONTMONEY"), CommonUtils.FORMAT_PRICE);
				CommonUtils.setFormattedText(holder.dealType, CommonUtils.TYPE_RED,
						"买", CommonUtils.FORMAT_TEXT);
			}else {
				CommonUtils.setFormattedText(holder.profit, CommonUtils.TYPE_GREEN,
						map.get("CONTMONEY"), CommonUtils.FORMAT_PRICE);
				CommonUtils.setFormattedText(holder.dealType, CommonUtils.TYPE_GREEN,
						"卖", CommonUtils.FORMAT_TEXT);
			}
		}
		return convertView;
	}

	/**
	 * Caches the eight TextViews of one inflated row.
	 */
	private static final class ViewHolder {
		TextView dealDate;
		TextView dealTime;
		TextView code;
		TextView name;
		TextView dealPrice;
		TextView dealNum;
		TextView profit;
		TextView dealType;
	}
}
