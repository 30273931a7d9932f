/*
 * Binds pre-order entries (EntyPreOrder) to list rows and wires each row's two buttons to the
 * shared handler. Rows are cached per position in a SparseArray instead of reusing convertView, so
 * each position is inflated once and its views last as long as the adapter. The confirm button
 * opens a dialog through ConfirmOrderClickListener that ends in message 10012. The other button
 * sends message 10013 directly through SendOrderClickListener. Both buttons are enabled only while
 * the order's state is "0".
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;

import java.util.ArrayList;

/**
 * 
 * @description 出货-预埋单-适配器
 */
public final class PreOrderAdapter<T> extends ListBaseAdapter<T> {
	/**
	 * Keyed by position; entries are only added here, so a position reuses its first inflated row
	 * for every later bind.
	 */
	private SparseArray<View> views = new SparseArray<View>();
	/**
	 * Package-visible so that the click listeners in this package can post messages through it.
	 */
	Handler handler;

	public PreOrderAdapter(Context context, ArrayList<T> list, Handler handler) {
		super(context, list);
		this.handler = handler;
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
			contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.sale_trade_pre_order_detail_list_item, null);
			// 匹配控件
			viewHolder.wareId = (TextView) contentView.findViewById(R.id.tv_wrae_id);
			viewHolder.wareName = (TextView) contentView.findViewById(R.id.tv_ware_name);
			viewHolder.wareRemain = (TextView) contentView.findViewById(R.id.tv_ware_remain);
			viewHolder.canSellNum = (TextView) contentView.findViewById(R.id.tv_can_s_num);
			viewHolder.costPrice = (TextView) contentView.findViewById(R.id.tv_cost_price);
			viewHolder.newPrice = (TextView) contentView.findViewById(R.id.tv_new_price);
			viewHolder.buySellButton = (Button) contentView.findViewById(R.id.tv_b_s_float);
			viewHolder.marketValButton = (Button) contentView.findViewById(R.id.tv_market_val);

			contentView.setTag(viewHolder);
			// 将所有的cachedView缓存
			views.put(position, contentView);
		} else {
			// 根据position得到已经缓存的view
			contentView = views.get(position);
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// The item must be an EntyPreOrder or this cast fails.
		EntyPreOrder map = (EntyPreOrder) getItem(position);
		if (map != null) {
			viewHolder.wareId.setText(map.getWareId());
			viewHolder.wareName.setText(map.getWareName());
			// A null price, a blank price, or one that formats to "0" at two places shows "市价"
			// instead of a number.
			if (map.getPrice() != null && !"".equals(map.getPrice().trim()) && !"0".equals(NumberUtil.formatAmount(map.getPrice(), 2))) {
				viewHolder.wareRemain.setText(NumberUtil.formatAmount(map.getPrice(), 2));
			} else {
				viewHolder.wareRemain.setText("市价");
			}
			// A null or blank quantity leaves the text as it was; for a cached row, that is
			// whatever the last bind at this position wrote.
			if (map.getNum() != null && !"".equals(map.getNum().trim())) {
				viewHolder.canSellNum.setText(map.getNum());
			}
			if ("1".equals(map.getBuyOrSale())) {
				viewHolder.costPrice.setText("买入");
			} else {
				viewHolder.costPrice.setText("卖出");
			}
			// The order is stored in each button's tag because the listeners read it from the
			// tapped view, not from a position.
			viewHolder.buySellButton.setTag(map);
			// New listeners are created on every bind; they hold only the adapter, so rebinding a
			// cached row just replaces them.
			viewHolder.buySellButton.setOnClickListener(new ConfirmOrderClickListener(this));

			viewHolder.marketValButton.setTag(map);
			viewHolder.marketValButton.setOnClickListener(new SendOrderClickListener(this));

			// Only state "0" shows "未发送" and enables the buttons. Any other state, null included,
			// shows "已发送" and disables both buttons with the default background.
			if ("0".equals(map.getState())) {
				viewHolder.newPrice.setText("未发送");
				viewHolder.buySellButton.setEnabled(true);
				viewHolder.buySellButton.setBackgroundResource(R.drawable.bg_normal_btn_active);
				viewHolder.marketValButton.setEnabled(true);
				viewHolder.marketValButton.setBackgroundResource(R.drawable.bg_normal_btn_active);
			} else {
				viewHolder.newPrice.setText("已发送");
				viewHolder.buySellButton.setEnabled(false);
				viewHolder.buySellButton.setBackgroundResource(R.drawable.bg_normal_btn_default);
				viewHolder.marketValButton.setEnabled(false);
				viewHolder.marketValButton.setBackgroundResource(R.drawable.bg_normal_btn_default);
			}
		}
		return contentView;
	}

	/**
	 * Holds the row's child views, looked up once at inflation and kept in the row's tag.
	 */
	private static final class ViewHolder {
		TextView wareId;
		TextView wareName;
		TextView wareRemain;
		TextView canSellNum;
		TextView costPrice;
		TextView newPrice;
		Button buySellButton;
		Button marketValButton;
	}
}
