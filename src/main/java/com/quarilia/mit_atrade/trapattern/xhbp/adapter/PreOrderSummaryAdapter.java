/*
 * Binds position-summary rows to rows inflated from jq_trade_pre_order_summary_list_item, where
 * each item is a Map<String,String> keyed WID, LOSS, BNUM, BAVG, SNUM and SAVG. getView keeps one
 * inflated View per list position in a SparseArray and reuses it on later calls instead of using
 * convertView. A holder stored as the view's tag keeps the looked-up TextViews. Values are
 * formatted through NumberUtil, and the last two columns combine BNUM and SNUM through
 * DecimalMath.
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

public final class PreOrderSummaryAdapter<T> extends ListBaseAdapter<T> {
	/**
	 * Cache of inflated rows keyed by position. Nothing in this class clears it, so each position
	 * inflates once and keeps its view for the adapter's lifetime, even if the list behind it
	 * changes.
	 */
	private SparseArray<View> views = new SparseArray<View>();
	
	public PreOrderSummaryAdapter(Context context, ArrayList<T> listInfo) {
		super(context, listInfo);
	}

	/**
	 * Looks up the cached view for the position, or inflates and wires a new one on first use,
	 * then writes each field whose key has a non-blank value. Fields whose key is blank are left
	 * untouched, so they keep the layout default or whatever this position's view showed before.
	 * The context must be an Activity, since the inflater is taken from it.
	 */
	@SuppressLint("InflateParams")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PreOrderSummaryHolder holder;
		View view;
		if (views.get(position) == null) {
			holder = new PreOrderSummaryHolder();
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.jq_trade_pre_order_summary_list_item, null);
			holder.wareId = (TextView) view.findViewById(R.id.tv_ware_id);
			holder.holdLose = (TextView) view.findViewById(R.id.tv_hold_lose);
			holder.bHoldNum = (TextView) view.findViewById(R.id.tv_b_hold_num);
			holder.bAvgPrice = (TextView) view.findViewById(R.id.tv_b_avg_price);
			holder.sHoldNum = (TextView) view.findViewById(R.id.tv_s_hold_num);
			holder.sAvgPrice = (TextView) view.findViewById(R.id.tv_s_avg_price);
			holder.holdNum = (TextView) view.findViewById(R.id.tv_hold_num);
			holder.netNum = (TextView) view.findViewById(R.id.tv_net_num);

			view.setTag(holder);
			views.put(position, view);
		} else {
			view = views.get(position);
			holder = (PreOrderSummaryHolder) view.getTag();
		}

		// Items must be Map<String,String>; any other non-map type fails this cast with
		// ClassCastException.
		@SuppressWarnings("unchecked")
		Map<String, String> detail = (Map<String, String>) getItem(position);
		if (detail != null) {
			if (MapUtil.hasNonBlankValue(detail, "WID")) {
				holder.wareId.setText(detail.get("WID"));
			}
			if (MapUtil.hasNonBlankValue(detail, "LOSS")) {
				// The colour follows the sign of LOSS: below zero is green, exactly zero is black
				// and above zero is red. For example, "-12.50" turns green and "3" turns red.
				if(NumberUtil.parseDouble(detail.get("LOSS")) < 0){
					holder.holdLose.setTextColor(CommonUtils.COLOR_GREEN);
				} else if(NumberUtil.parseDouble(detail.get("LOSS")) == 0){
					holder.holdLose.setTextColor(CommonUtils.COLOR_BLACK);
				} else {
					holder.holdLose.setTextColor(CommonUtils.COLOR_RED);
				}
				holder.holdLose.setText(NumberUtil.formatAmount(detail.get("LOSS"), 2));
			}
			if (MapUtil.hasNonBlankValue(detail, "BNUM")) {
				holder.bHoldNum.setText(NumberUtil.formatAmount(detail.get("BNUM"), 2));
			}
			if (MapUtil.hasNonBlankValue(detail, "BAVG")) {
				// BAVG and SAVG show the parsed number's default string form, not the two-place
				// formatAmount used for the counts.
				holder.bAvgPrice.setText(NumberUtil.parseDouble(detail.get("BAVG"))+"");
			}
			if (MapUtil.hasNonBlankValue(detail, "SNUM")) {
				holder.sHoldNum.setText(NumberUtil.formatAmount(detail.get("SNUM"), 2));
			}
			if (MapUtil.hasNonBlankValue(detail, "SAVG")) {
				holder.sAvgPrice.setText(NumberUtil.parseDouble(detail.get("SAVG"))+"");
			}

			// holdNum and netNum are written only when both BNUM and SNUM are non-blank; if either
			// is missing, neither field changes. Each passes the two parsed values to DecimalMath
			// (add2 here, subtract2 below), turns the result into a string and formats it to two
			// places.
			if (MapUtil.hasNonBlankValue(detail, "BNUM")
					&& MapUtil.hasNonBlankValue(detail, "SNUM")) {
				holder.holdNum.setText(NumberUtil.formatAmount(DecimalMath.add2(NumberUtil.parseDouble(detail.get("BNUM")), NumberUtil.parseDouble(detail.get("SNUM"))) +"", 2));
			}
			if (MapUtil.hasNonBlankValue(detail, "BNUM")
					&& MapUtil.hasNonBlankValue(detail, "SNUM")) {
				holder.netNum.setText(NumberUtil.formatAmount(DecimalMath.subtract2(NumberUtil.parseDouble(detail.get("BNUM")), NumberUtil.parseDouble(detail.get("SNUM"))) +"", 2));
			}
		}
		return view;
	}
	
	
	/**
	 * 对象池
	 */
	private static final class PreOrderSummaryHolder {
	    /* 持仓总计-商品代码 */
	    TextView wareId;
	    /* 持仓盈亏 */
	    TextView holdLose;
	    /* 持买仓数 */
	    TextView bHoldNum;
	    /* 持买仓均价 */
	    TextView bAvgPrice;
	    /* 持卖仓数 */
	    TextView sHoldNum;
	    /* 持卖仓均价 */
	    TextView sAvgPrice;
	    /* 持仓数 */
	    TextView holdNum;
	    /* 净持仓数 */
	    TextView netNum;
	}
}
