/*
 * Renders history deal rows for a list. getView inflates sale_trade_today_deal_query_list_item
 * once per position, stores a ViewHolder as the row's tag, then fills its text views from the
 * item's Map of string keys on every call. A missing or blank key leaves that field as it was, so
 * a cached row keeps older text if a later item at the same position lacks the key. The date
 * column prefers FDATE over TIME, and BUYORSAL picks a red buy or green sell label.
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
 * @description 出货-历史成交查询-适配器
 */
public final class HisDealAdapter<T> extends ListBaseAdapter<T> {
	/**
	 * Same per-position cache as the other list adapters: each position inflates once, and
	 * convertView is ignored.
	 */
	private SparseArray<View> views = new SparseArray<View>();

	/**
	 * The context handed to the base class must be an Activity, because getView casts it to reach
	 * the layout inflater.
	 */
	public HisDealAdapter(Context context, ArrayList<T> list) {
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
			contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.sale_trade_today_deal_query_list_item, null);
			// 匹配控件
			viewHolder.orderNo = (TextView) contentView.findViewById(R.id.tv_order_no);
			viewHolder.time = (TextView) contentView.findViewById(R.id.tv_time);
			viewHolder.wareId = (TextView) contentView.findViewById(R.id.tv_ware_id);
			viewHolder.wareName = (TextView) contentView.findViewById(R.id.tv_ware_name);
			viewHolder.price = (TextView) contentView.findViewById(R.id.tv_price);
			viewHolder.num = (TextView) contentView.findViewById(R.id.tv_num);
			viewHolder.contMoney = (TextView) contentView.findViewById(R.id.tv_bail_money);
			// The buy/sell label is written into the view with id tv_comm_money, and the contract
			// money into tv_bail_money.
			viewHolder.buyOrSale = (TextView) contentView.findViewById(R.id.tv_comm_money);

			contentView.setTag(viewHolder);
			// 将所有的cachedView缓存
			views.put(position, contentView);
		} else {
			// 根据position得到已经缓存的view
			contentView = views.get(position);
			// The holder stored on first inflation is read back from the tag, so findViewById runs
			// only once per position.
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// Items must be Maps of strings; any other item type fails at this cast, and a null item
		// returns the row unfilled.
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) getItem(position);
		if (map != null) {
			// Each field is set only when its key has a non-blank value.
			if (MapUtil.hasNonBlankValue(map, "CONTNO")) {
				viewHolder.orderNo.setText(map.get("CONTNO"));
			}
			// A history row is dated: FDATE (yyyyMMdd) is shown, falling back to TIME.
			if (MapUtil.hasNonBlankValue(map, "FDATE")) {
				CommonUtils.setFormattedText(viewHolder.time, CommonUtils.TYPE_WHITE, map.get("FDATE"), CommonUtils.FORMAT_DATE);
			} else if (MapUtil.hasNonBlankValue(map, "TIME")) {
				CommonUtils.setFormattedText(viewHolder.time, CommonUtils.TYPE_WHITE, map.get("TIME"), CommonUtils.FORMAT_TIME);
			}
			if (MapUtil.hasNonBlankValue(map, "WAREID")) {
				viewHolder.wareId.setText(map.get("WAREID"));
			}
			if (MapUtil.hasNonBlankValue(map, "WARENAME")) {
				viewHolder.wareName.setText(map.get("WARENAME"));
			}
			if (MapUtil.hasNonBlankValue(map, "PRICE")) {
				// The three amounts, PRICE, NUM and CONTMONEY, all pass through formatAmount with
				// two decimal places.
				viewHolder.price.setText(NumberUtil.formatAmount(map.get("PRICE"), 2));
			}
			if (MapUtil.hasNonBlankValue(map, "NUM")) {
				viewHolder.num.setText(NumberUtil.formatAmount(map.get("NUM"), 2));
			}
			if (MapUtil.hasNonBlankValue(map, "CONTMONEY")) {
				viewHolder.contMoney.setText(NumberUtil.formatAmount(map.get("CONTMONEY"), 2));
			}
			// "B" is buy in red, anything else is sell in green.
			if (MapUtil.hasNonBlankValue(map, "BUYORSAL")) {
				// The match on "B" is exact and case-sensitive, so "b" is shown as sell.
				if ("B".equals(map.get("BUYORSAL"))) {
					viewHolder.buyOrSale.setTextColor(context.getResources().getColor(R.color.red));
					viewHolder.buyOrSale.setText("买");
				} else {
					viewHolder.buyOrSale.setTextColor(context.getResources().getColor(R.color.green));
					viewHolder.buyOrSale.setText("卖");
				}
			}
		}
		// The same cached view object is returned for this position on every call.
		return contentView;
	}

	/**
	 * Keeps the row's eight text views so that refilling a cached row needs no lookups.
	 */
	private static final class ViewHolder {
		TextView orderNo;
		TextView time;
		TextView wareId;
		TextView wareName;
		TextView price;
		TextView num;
		TextView contMoney;
		TextView buyOrSale;
	}
}
