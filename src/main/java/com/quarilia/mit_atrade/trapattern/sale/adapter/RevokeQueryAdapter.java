/*
 * Shows revoked-order rows built from Map<String, Object> items, with one cached row per position.
 * Each field is written only when MapUtil reports a non-blank value for its key, so a missing key
 * leaves the row's earlier text in place. Direction, price and remaining quantity are derived from
 * the map's strings, and the order and revoke times are formatted through CommonUtils.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * @description 出货-撤单查询-适配器
 */
public final class RevokeQueryAdapter<T> extends ListBaseAdapter<T> {
	/**
	 * Position-to-row cache that is only added to here; getView ignores convertView and relies on
	 * this cache alone.
	 */
	private SparseArray<View> views = new SparseArray<View>();

	public RevokeQueryAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = null;
		ViewHolder viewHolder = null;
		/*-----------------------------------设置缓存机制-------------------------------------------*/
		if (views.get(position) == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null root means the layout params of the item XML's root are not
			// applied at inflation time.
			contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.sale_trade_revoke_query_list_item, null);
			// 匹配控件
			viewHolder.buyOrSale = (TextView) contentView.findViewById(R.id.tv_buy_or_sale);
			viewHolder.wareId = (TextView) contentView.findViewById(R.id.tv_ware_id);
			viewHolder.wareName = (TextView) contentView.findViewById(R.id.tv_ware_name);
			viewHolder.price = (TextView) contentView.findViewById(R.id.tv_price);
			viewHolder.num = (TextView) contentView.findViewById(R.id.tv_num);
			viewHolder.orderTime = (TextView) contentView.findViewById(R.id.tv_order_time);
			viewHolder.revokeTime = (TextView) contentView.findViewById(R.id.tv_revoke_time);

			contentView.setTag(viewHolder);
			// 将所有的cachedView缓存
			views.put(position, contentView);
		} else {
			// 根据position得到已经缓存的view
			contentView = views.get(position);
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// The cast is unchecked; every value read below must be a String, or the casts to
		// CharSequence and String fail.
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		if (map != null) {
			if (MapUtil.hasNonBlankValue(map, "BS")) {
				// "B" shows a red "买"; any other non-blank value shows a green "卖".
				if ("B".equals(map.get("BS"))) {
					viewHolder.buyOrSale.setTextColor(context.getResources().getColor(R.color.red));
					viewHolder.buyOrSale.setText("买");
				} else {
					viewHolder.buyOrSale.setTextColor(context.getResources().getColor(R.color.green));
					viewHolder.buyOrSale.setText("卖");
				}
			}
			if (MapUtil.hasNonBlankValue(map, "WARE_ID")) {
				viewHolder.wareId.setText((CharSequence) map.get("WARE_ID"));
			}
			if (MapUtil.hasNonBlankValue(map, "WARE_NAME")) {
				viewHolder.wareName.setText((CharSequence) map.get("WARE_NAME"));
			}
			if (MapUtil.hasNonBlankValue(map, "PRICE")) {
				// A price that parses to zero is displayed as "市价" rather than as a number.
				if (0 == NumberUtil.parseDoubleValue((String) map.get("PRICE"))) {
					viewHolder.price.setText("市价");
				} else {
					viewHolder.price.setText(NumberUtil.formatAmount((String) map.get("PRICE"), 2));
				}
			}
			if (MapUtil.hasNonBlankValue(map, "NUM")) {
				// The quantity shown is NUM minus CONTNUM, rounded to two places by setScaleRound.
				// For example, NUM "10" and CONTNUM "3" pass 7 to setScaleRound.
				viewHolder.num.setText(NumberUtil.setScaleRound(DecimalMath.subtract2(NumberUtil.parseDoubleValue((String) map.get("NUM")), NumberUtil.parseDoubleValue((String) map.get("CONTNUM"))) + "", 2));
			}
			if (MapUtil.hasNonBlankValue(map, "TIME")) {
				// setFormattedText applies the TYPE_WHITE style and the FORMAT_TIME format to the
				// raw TIME string.
				CommonUtils.setFormattedText(viewHolder.orderTime, CommonUtils.TYPE_WHITE, (String) map.get("TIME"), CommonUtils.FORMAT_TIME);
			}
			if (MapUtil.hasNonBlankValue(map, "CANCLETM")) {
				// The "撤" prefix is joined to CANCLETM before formatting, so the formatter
				// receives the prefixed text.
				CommonUtils.setFormattedText(viewHolder.revokeTime, CommonUtils.TYPE_WHITE, "撤" + (String) map.get("CANCLETM"), CommonUtils.FORMAT_TIME);
			} else {
				// Without a cancel time the row shows "撤--", so unlike the other fields this one
				// is overwritten on every bind.
				viewHolder.revokeTime.setText("撤--");
			}
		}
		return contentView;
	}

	/**
	 * Holds the row's child views, looked up once at inflation and kept in the row's tag.
	 */
	private static final class ViewHolder {
		TextView buyOrSale;
		TextView wareId;
		TextView wareName;
		TextView price;
		TextView num;
		TextView orderTime;
		TextView revokeTime;
	}
}
