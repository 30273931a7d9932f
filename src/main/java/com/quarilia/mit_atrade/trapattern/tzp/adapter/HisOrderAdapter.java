/*
 * Adapter for history order rows that recycles convertView. The ViewHolder is built once per
 * inflated row and kept in its tag. Each bind writes code, name, date, time and serial number,
 * then a buy or sell label from BUYORSAL, then price and quantity. Every field goes through
 * setFormattedText with a fixed colour type and format.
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
 * 历史委托
 * 
 */
public final class HisOrderAdapter extends ListBaseAdapter<Map<String, String>> {
	public HisOrderAdapter(Activity activity, ArrayList<Map<String, String>> items) {
		super(activity, items);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The context must be an Activity for this cast. The row is inflated with no parent.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.tzp_trade_his_order_item,
					null);
			holder.code = (TextView) convertView.findViewById(R.id.txtCode);
			holder.name = (TextView) convertView.findViewById(R.id.txtName);
			holder.agentDate = (TextView) convertView.findViewById(R.id.txtAgentDate);
			holder.agentTime = (TextView) convertView.findViewById(R.id.txtAgentTime);
			holder.agentNo = (TextView) convertView.findViewById(R.id.txtAgentNo);
			holder.agentType = (TextView) convertView.findViewById(R.id.txtAgentType);
			holder.agentPrice = (TextView) convertView.findViewById(R.id.txtAgentPrice);
			holder.agentNum = (TextView) convertView.findViewById(R.id.txtAgentNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null map skips binding, so a recycled row keeps the previous row's text.
		Map<String, String> map = items.get(position);
		if (map != null) {
			CommonUtils.setFormattedText(holder.code, CommonUtils.TYPE_WHITE, 
					map.get("WAREID"), CommonUtils.FORMAT_TEXT);
			CommonUtils.setFormattedText(holder.name, CommonUtils.TYPE_WHITE, 
					map.get("WARENAME"), CommonUtils.FORMAT_TEXT);
			CommonUtils.setFormattedText(holder.agentDate, CommonUtils.TYPE_WHITE, 
					map.get("FDATE"), CommonUtils.FORMAT_DATE);
			CommonUtils.setFormattedText(holder.agentTime, CommonUtils.TYPE_GRAY, 
					map.get("FTIME"), CommonUtils.FORMAT_TIME);
			// The order number column shows SERIALNO.
			CommonUtils.setFormattedText(holder.agentNo, CommonUtils.TYPE_WHITE, 
					map.get("SERIALNO"), CommonUtils.FORMAT_TEXT);
			// Any value other than an exact "B", including a missing key, gets the green sell
			// label.
			if ("B".equals(map.get("BUYORSAL"))){
				CommonUtils.setFormattedText(holder.agentType, CommonUtils.TYPE_RED,
						"买", CommonUtils.FORMAT_TEXT);
			}else{
				CommonUtils.setFormattedText(holder.agentType, CommonUtils.TYPE_GREEN,
						"卖", CommonUtils.FORMAT_TEXT);
			}
			// Price uses TYPE_CHANGE and the amount format. Quantity below uses yellow and the
			// price format.
			CommonUtils.setFormattedText(holder.agentPrice, CommonUtils.TYPE_CHANGE,
					map.get("PRICE"), CommonUtils.FORMAT_AMOUNT);
			CommonUtils.setFormattedText(holder.agentNum, CommonUtils.TYPE_YELLOW,
					map.get("NUM"), CommonUtils.FORMAT_PRICE);
		}
		return convertView;
	}

	/**
	 * Caches the eight TextViews of one inflated row.
	 */
	private static final class ViewHolder {
		TextView code;
		TextView name;
		TextView agentDate;
		TextView agentTime;
		TextView agentNo;
		TextView agentType;
		TextView agentPrice;
		TextView agentNum;
	}
}
