/*
 * Turns each subscription row, a map of string fields, into a list item showing order number,
 * date, ware id and name, price, quantity and bail money. A row's view is inflated on the first
 * getView for its position, kept in views and returned from there afterwards. Its ViewHolder is
 * stored as the view's tag, so the TextViews are not looked up again. getItem is cast to
 * Map<String, String>, so the list given to the constructor must hold such maps whatever T is.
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
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * @description 出货-认购查询-适配器 (MTXHFS1004 rows)
 */
public final class SubscribeQueryAdapter<T> extends ListBaseAdapter<T> {
	/**
	 * Same per-position cache as the other list adapters: each position inflates once, and
	 * convertView is ignored.
	 */
	private SparseArray<View> views = new SparseArray<View>();

	public SubscribeQueryAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	/**
	 * inflate is called with a null root, so the item's own root layout params are dropped; the
	 * annotation silences the lint warning about that.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = null;
		ViewHolder viewHolder = null;
		/*-----------------------------------设置缓存机制-------------------------------------------*/
		if (views.get(position) == null) {
			viewHolder = new ViewHolder();
			// The context must be an Activity for this cast.
			contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.tzp_trade_apply_query_list_item, null);
			// 匹配控件
			viewHolder.orderNo = (TextView) contentView.findViewById(R.id.tv_order_no);
			viewHolder.date = (TextView) contentView.findViewById(R.id.tv_time);
			viewHolder.wareId = (TextView) contentView.findViewById(R.id.tv_ware_id);
			viewHolder.wareName = (TextView) contentView.findViewById(R.id.tv_ware_name);
			viewHolder.price = (TextView) contentView.findViewById(R.id.tv_price);
			viewHolder.num = (TextView) contentView.findViewById(R.id.tv_num);
			viewHolder.bailMoney = (TextView) contentView.findViewById(R.id.tv_bail_money);

			// The cached branch reads this tag back; without it that branch would get a null
			// holder and fail on the first setText.
			contentView.setTag(viewHolder);
			// 将所有的cachedView缓存
			views.put(position, contentView);
		} else {
			// 根据position得到已经缓存的view
			contentView = views.get(position);
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// A null item skips binding and returns the view as inflated or as last bound; an item
		// that is not a Map throws ClassCastException here.
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) getItem(position);
		if (map != null) {
			// Each field is set only when its key has a non-blank value.
			if (MapUtil.hasNonBlankValue(map, "ORDERNO")) {
				viewHolder.orderNo.setText(map.get("ORDERNO"));
			}
			// ORDERDATE is yyyyMMdd, the same value the revoke (MTXHFS1002) sends back.
			if (MapUtil.hasNonBlankValue(map, "ORDERDATE")) {
				CommonUtils.setFormattedText(viewHolder.date, CommonUtils.TYPE_WHITE, map.get("ORDERDATE"), CommonUtils.FORMAT_DATE);
			}
			if (MapUtil.hasNonBlankValue(map, "WAREID")) {
				viewHolder.wareId.setText(map.get("WAREID"));
			}
			if (MapUtil.hasNonBlankValue(map, "WARENAME")) {
				viewHolder.wareName.setText(map.get("WARENAME"));
			}
			if (MapUtil.hasNonBlankValue(map, "PRICE")) {
				// PRICE, NUM and BAILMONEY all pass through NumberUtil.formatAmount with 2 as the
				// second argument, so the three columns share one format.
				viewHolder.price.setText(NumberUtil.formatAmount(map.get("PRICE"), 2));
			}
			if (MapUtil.hasNonBlankValue(map, "NUM")) {
				viewHolder.num.setText(NumberUtil.formatAmount(map.get("NUM"), 2));
			}
			if (MapUtil.hasNonBlankValue(map, "BAILMONEY")) {
				viewHolder.bailMoney.setText(NumberUtil.formatAmount(map.get("BAILMONEY"), 2));
			}
		}
		return contentView;
	}

	private static final class ViewHolder {
		TextView orderNo;
		TextView date;
		TextView wareId;
		TextView wareName;
		TextView price;
		TextView num;
		TextView bailMoney;
	}
}
