/*
 * Fills each row of a list of held OTC positions from a string map and wires the row's two close
 * buttons to listeners that open the matching close screen. getView either inflates a new row
 * layout and keeps its widgets in a ViewHolder stored as the view's tag, or takes the view held in
 * viewCache for that position and reads the holder back. It then writes each map field into its
 * TextView, choosing colours by trade direction or by the sign of the profit. Last, it attaches
 * new listeners that carry the row's map. Several numeric keys are read without a presence check,
 * so every item map must contain them.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcOwnTradeFragment;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我持有的OTC数据列表适配器
 */
public final class OtcOwnDetailAdapter<T> extends ListBaseAdapter<T> 
{
	/**
	 * Log tag that both click listeners in this package also use for their debug lines; it is
	 * built from the trade fragment's class, not this adapter's.
	 */
	static final String TAG = AppLog.simpleNameOf(OtcOwnTradeFragment.class, true);
	
	//ListView性能优化必须设置ViewHolder
	private static final class ViewHolder
	{
		//商品名称
		TextView wareName;
		
		//交易商品
		TextView wareId;
		
		//交易日期
		TextView buildDate;
		
		//买卖方
		TextView bsCustName;
		
		//融资融货方
		TextView rzrhCustName;
		
		//交易方向
		TextView transType;
		
		//持有价格
		TextView holdPrice;
		
		//持有数量
		TextView holdNum;
		
		//当前价格
		TextView countPrice;
		
		//持有损益
		TextView lossPrice;
		
		//委托单号
		TextView orderNo;
		
		//平仓数量
		TextView flatNum;
		
		//止损价格
		TextView stopLossPrice;
		
		//止盈价格
		TextView stopGainPrice;
		
		//交易损益
		TextView totalGainPrice;
		
		//占用总额
		TextView tradeBail;
		
		//建仓单号
		TextView buildNo;
		
		//建仓日期
		TextView timeBuild;
		
		//hide all or show all
		LinearLayout itemLayout;
		
		//指价平仓
		Button specialCloseButton;
		
		//市价平仓
		Button marketCloseButton;
	}

	//缓存
	private SparseArray<View> viewCache = new SparseArray<View>();
	
	//是否显示按钮区域
	private boolean showItemLayout = true;
	
	/**   
	 * @说明：Constructor
	 * @param activity
	 * @param dataList   
	 */  
	public OtcOwnDetailAdapter(Activity activity, ArrayList<T> dataList) 
	{
		// Hands the activity and list to the base adapter; getView later casts the inherited
		// context back to Activity to reach its layout inflater, and the listeners use the same
		// context to start screens.
		super(activity, dataList);
	}	

	/**
	 * Position indexes both viewCache and getItem; the convertView passed in by the list is
	 * overwritten in both branches, so only viewCache decides reuse.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		
		// A new row is inflated and its holder built when viewCache has nothing at this position;
		// otherwise the cached view and the holder in its tag are reused.
		if(viewCache.get(position) == null)
		{
			holder = new ViewHolder();
			
			// The inflater comes from the Activity, so this cast requires context to be an
			// Activity.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.otc_trade_own_detail_item, null);
			/**  商品名称*/
			holder.wareName = (TextView) convertView.findViewById(R.id.txtWareName);
			
			//交易商品
			holder.wareId = (TextView) convertView.findViewById(R.id.txtWareId);
			
			//交易日期
			holder.buildDate = (TextView) convertView.findViewById(R.id.txtBuildDate);
			
			//买卖方
			holder.bsCustName = (TextView) convertView.findViewById(R.id.txt_BSCUSTNA);
			
			//融资融货方
			holder.rzrhCustName = (TextView) convertView.findViewById(R.id.txt_RZRHCUSTNA);
					
			//交易方向
			holder.transType = (TextView) convertView.findViewById(R.id.txtTransType);
				
			//持有价格
			holder.holdPrice = (TextView) convertView.findViewById(R.id.txtHoldPrice);
				
