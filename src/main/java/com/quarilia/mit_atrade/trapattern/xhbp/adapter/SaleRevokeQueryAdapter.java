/*
 * Binds order rows to rows inflated from sale_trade_revoke_query_list_item, where each item is a
 * Map<String,String> keyed BS, WID, WNAME, PRICE, NUM, CONTNUM, TIME and CANCLETM. getView caches
 * one inflated View per position in a SparseArray and reuses it on later calls, ignoring
 * convertView. A holder stored as the view's tag keeps the TextViews. The context must be an
 * Activity and the items must be maps, or the casts in getView throw.
 */
package com.quarilia.mit_atrade.trapattern.xhbp.adapter;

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

public final class SaleRevokeQueryAdapter<T> extends ListBaseAdapter<T> {
	/**
	 * No method here clears this cache, so each position keeps the view it first inflated for the
	 * adapter's lifetime.
	 */
	private SparseArray<View> views = new SparseArray<View>();
	
	public SaleRevokeQueryAdapter(Context context, ArrayList<T> listInfo) {
		super(context, listInfo);
	}

	/**
	 * Writes each field only when its key is non-blank, so cached rows keep earlier text for
	 * missing keys. The one exception is revokeTime, which gets a value on every bind.
	 */
	@SuppressLint("InflateParams")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SaleRevokeQueryHolder holder;
		View view;
		if (views.get(position) == null) {
			holder = new SaleRevokeQueryHolder();
			view = ((Activity) context).getLayoutInflater().inflate( R.layout.sale_trade_revoke_query_list_item, null);
			holder.buyOrSale = (TextView) view.findViewById(R.id.tv_buy_or_sale);
			holder.wareId = (TextView) view.findViewById(R.id.tv_ware_id);
			holder.wareName = (TextView) view.findViewById(R.id.tv_ware_name);
			holder.price = (TextView) view.findViewById(R.id.tv_price);
			holder.num = (TextView) view.findViewById(R.id.tv_num);
			holder.orderTime = (TextView) view.findViewById(R.id.tv_order_time);
			holder.revokeTime = (TextView)view.findViewById(R.id.tv_revoke_time);

			view.setTag(holder);
			views.put(position, view);
		} else {
			view = views.get(position);
			holder = (SaleRevokeQueryHolder) view.getTag();
		}

		@SuppressWarnings("unchecked")
		Map<String, String> detail = (Map<String, String>) getItem(position);
		if (detail != null) {
			if (MapUtil.hasNonBlankValue(detail, "BS")) {
				// BS "B" shows 买 in red; any other non-blank value shows 卖 in green.
				if ("B".equals(detail.get("BS"))) {
					holder.buyOrSale.setTextColor(context.getResources().getColor(R.color.red));
					holder.buyOrSale.setText("买");
				} else {
					holder.buyOrSale.setTextColor(context.getResources().getColor(R.color.green));
					holder.buyOrSale.setText("卖");
				}
			}
			if (MapUtil.hasNonBlankValue(detail, "WID")) {
				holder.wareId.setText(detail.get("WID"));
			}
			if (MapUtil.hasNonBlankValue(detail, "WNAME")) {
				holder.wareName.setText(detail.get("WNAME"));
			}
			if (MapUtil.hasNonBlankValue(detail, "PRICE")) {
				// A PRICE that parses to exactly zero shows 市价 instead of a number; any other
				// value is formatted to two places.
				if(0d == NumberUtil.parseDoubleValue(detail.get("PRICE"))){
					holder.price.setText("市价");
				}else{
					holder.price.setText(NumberUtil.formatAmount(detail.get("PRICE"), 2));
				}
			}
			if (MapUtil.hasNonBlankValue(detail, "NUM")) {
				// The quantity is DecimalMath.subtract2 applied to NUM and CONTNUM, rounded to two
				// places. Only NUM is checked for blankness, so CONTNUM goes straight to
				// parseDoubleValue even when it is blank or absent.
				holder.num.setText(NumberUtil.setScaleRound(DecimalMath.subtract2(NumberUtil.parseDoubleValue(detail.get("NUM")), NumberUtil.parseDoubleValue(detail.get("CONTNUM"))) +"", 2));
			}
			if (MapUtil.hasNonBlankValue(detail, "TIME")) {
				CommonUtils.setFormattedText(holder.orderTime,CommonUtils.TYPE_WHITE,detail.get("TIME"),CommonUtils.FORMAT_TIME);
			}
			if (MapUtil.hasNonBlankValue(detail, "CANCLETM")) {
				// The 撤 prefix is added before formatting, so it is part of the string passed to
				// setFormattedText. When CANCLETM is blank, the field shows 撤-- instead of keeping
				// an older value.
				CommonUtils.setFormattedText(holder.revokeTime,CommonUtils.TYPE_WHITE,"撤" + detail.get("CANCLETM"),CommonUtils.FORMAT_TIME);
			}else{
				holder.revokeTime.setText("撤--");
			}
		}
		return view;
	}

	private static final class SaleRevokeQueryHolder {
		TextView buyOrSale; // 买/卖
		TextView wareId; // 商品代码
		TextView wareName; // 商品名称
		TextView price; // 委托价格
		TextView num; // 委托数量
		TextView orderTime; // 下单时间
		TextView revokeTime; // 撤单时间
	}
}
