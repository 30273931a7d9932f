/*
 * Binds OTC holding records to list rows, where each record is a map of string fields keyed by
 * names such as WARE_ID and HOLD_DIFF. getView takes a row from viewCache or inflates
 * otc_own_expandable_list_item, looks up its child views once into a ViewHolder kept in the view's
 * tag, and then fills each field the map holds a value for, colouring direction and floating
 * profit by sign. Each row's two buttons get listeners that capture that row's map. On click, a
 * listener passes the map as a SerializableMap extra to either the special or the market transfer
 * screen. The context given to the constructor must be an Activity, because getView casts it to
 * reach the layout inflater.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyTransMarketCP;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyTransSpecialCP;

import java.util.ArrayList;
import java.util.Map;

/**
 * <p>
 * Description: OTC持仓列表Adapter
 * </p>
 */
public class OtcOwnExpandableAdapter<T> extends ListBaseAdapter<T> {

	private static String logTag = AppLog.simpleNameOf(OtcOwnExpandableAdapter.class, true);
	
	/**
	 * Row views keyed by list position, read by getView before it decides whether to inflate a new
	 * row.
	 */
	private SparseArray<View> viewCache = new SparseArray<View>();
	/**
	 * When false, getView hides each bound row's item layout with GONE. It starts as true, so rows
	 * show their detail block.
	 */
	private boolean itemVisible = true;

	public OtcOwnExpandableAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		// Inflation and findViewById happen only when viewCache has nothing for this position;
		// otherwise the stored view and the ViewHolder in its tag are reused. Casting context to
		// Activity throws ClassCastException for any other kind of Context.
		if (viewCache.get(position) == null) {
			viewHolder = new ViewHolder();

			view = ((Activity) context).getLayoutInflater().inflate(R.layout.otc_own_expandable_list_item, null);
			viewHolder.wareName = (TextView) view.findViewById(R.id.tv_ware_name);
			viewHolder.wareId = (TextView) view.findViewById(R.id.tv_ware_id);
			viewHolder.bscustName = (TextView) view.findViewById(R.id.txt_BSCUSTNA);//买、卖家名称
			viewHolder.rzrhCustName = (TextView) view.findViewById(R.id.txt_RZRHCUSTNA);//融入、供给方名称
			viewHolder.buildDate = (TextView) view.findViewById(R.id.tv_build_date);
			viewHolder.buySale = (TextView) view.findViewById(R.id.tv_buy_sale);
			viewHolder.holdPrice = (TextView) view.findViewById(R.id.tv_hold_price);
			viewHolder.holdNum = (TextView) view.findViewById(R.id.tv_hold_num);
			viewHolder.countPrice = (TextView) view.findViewById(R.id.tv_count_price);
			viewHolder.holdDiff = (TextView) view.findViewById(R.id.tv_hold_diff);
			viewHolder.orderNo = (TextView) view.findViewById(R.id.tv_order_no);
			viewHolder.flatNum = (TextView) view.findViewById(R.id.tv_flat_num);
			viewHolder.lossPrice = (TextView) view.findViewById(R.id.tv_loss_price);
			viewHolder.gainPrice = (TextView) view.findViewById(R.id.tv_gain_price);
			viewHolder.totalDiff = (TextView) view.findViewById(R.id.tv_total_diff);
			viewHolder.tradeBail = (TextView) view.findViewById(R.id.tv_trade_bail);
			viewHolder.buildNo = (TextView) view.findViewById(R.id.tv_build_no);
			viewHolder.timeBuild = (TextView) view.findViewById(R.id.tv_time_build);
			viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.item);
			viewHolder.specialCloseButton = (Button) view.findViewById(R.id.btnSpecialClosePosition);
			viewHolder.marketCloseButton = (Button) view.findViewById(R.id.btnMarketClosePosition);