			//持有数量
			holder.holdNum = (TextView) convertView.findViewById(R.id.txtHoldNum);
				
			//当前价格
			holder.countPrice = (TextView) convertView.findViewById(R.id.txtCountPrice);
				
			//持有损益
			holder.lossPrice = (TextView) convertView.findViewById(R.id.txtLossPrice);
				
			//委托单号
			holder.orderNo = (TextView) convertView.findViewById(R.id.txtOrderNo);
				
			//平仓数量
			holder.flatNum = (TextView) convertView.findViewById(R.id.txtFlatNum);
				
			//止损价格
			holder.stopLossPrice = (TextView) convertView.findViewById(R.id.txtStopLossPrice);
				
			//止盈价格
			holder.stopGainPrice = (TextView) convertView.findViewById(R.id.txtStopGainPrice);
				
			//交易损益
			holder.totalGainPrice = (TextView) convertView.findViewById(R.id.txtTotalGainPrice);
				
			//占用总额
			holder.tradeBail = (TextView) convertView.findViewById(R.id.txtTradeBail);
			
			//建仓单号
			holder.buildNo = (TextView) convertView.findViewById(R.id.txtBuildNo);
			
			//建仓日期
			holder.timeBuild = (TextView) convertView.findViewById(R.id.txtTimeBuild);
			
