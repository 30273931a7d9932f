/*
 * List adapter that renders deal rows from string maps. It keeps one inflated row view per
 * position in viewCache instead of using the recycled convertView. The first request for a
 * position inflates the layout, binds its TextViews into a ViewHolder stored as the view's tag,
 * and caches the view. Later requests for that position return the same view after clearing its
 * eight fields. Each field is then filled only from non-blank map values, with price, quantity and
 * both money fields formatted to two digits.
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class DealDetailAdapter<T> extends ListBaseAdapter<T> {
	/**
	 * Cache from position to row view. Entries are only added, so a position keeps its view for
	 * the adapter's lifetime.
	 */
	private SparseArray<View> viewCache = new SparseArray<View>();

	/**
	 * Instantiates a new deal detail adapter.
	 * @param context the context
	 * @param mData the data
	 */
	public DealDetailAdapter(Context context, ArrayList<T> mData) {
		super(context, mData);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// convertView is never consulted, and the cache alone decides whether to inflate.
		if (viewCache.get(position) == null) {
			holder = new ViewHolder();
			// The context must be an Activity for this cast, or a ClassCastException is thrown on
			// the first row.
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.tzp_trade_deal_detail_list_item, null);
			holder.wareId = (TextView) view.findViewById(R.id.tv_ware_id);
			holder.time = (TextView) view.findViewById(R.id.tv_time);
			holder.contNo = (TextView) view.findViewById(R.id.tv_cont_no);
			holder.buyOrSal = (TextView) view.findViewById(R.id.tv_buy_or_sal);
			holder.price = (TextView) view.findViewById(R.id.tv_price);
			holder.num = (TextView) view.findViewById(R.id.tv_num);
			holder.contMoney = (TextView) view.findViewById(R.id.tv_cont_money);
			holder.commMoney = (TextView) view.findViewById(R.id.tv_comm_money);
			view.setTag(holder);

			// Because the view is keyed by position, showing position 5 again returns this exact
			// view rather than a recycled one.
			viewCache.put(position, view);
		} else {
			view = viewCache.get(position);
			holder = (ViewHolder) view.getTag();
			// All eight fields are reset so that a value that has since become blank does not keep
			// its old text.
			holder.wareId.setText("");
			holder.time.setText("");
			holder.contNo.setText("");
			holder.buyOrSal.setText("");
			holder.price.setText("");
			holder.num.setText("");
			holder.contMoney.setText("");
			holder.commMoney.setText("");
		}

		// This is an unchecked cast, so items must really be Map<String, String> whatever T is.
		// Non-String values fail when they are read.
		Map<String, String> map = (Map<String, String>) getItem(position);

		// Each field is written only when it is non-blank. Otherwise a reused cached view has
		// that field cleared.
		if (map != null) {
			// WAREID and CONTNO are shown as plain text with no formatting.
			if (MapUtil.hasNonBlankValue(map, "WAREID"))
				holder.wareId.setText(map
						.get("WAREID"));
			if (MapUtil.hasNonBlankValue(map, "TIME"))
				CommonUtils.setFormattedText(holder.time, CommonUtils.TYPE_GRAY, map
						.get("TIME"), CommonUtils.FORMAT_TIME);
			if (MapUtil.hasNonBlankValue(map, "CONTNO"))
				holder.contNo.setText(map.get("CONTNO"));
			// "B" shows a red buy label and "S" shows a green sell label. Any other value leaves
			// the label unset.
			if (MapUtil.hasNonBlankValue(map, "BUYORSAL")) {
				if ("B".equals(map.get("BUYORSAL"))) {
					CommonUtils.setFormattedText(holder.buyOrSal, CommonUtils.TYPE_RED, "买入",
							CommonUtils.FORMAT_TEXT);
				} else if ("S".equals(map.get("BUYORSAL"))) {
					CommonUtils.setFormattedText(holder.buyOrSal, CommonUtils.TYPE_GREEN,
							"卖出", CommonUtils.FORMAT_TEXT);
				}
			}
			if (MapUtil.hasNonBlankValue(map, "PRICE")) {
				String price = map.get("PRICE");
				// The same two-digit formatAmount call is used for PRICE, NUM, CONTMONEY and
				// COMMMONEY.
				holder.price.setText(NumberUtil.formatAmount(price, 2));
			}
			if (MapUtil.hasNonBlankValue(map, "NUM")) {
				String num = map.get("NUM");
				holder.num.setText(NumberUtil.formatAmount(num, 2));
			}
			if (MapUtil.hasNonBlankValue(map, "CONTMONEY")) {
				String contMoney = map.get("CONTMONEY");
				holder.contMoney.setText(NumberUtil.formatAmount(contMoney, 2));
			}
			if (MapUtil.hasNonBlankValue(map, "COMMMONEY")) {
				String commMoney = map.get("COMMMONEY");
				holder.commMoney.setText(NumberUtil.formatAmount(commMoney, 2));
			}
		}
		return view;
	}

	/**
	 * Holds the row's TextViews, so findViewById runs once per inflated view.
	 */
	private static final class ViewHolder {
		TextView wareId;
		TextView time;
		TextView contNo;
		TextView buyOrSal;
		TextView price;
		TextView num;
		TextView contMoney;
		TextView commMoney;
	}
}
