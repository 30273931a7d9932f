/*
 * Binds order rows to selectable rows inflated from jq_trade_revoke_list_item, where each item is
 * a Map<String,String> keyed ORDNO, TIME, WID, BS, OPENFLAT, PRICE, NUM and BAIL. getView keeps
 * one inflated View per position in a SparseArray instead of using convertView, and clearViews
 * lets the owner drop that cache. Each bound checkbox gets a RevokeCheckListener, which reads the
 * handler field and posts selection messages to it. As a result, the handler passed to the
 * constructor receives every toggle.
 */
package com.quarilia.mit_atrade.trapattern.xhbp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class RevokeListAdapter<T> extends ListBaseAdapter<T> {
	/**
	 * Per-position row cache. A row's checkbox keeps its checked state here between getView calls,
	 * because getView never sets that state.
	 */
	private SparseArray<View> views = new SparseArray<View>();
	/**
	 * Package-private so that RevokeCheckListener can read it. It must be non-null by the time any
	 * checkbox is toggled, since the listener calls obtainMessage on it.
	 */
	Handler handler; // 事件处理器

	public RevokeListAdapter(Context context, ArrayList<T> listInfo,
			Handler handler) {
		super(context, listInfo);
		this.handler = handler;
	}

	/**
	 * Empties the row cache so each position inflates a fresh row on its next getView, which drops
	 * old text and checkbox state. Without this call, a position keeps the row it was first bound
	 * with, including any fields the new data does not overwrite.
	 */
	public final void clearViews() {
		views.clear();
	}

	/**
	 * The context must be an Activity and the items must be Map<String,String>. Only fields with
	 * non-blank keys are written, but the checkbox tag and listener are set for every non-null
	 * item.
	 */
	@SuppressLint({"ViewHolder", "InflateParams"})
	@SuppressWarnings("unchecked")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RevokeListHolder holder;
		View view;
		if (views.get(position) == null) {
			holder = new RevokeListHolder();
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.jq_trade_revoke_list_item, null);
			holder.orderNo = (TextView) view.findViewById(R.id.tv_order_no);
			holder.time = (TextView) view.findViewById(R.id.tv_time);
			holder.wareId = (TextView) view.findViewById(R.id.tv_ware_id);
			holder.buyOrSell = (TextView) view.findViewById(R.id.tv_buy_or_sal);
			holder.trustPrice = (TextView) view.findViewById(R.id.tv_trust_price);
			holder.trustNum = (TextView) view.findViewById(R.id.tv_trust_num);
			holder.ykBail = (TextView) view.findViewById(R.id.tv_yk_bail);
			holder.selected = (CheckBox) view.findViewById(R.id.cb_selected);

			view.setTag(holder);
			views.put(position, view);
		} else {
			view = views.get(position);
			holder = (RevokeListHolder) view.getTag();
		}

		Map<String, String> detail = (Map<String, String>) getItem(position);
		if (detail != null) {
			if (MapUtil.hasNonBlankValue(detail, "ORDNO")) {
				holder.orderNo.setText(detail.get("ORDNO"));
			}
			if (MapUtil.hasNonBlankValue(detail, "TIME")) {
				CommonUtils.setFormattedText(holder.time, CommonUtils.TYPE_GRAY,
						detail.get("TIME").toString(), CommonUtils.FORMAT_TIME);
			}
			if (MapUtil.hasNonBlankValue(detail, "WID")) {
				holder.wareId.setText(detail.get("WID"));
			}
			if (MapUtil.hasNonBlankValue(detail, "BS")) {
				// The colour depends only on BS: "B" is red and any other non-blank value is
				// green. The label is written only when OPENFLAT is also non-blank and BS is
				// exactly "B" or "S"; otherwise the text is left as it was.
				if ("B".equals(detail.get("BS"))) {
					holder.buyOrSell.setTextColor(context.getResources()
							.getColor(R.color.red));
				} else {
					holder.buyOrSell.setTextColor(context.getResources()
							.getColor(R.color.green));
				}

				if (MapUtil.hasNonBlankValue(detail, "OPENFLAT")) {
					// OPENFLAT selects the label for the side: A, B, C and E each map to their own
					// text, and any other value gives the bare side. For example, BS "S" with
					// OPENFLAT "C" shows 卖定转.
					if ("B".equals(detail.get("BS"))) {
						if ("A".equals(detail.get("OPENFLAT"))) {
							holder.buyOrSell.setText("买订");
						} else if ("B".equals(detail.get("OPENFLAT"))) {
							holder.buyOrSell.setText("买转");
						} else if ("C".equals(detail.get("OPENFLAT"))) {
							holder.buyOrSell.setText("买定转");
						} else if ("E".equals(detail.get("OPENFLAT"))) {
							holder.buyOrSell.setText("买转今");
						} else {
							holder.buyOrSell.setText("买");
						}
					} else if ("S".equals(detail.get("BS"))) {
						if ("A".equals(detail.get("OPENFLAT"))) {
							holder.buyOrSell.setText("卖订");
						} else if ("B".equals(detail.get("OPENFLAT"))) {
							holder.buyOrSell.setText("卖转");
						} else if ("C".equals(detail.get("OPENFLAT"))) {
							holder.buyOrSell.setText("卖定转");
						} else if ("E".equals(detail.get("OPENFLAT"))) {
							holder.buyOrSell.setText("卖转今");
						} else {
							holder.buyOrSell.setText("卖");
						}
					}
				}
			}
			if (MapUtil.hasNonBlankValue(detail, "PRICE")) {
				// Price and quantity go through setScaleRound to two places, while BAIL below uses
				// formatAmount.
				holder.trustPrice.setText(NumberUtil.setScaleRound(detail.get("PRICE"), 2));
			}
			if (MapUtil.hasNonBlankValue(detail, "NUM")) {
				holder.trustNum.setText(NumberUtil.setScaleRound(detail.get("NUM"), 2));
			}
			if (MapUtil.hasNonBlankValue(detail, "BAIL")) {
				holder.ykBail.setText(NumberUtil.formatAmount(detail.get("BAIL"), 2));
			}
			
			// This tag becomes the message payload that RevokeCheckListener sends. String
			// concatenation turns a missing ORDNO or WID into the text null; for example, ORDNO
			// "1001" with no WID gives "1001,null".
			holder.selected.setTag(detail.get("ORDNO") + ","
					+ detail.get("WID"));
			// The listener is set on every bind, replacing any earlier one. Because getView never
			// calls setChecked, binding itself posts no message.
			holder.selected.setOnCheckedChangeListener(new RevokeCheckListener(this));
		}

		return view;
	}
	
	
	/**
	 * viewHolder对象池
	 */
	private static final class RevokeListHolder {
	    /* 单号 */
	    TextView orderNo;
	    /* 时间 */
	    TextView time;
	    /* 商品代码 */
	    TextView wareId;
	    /* 买卖/开平 */
	    TextView buyOrSell;
	    /* 委托价格 */
	    TextView trustPrice;
	    /* 委托数量 */
	    TextView trustNum;
	    /* 盈亏保证金 */
	    TextView ykBail;
	    /* 选择框 */
	    CheckBox selected;
	}
}