			// Container of the two close buttons; showItemLayout decides below whether it is
			// hidden.
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item);
			
			//指价平仓
			holder.specialCloseButton = (Button) convertView.findViewById(R.id.btnSpecialClosePosition);
			
			//市价平仓
			holder.marketCloseButton = (Button) convertView.findViewById(R.id.btnMarketClosePosition);

			// Storing the holder as the tag lets the reuse branch recover every widget without
			// repeating the findViewById lookups.
			convertView.setTag(holder);
		}
		else
		{
			convertView = viewCache.get(position);
			// Relies on the cached view having been tagged with a ViewHolder by the inflate
			// branch.
			holder = (ViewHolder) convertView.getTag();
		}

		//获取数据
		Map<String, String> data = (Map<String, String>) getItem(position);
		
		//赋值
		if(data != null)
		{
			//隐藏买卖方
			holder.bsCustName.setVisibility(View.GONE);
			// Both party-name views go GONE before any text is set below; the data map comes from
			// an unchecked cast, so each list item must be a Map of strings.
			holder.rzrhCustName.setVisibility(View.GONE);
	
			//商品编号
			if(MapUtil.hasStringValue(data, "WARE_ID"))
			{
				// Optional keys such as WARE_ID and WARE_NAME are written only when MapUtil finds
				// a string value; when one is absent, the view keeps whatever text it already had,
				// which on a reused row is the previous item's.
				CommonUtils.setFormattedText(holder.wareId, CommonUtils.TYPE_WHITE, 
						data.get("WARE_ID").toString(), CommonUtils.FORMAT_TEXT);
			}

			//商品名称
			if(MapUtil.hasStringValue(data, "WARE_NAME"))
			{
				CommonUtils.setFormattedText(holder.wareName, CommonUtils.TYPE_WHITE, 
						data.get("WARE_NAME").toString(), CommonUtils.FORMAT_TEXT);
			}
			//交易日期
			if(MapUtil.hasStringValue(data, "BUILD_DATE"))
			{
				CommonUtils.setFormattedText(holder.buildDate, CommonUtils.TYPE_GRAY, 
						data.get("BUILD_DATE").toString(), CommonUtils.FORMAT_TEXT);
			}
			else
			{
				// A missing BUILD_DATE shows a white dash in place of the gray date.
				CommonUtils.setFormattedText(holder.buildDate, CommonUtils.TYPE_WHITE, 
						"--", CommonUtils.FORMAT_TEXT);
			}
			//买卖标识 ,交易方向
			if(MapUtil.hasStringValue(data, "BUY_SALE"))
			{
				//buy : tansType-red
				if("1".equals(data.get("BUY_SALE").toString()))
				{
					// A BUY_SALE of exactly "1" is a buy: a red direction label plus
					// financing-party and seller labels. Any other value, such as "2", falls to
					// the sell branch, and without BUY_SALE the direction view is left untouched.
					CommonUtils.setFormattedText(holder.transType, CommonUtils.TYPE_RED, 
							context.getResources().getString(R.string.otc_open_position_buy), CommonUtils.FORMAT_TEXT);
					
					//融资方
					if(MapUtil.hasStringValue(data, "RZRHCUSTNA"))
					{
						CommonUtils.setFormattedText(holder.rzrhCustName, CommonUtils.TYPE_WHITE, 
								context.getResources().getString(R.string.otc_RZCUSTNA) + "："
								+ data.get("RZRHCUSTNA").toString(), CommonUtils.FORMAT_TEXT);
					}
					
					//卖方
					if(MapUtil.hasStringValue(data, "BSCUSTNA"))
					{
						CommonUtils.setFormattedText(holder.bsCustName, CommonUtils.TYPE_WHITE, 
								context.getResources().getString(R.string.otc_SALECUSTNA) + "：" 
								+ data.get("BSCUSTNA").toString(), CommonUtils.FORMAT_TEXT);
					}
				}
				//sell : tansType-green
				else
				{
					// The sell side uses green and switches the labels to the goods-lending party
					// and the buyer, still reading the same RZRHCUSTNA and BSCUSTNA keys.
					CommonUtils.setFormattedText(holder.transType, CommonUtils.TYPE_GREEN, 
							context.getResources().getString(R.string.otc_open_position_sell), CommonUtils.FORMAT_TEXT);
					
					//融货方
					if(MapUtil.hasStringValue(data, "RZRHCUSTNA"))
					{
						CommonUtils.setFormattedText(holder.rzrhCustName, CommonUtils.TYPE_WHITE, 
								context.getResources().getString(R.string.otc_RHCUSTNA) + "："
								+ data.get("RZRHCUSTNA").toString(),  CommonUtils.FORMAT_TEXT);
					}
					
					//买方
					if(MapUtil.hasStringValue(data, "BSCUSTNA"))
					{
						CommonUtils.setFormattedText(holder.bsCustName, CommonUtils.TYPE_WHITE, 
								context.getResources().getString(R.string.otc_BUYCUSTNA) + "：" 
								+ data.get("BSCUSTNA").toString(), CommonUtils.FORMAT_TEXT);
					}
				}
			}
			
			//持有金额
			CommonUtils.setFormattedText(holder.holdPrice, CommonUtils.TYPE_WHITE, 
					NumberUtil.trimTrailingZeros(data.get("HOLD_PRICE").toString(), 2), CommonUtils.FORMAT_TEXT);
			
			//持有数量
			CommonUtils.setFormattedText(holder.holdNum, CommonUtils.TYPE_WHITE, 
					NumberUtil.formatTrimmedAmount(data.get("HOLD_NUM").toString(), 2), CommonUtils.FORMAT_PRICE);
			
			//当前价格--基准价格
			"0.0".equals(NumberUtil.formatTrimmedAmount(data.get("COUNT_PRICE").toString(), 2));
			// HOLD_PRICE, HOLD_NUM and COUNT_PRICE are read with toString() and no presence check,
			// so a missing key throws NullPointerException here.
			CommonUtils.setFormattedText(holder.countPrice, CommonUtils.TYPE_WHITE, 
					NumberUtil.trimTrailingZeros(data.get("COUNT_PRICE").toString(), 2), CommonUtils.FORMAT_TEXT);

			//持有损益--盈亏
			if("0.0".equals(data.get("HOLD_DIFF").toString()))
			{
				// Only the exact string "0.0" counts as zero here and stays white.
				CommonUtils.setFormattedText(holder.lossPrice, CommonUtils.TYPE_WHITE, 
						NumberUtil.trimTrailingZeros(data.get("HOLD_DIFF").toString(), 2), CommonUtils.FORMAT_TEXT);
			}
			else 
			{
				//盈利
				if(Double.valueOf(data.get("HOLD_DIFF").toString()) > 0)
				{
					// Other values are parsed as double: "12.5" is above zero and goes red, while
					// "-3" goes green. "0" or "0.00" do not match "0.0" and parse to zero, so they
					// also go green. A non-numeric value throws NumberFormatException.
					CommonUtils.setFormattedText(holder.lossPrice, CommonUtils.TYPE_RED, 
							NumberUtil.trimTrailingZeros(data.get("HOLD_DIFF").toString(), 2), CommonUtils.FORMAT_TEXT);
				}
				else //亏损
				{
					CommonUtils.setFormattedText(holder.lossPrice, CommonUtils.TYPE_GREEN, 
							NumberUtil.trimTrailingZeros(data.get("HOLD_DIFF").toString(), 2), CommonUtils.FORMAT_TEXT);
				}
			}
				
			//委托单号
			if(MapUtil.hasStringValue(data, "ORDER_NO") 
					&& !"0.0".equals(data.get("ORDER_NO").toString()))
			{
				// An ORDER_NO of exactly "0.0" is treated like a missing one and shown as a dash.
				CommonUtils.setFormattedText(holder.orderNo, CommonUtils.TYPE_WHITE, 
						"委托单号：" + data.get("ORDER_NO").toString(), CommonUtils.FORMAT_TEXT);
			}
			else
			{
				CommonUtils.setFormattedText(holder.orderNo, CommonUtils.TYPE_WHITE, 
						"委托单号：--", CommonUtils.FORMAT_TEXT);
			}
			//平仓数量--平仓量
			if("0".equals(data.get("FLAT_NUM").toString()))
			{
				// FLAT_NUM must be present, since toString() is called on it directly; the label
				// comes from the otc_pcl resource and the value passes through formatTrimmedAmount
				// with scale 2.
				CommonUtils.setFormattedText(holder.flatNum, CommonUtils.TYPE_WHITE, 
						context.getResources().getString(R.string.otc_pcl) + "：" 
						+ NumberUtil.formatTrimmedAmount(data.get("FLAT_NUM").toString(), 2)
						, CommonUtils.FORMAT_TEXT);
			}
			else
			{
				CommonUtils.setFormattedText(holder.flatNum, CommonUtils.TYPE_WHITE, 
						context.getResources().getString(R.string.otc_pcl) + "：" 
						+ NumberUtil.formatTrimmedAmount(data.get("FLAT_NUM").toString(), 2)
						, CommonUtils.FORMAT_TEXT);
			}
			
			//止损价格---指价平仓损失
			if("0.0".equals(
					NumberUtil.formatTrimmedAmount(data.get("LOSS_PRICE").toString(), 2)))
			{
				// LOSS_PRICE is compared after formatTrimmedAmount, not raw, so any input that
				// formats to "0.0" takes this branch and goes once more through setScaleRound with
				// scale 2. Other values are shown via trimTrailingZeros on the raw string.
				CommonUtils.setFormattedText(holder.stopLossPrice, CommonUtils.TYPE_WHITE, 
						"指价转让(亏损)：" 
								+ NumberUtil.setScaleRound(
										NumberUtil.formatTrimmedAmount(data.get("LOSS_PRICE").toString(), 2), 2), 
										CommonUtils.FORMAT_TEXT);
			}
			else 
			{
				CommonUtils.setFormattedText(holder.stopLossPrice, CommonUtils.TYPE_WHITE, 
						"指价转让(亏损)：" 
								+ NumberUtil.trimTrailingZeros(data.get("LOSS_PRICE").toString(), 2), 
								CommonUtils.FORMAT_TEXT);
			}
				
			//止盈价格--指价平仓收益
			if("0.0".equals(data.get("GAIN_PRICE").toString()))
			{
				// GAIN_PRICE and TOTAL_DIFF below take their labels from literal text, not string
				// resources; both keys must be present.
				CommonUtils.setFormattedText(holder.stopGainPrice, CommonUtils.TYPE_WHITE, 
						"指价转让(盈利)："
								+ NumberUtil.trimTrailingZeros(data.get("GAIN_PRICE").toString(), 2), 
								CommonUtils.FORMAT_TEXT);
			}
			else 
			{
				CommonUtils.setFormattedText(holder.stopGainPrice, CommonUtils.TYPE_WHITE, 
						"指价转让(盈利)："
								+ NumberUtil.trimTrailingZeros(data.get("GAIN_PRICE").toString(), 2), 
								CommonUtils.FORMAT_TEXT);
			}
				
			//交易损益--总盈亏
			if("0.0".equals(data.get("TOTAL_DIFF").toString()))
			{
				CommonUtils.setFormattedText(holder.totalGainPrice, CommonUtils.TYPE_WHITE, 
						"累计盈亏："
								+ NumberUtil.trimTrailingZeros(data.get("TOTAL_DIFF").toString(), 2), 
								CommonUtils.FORMAT_TEXT);
			}
			else
			{
				CommonUtils.setFormattedText(holder.totalGainPrice, CommonUtils.TYPE_WHITE, 
						"累计盈亏："
								+ NumberUtil.trimTrailingZeros(data.get("TOTAL_DIFF").toString(), 2), 
								CommonUtils.FORMAT_TEXT);
			}
			
			//占用总额--质押登记 即订金
			if("0.0".equals(data.get("TRADE_BAIL").toString()))
			{
				// A TRADE_BAIL of exactly "0.0" gets a literal deposit label, and any other value
				// gets the otc_zydj resource label; both use formatTrimmedAmount at scale 2.
				CommonUtils.setFormattedText(holder.tradeBail, CommonUtils.TYPE_WHITE, 
						"占用订金："
						+ NumberUtil.formatTrimmedAmount(data.get("TRADE_BAIL").toString(), 2), 
						CommonUtils.FORMAT_TEXT);
			}
			else
			{
				CommonUtils.setFormattedText(holder.tradeBail, CommonUtils.TYPE_WHITE, 
						context.getResources().getString(R.string.otc_zydj) + "："
						+ NumberUtil.formatTrimmedAmount(data.get("TRADE_BAIL").toString(), 2), 
						CommonUtils.FORMAT_TEXT);
			}
			//建仓单号
			if(MapUtil.hasStringValue(data, "BUILD_NO"))
			{
				// BUILD_NO and TIME_BUILD are optional, labelled from the otc_jcdh and otc_jcrq
				// resources.
				CommonUtils.setFormattedText(holder.buildNo, CommonUtils.TYPE_WHITE, 
						context.getResources().getString(R.string.otc_jcdh) + "："
								+ data.get("BUILD_NO").toString(), CommonUtils.FORMAT_TEXT);
			}
			//建仓日期
			if(MapUtil.hasStringValue(data, "TIME_BUILD"))
			{
				// The presence check and the text shown both use TIME_BUILD.
				CommonUtils.setFormattedText(holder.timeBuild, CommonUtils.TYPE_WHITE, 
						context.getResources().getString(R.string.otc_jcrq) + "："
								+ data.get("TIME_BUILD").toString(), CommonUtils.FORMAT_TEXT);
			}
			// Hiding only goes one way: when showItemLayout is true, the layout's visibility is
			// not touched and stays as inflated or as last set.
			if(!showItemLayout)
			{
				//hide
				holder.itemLayout.setVisibility(View.GONE);
			}
			
			//指价平仓
			holder.specialCloseButton.setOnClickListener(
					new SpecialCloseClickListener(this, data));
			
			//市价平仓
			holder.marketCloseButton.setOnClickListener(
					new MarketCloseClickListener(this, data));
		}
		// The row returned holds listeners created in this call from this position's map, so a
		// reused view never opens a close screen with an earlier item's data.
		return convertView;
	}
}
