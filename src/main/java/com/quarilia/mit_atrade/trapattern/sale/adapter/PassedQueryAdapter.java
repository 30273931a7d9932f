/*
 * Renders rows of dated records for a list. getView inflates tzp_trade_dis_order_item once per
 * position, keeps the view with its ViewHolder tag in the cache, and on each call fills date, ware
 * id, ware name, quantity and contract number from the item's Map. A key whose value is blank
 * leaves its field untouched, so a reused position can still show text from an earlier item.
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
 * @description 出货-已过户查询-适配器
 */
public final class PassedQueryAdapter<T> extends ListBaseAdapter<T> {
	/**
	 * Same per-position cache as the other list adapters: each position inflates once, and
	 * convertView is ignored.
	 */
	private SparseArray<View> views = new SparseArray<View>();

	/**
	 * The context must be an Activity, because getView casts it to reach the layout inflater.
	 */
	public PassedQueryAdapter(Context context, ArrayList<T> list) {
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
			// The context must be an Activity for this cast.
			contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.tzp_trade_dis_order_item, null);
			// 匹配控件
			viewHolder.date = (TextView) contentView.findViewById(R.id.tv_match_date);
			viewHolder.wareId = (TextView) contentView.findViewById(R.id.tv_ware_id);
			viewHolder.wareName = (TextView) contentView.findViewById(R.id.tv_ware_name);
			viewHolder.num = (TextView) contentView.findViewById(R.id.tv_num);
			// CONTNO is shown in the view with id tv_match_no.
			viewHolder.contNo = (TextView) contentView.findViewById(R.id.tv_match_no);

			contentView.setTag(viewHolder);
			// 将所有的cachedView缓存
			views.put(position, contentView);
		} else {
			// 根据position得到已经缓存的view
			contentView = views.get(position);
			// Reading the holder back from the tag means findViewById runs only on the first call
			// for a position.
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// Each item must be a Map of strings for this cast; a null item returns the row without
		// filling it.
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) getItem(position);
		if (map != null) {
			// Each field is set only when its key has a non-blank value. FDATE is yyyyMMdd.
			if (MapUtil.hasNonBlankValue(map, "FDATE")) {
				CommonUtils.setFormattedText(viewHolder.date, CommonUtils.TYPE_WHITE, map.get("FDATE"), CommonUtils.FORMAT_DATE);
			}
			if (MapUtil.hasNonBlankValue(map, "WAREID")) {
				viewHolder.wareId.setText(map.get("WAREID"));
			}
			if (MapUtil.hasNonBlankValue(map, "WARENAME")) {
				viewHolder.wareName.setText(map.get("WARENAME"));
			}
			if (MapUtil.hasNonBlankValue(map, "NUM")) {
				// Quantity is formatted with two decimals, unlike CONTNO, which is shown as given.
				viewHolder.num.setText(NumberUtil.formatAmount(map.get("NUM"), 2));
			}
			if (MapUtil.hasNonBlankValue(map, "CONTNO")) {
				viewHolder.contNo.setText(map.get("CONTNO"));
			}
		}
		return contentView;
	}

	/**
	 * Five text views, looked up once per inflated row.
	 */
	private static final class ViewHolder {
		TextView date;
		TextView wareId;
		TextView wareName;
		TextView num;
		TextView contNo;
	}
}