			// Keeping the holder as the tag lets the else branch recover every child view without
			// repeating the lookups.
			view.setTag(viewHolder);
		} else {
			view = viewCache.get(position);
			viewHolder = (ViewHolder) view.getTag();
		}

		// The unchecked cast assumes the list holds Map<String, String> entries. A null item
		// leaves the row unbound and without button listeners.
		Map<String, String> item = (Map<String, String>) getItem(position);
		if (item != null) {
			// Each field is written only when MapUtil reports a value for its key; otherwise the
			// TextView is left untouched.
			if (MapUtil.hasStringValue(item, "WARE_ID")) {
				viewHolder.wareId.setText(item.get("WARE_ID").toString());
			}
            if(MapUtil.hasStringValue(item, "WARE_NAME")){
            	// Names longer than five characters switch to the smaller font: a six-character
            	// name gets little_font_size, while a five-character one gets normal_font_size.
            	// getDimension returns pixels, which go through DisplayUtil.pxToDp before
            	// setTextSize.
            	if (item.get("WARE_NAME").toString().length() > 5) {
					viewHolder.wareName.setTextSize(DisplayUtil.pxToDp(context.getResources().getDimension(R.dimen.little_font_size)));
				} else {
					viewHolder.wareName.setTextSize(DisplayUtil.pxToDp(context.getResources().getDimension(R.dimen.normal_font_size)));
				}
            	viewHolder.wareName.setText(item.get("WARE_NAME").toString());
            }
            // A missing build date is shown as a white "--" placeholder instead of leaving the
            // field as inflated.
            if (MapUtil.hasStringValue(item, "BUILD_DATE")) {
            	CommonUtils.setFormattedText(viewHolder.buildDate, CommonUtils.TYPE_GRAY, item.get("BUILD_DATE").toString(), CommonUtils.FORMAT_TEXT);
            } else {
            	CommonUtils.setFormattedText(viewHolder.buildDate, CommonUtils.TYPE_WHITE, "--", CommonUtils.FORMAT_TEXT);
            }
            if(MapUtil.hasStringValue(item, "BUY_SALE")){
            	// Only "1" counts as a buy opening, with a red label; any other value, such as
            	// "2", is treated as a sell opening with a green label. The same two fields,
            	// RZRHCUSTNA and BSCUSTNA, get per-side prefixes: otc_RZCUSTNA and otc_SALECUSTNA
            	// for a buy, and otc_RHCUSTNA and otc_BUYCUSTNA for a sell.
            	if("1".equals(item.get("BUY_SALE").toString())){
            		CommonUtils.setFormattedText(viewHolder.buySale, CommonUtils.TYPE_RED, context.getResources().getString(R.string.otc_open_position_buy), CommonUtils.FORMAT_TEXT);
            		//买入开仓需要显示买卖方实体
    				if(MapUtil.hasStringValue(item, "RZRHCUSTNA")){
    					CommonUtils.setFormattedText(viewHolder.rzrhCustName, CommonUtils.TYPE_WHITE, context.getResources().getString(R.string.otc_RZCUSTNA) + "：" + item.get("RZRHCUSTNA").toString(), CommonUtils.FORMAT_TEXT);
    				}
    				if(MapUtil.hasStringValue(item, "BSCUSTNA")){
    					CommonUtils.setFormattedText(viewHolder.bscustName, CommonUtils.TYPE_WHITE, context.getResources().getString(R.string.otc_SALECUSTNA) + "：" + item.get("BSCUSTNA").toString(), CommonUtils.FORMAT_TEXT);
    				}
            	} else {
            		CommonUtils.setFormattedText(viewHolder.buySale, CommonUtils.TYPE_GREEN, context.getResources().getString(R.string.otc_open_position_sell), CommonUtils.FORMAT_TEXT);
            		//卖出开仓需要显示买卖方实体
    				if(MapUtil.hasStringValue(item, "RZRHCUSTNA")){
    					CommonUtils.setFormattedText(viewHolder.rzrhCustName, CommonUtils.TYPE_WHITE, context.getResources().getString(R.string.otc_RHCUSTNA) + "：" + item.get("RZRHCUSTNA").toString(), CommonUtils.FORMAT_TEXT);
    				}
    				if(MapUtil.hasStringValue(item, "BSCUSTNA")){
    					CommonUtils.setFormattedText(viewHolder.bscustName, CommonUtils.TYPE_WHITE, context.getResources().getString(R.string.otc_BUYCUSTNA) + "：" + item.get("BSCUSTNA").toString(), CommonUtils.FORMAT_TEXT);
    				}
            	}
            }
            if (MapUtil.hasStringValue(item, "HOLD_PRICE")) {
            	// Price-like values pass through NumberUtil.trimTrailingZeros with 2 as the second
            	// argument before display. HOLD_NUM uses the same helper, but with FORMAT_PRICE
            	// instead of FORMAT_TEXT.
            	CommonUtils.setFormattedText(viewHolder.holdPrice, CommonUtils.TYPE_WHITE, NumberUtil.trimTrailingZeros(item.get("HOLD_PRICE").toString(), 2), CommonUtils.FORMAT_TEXT);
            }
            if(MapUtil.hasStringValue(item, "HOLD_NUM")){
            	CommonUtils.setFormattedText(viewHolder.holdNum, CommonUtils.TYPE_WHITE, NumberUtil.trimTrailingZeros(item.get("HOLD_NUM").toString(), 2), CommonUtils.FORMAT_PRICE);
            }
            if(MapUtil.hasStringValue(item, "COUNT_PRICE")){
            	CommonUtils.setFormattedText(viewHolder.countPrice, CommonUtils.TYPE_WHITE, NumberUtil.trimTrailingZeros(item.get("COUNT_PRICE").toString(), 2), CommonUtils.FORMAT_TEXT);
            }
            if(MapUtil.hasStringValue(item, "HOLD_DIFF")){
			    // HOLD_DIFF is parsed with Double.valueOf, so a non-numeric string throws
			    // NumberFormatException. Zero is shown white, a positive value red and a negative
			    // one green; for example, "-12.50" parses to -12.5 and is shown green. NaN fails
			    // all three tests and leaves the field untouched.
			    if (0 == Double.valueOf(item.get("HOLD_DIFF").toString())) {
				    CommonUtils.setFormattedText(viewHolder.holdDiff, CommonUtils.TYPE_WHITE, NumberUtil.trimTrailingZeros(item.get("HOLD_DIFF").toString(), 2), CommonUtils.FORMAT_TEXT);
			    } else if(Double.valueOf(item.get("HOLD_DIFF").toString()) > 0) {
				    CommonUtils.setFormattedText(viewHolder.holdDiff, CommonUtils.TYPE_RED, NumberUtil.trimTrailingZeros(item.get("HOLD_DIFF").toString(), 2), CommonUtils.FORMAT_TEXT);
			    } else if(Double.valueOf(item.get("HOLD_DIFF").toString()) < 0) {
				    CommonUtils.setFormattedText(viewHolder.holdDiff, CommonUtils.TYPE_GREEN, NumberUtil.trimTrailingZeros(item.get("HOLD_DIFF").toString(), 2), CommonUtils.FORMAT_TEXT);
			    }
            }
            // An order number of "0.0" is treated as no order and shown as "--", the same as a
            // missing ORDER_NO.
            if(MapUtil.hasStringValue(item, "ORDER_NO") && !"0.0".equals(item.get("ORDER_NO").toString())){
            	CommonUtils.setFormattedText(viewHolder.orderNo, CommonUtils.TYPE_WHITE, "委托单号："+item.get("ORDER_NO").toString(), CommonUtils.FORMAT_TEXT);
			} else {
				CommonUtils.setFormattedText(viewHolder.orderNo, CommonUtils.TYPE_WHITE, "委托单号：--", CommonUtils.FORMAT_TEXT);
			}
            if(MapUtil.hasStringValue(item, "FLAT_NUM")){
            	// FLAT_NUM and TRADE_BAIL go through formatTrimmedAmount rather than
            	// trimTrailingZeros, both with 2 as the second argument.
            	CommonUtils.setFormattedText(viewHolder.flatNum, CommonUtils.TYPE_WHITE, "转让量："+NumberUtil.formatTrimmedAmount(item.get("FLAT_NUM").toString(), 2), CommonUtils.FORMAT_TEXT);
            }
            if(MapUtil.hasStringValue(item, "LOSS_PRICE")){
            	CommonUtils.setFormattedText(viewHolder.lossPrice, CommonUtils.TYPE_WHITE, "指价转让(亏损)："+NumberUtil.trimTrailingZeros(item.get("LOSS_PRICE").toString(), 2), CommonUtils.FORMAT_TEXT);
            }
            if(MapUtil.hasStringValue(item, "GAIN_PRICE")){
            	CommonUtils.setFormattedText(viewHolder.gainPrice, CommonUtils.TYPE_WHITE, "指价转让(盈利)："+NumberUtil.trimTrailingZeros(item.get("GAIN_PRICE").toString(), 2), CommonUtils.FORMAT_TEXT);
            }
            if(MapUtil.hasStringValue(item, "TOTAL_DIFF")){
            	CommonUtils.setFormattedText(viewHolder.totalDiff, CommonUtils.TYPE_WHITE, "累计盈亏："+NumberUtil.trimTrailingZeros(item.get("TOTAL_DIFF").toString(), 2), CommonUtils.FORMAT_TEXT);
            }
            if(MapUtil.hasStringValue(item, "TRADE_BAIL")){
            	CommonUtils.setFormattedText(viewHolder.tradeBail, CommonUtils.TYPE_WHITE, "占用订金："+NumberUtil.formatTrimmedAmount(item.get("TRADE_BAIL").toString(), 2), CommonUtils.FORMAT_TEXT);
            }
            if(MapUtil.hasStringValue(item, "BUILD_NO")){
            	CommonUtils.setFormattedText(viewHolder.buildNo, CommonUtils.TYPE_WHITE, "订货单号："+item.get("BUILD_NO").toString(), CommonUtils.FORMAT_TEXT);
            }
            if(MapUtil.hasStringValue(item, "TIME_BUILD")){
            	CommonUtils.setFormattedText(viewHolder.timeBuild, CommonUtils.TYPE_WHITE, "订货日期："+item.get("TIME_BUILD").toString(), CommonUtils.FORMAT_TEXT);
            }
            if(!itemVisible){
            	viewHolder.itemLayout.setVisibility(View.GONE);
            }

			// 特殊转让
			viewHolder.specialCloseButton.setOnClickListener(new SpecialClosePositionListener(item));
			// 市价转让
			viewHolder.marketCloseButton.setOnClickListener(new MarketClosePositionListener(item));
		}
		return view;
	}

	/**
	 * Child views of one row, found once right after inflation and carried in the row's tag.
	 */
	private static final class ViewHolder {
		TextView wareName;
		TextView wareId;
		TextView bscustName;
		TextView rzrhCustName;
		TextView buildDate;
		TextView buySale;
		TextView holdPrice;
		TextView holdNum;
		TextView countPrice;
		TextView holdDiff;
        TextView orderNo;
        TextView flatNum;
        TextView lossPrice;
        TextView gainPrice;
        TextView totalDiff;
        TextView tradeBail;
        TextView buildNo;
        TextView timeBuild;
        LinearLayout itemLayout;
        Button specialCloseButton;
        Button marketCloseButton;
	}

	/**
	 * Captures one row's map when the row is bound, so a click opens the special transfer screen
	 * for exactly the record shown in that row.
	 */
	private class SpecialClosePositionListener implements View.OnClickListener {
		private final Map item;

		SpecialClosePositionListener(Map item) {
			this.item = item;
		}

		@Override
		public final void onClick(View view) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(context, OtcAtyTransSpecialCP.class);
			// The map is wrapped in SerializableMap so it can go through putSerializable, and it
			// is stored under the key "OtcEntyProduct".
			SerializableMap map = new SerializableMap();
			map.setMap(item);
			bundle.putSerializable("OtcEntyProduct", map);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * Follows the same flow as SpecialClosePositionListener, but starts OtcAtyTransMarketCP,
	 * putting the record under the same "OtcEntyProduct" key.
	 */
	private class MarketClosePositionListener implements View.OnClickListener {
		private final Map item;

		MarketClosePositionListener(Map item) {
			this.item = item;
		}

		@Override
		public final void onClick(View view) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(context, OtcAtyTransMarketCP.class);
			SerializableMap map = new SerializableMap();
			map.setMap(item);
			bundle.putSerializable("OtcEntyProduct", map);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
}
