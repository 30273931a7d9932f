/*
 * Renders one row per ware in the market list from a map of string fields: name, change, buy- or
 * sell-side price and volume, settlement, and daily prices. The type field picks which side
 * supplies the price, volume, labels and delist button text. Each row's detail, trend and delist
 * buttons carry the row map or the position as a tag. Their listeners post messages to the handler
 * passed in, reaching it through the handler field. Row views are cached by position in viewCache
 * instead of being recycled.
 */
package com.quarilia.mit_atrade.market.adapter;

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
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 行情适配器
 */
public final class MarketListAdapter<T> extends ListBaseAdapter<T> {

    /**
     * Holds one inflated row per position for the adapter's lifetime. getView ignores the
     * convertView the list passes in, so memory grows with the number of positions ever shown, and
     * each position reuses its own view even when its data changes.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Package-private so the three click listener classes can post to it; it must be non-null
     * before any row button is clicked.
     */
    Handler handler;

    // 报价方向："S" 或 "B"
    String type = "0";

    /**
     * This constructor leaves type as "0", which matches neither "S" nor "B", so rows skip the
     * change, price and volume block until setType is called.
     */
    public MarketListAdapter(Context context, ArrayList<T> items, Handler handler) {
        super(context, items);
        this.handler = handler;
	}

	public MarketListAdapter(Context context, ArrayList<T> items, Handler handler, String type) {
		super(context, items);
        this.handler = handler;
		this.type = type;
	}

	/**
	 * Affects only later bindings; rows on screen show the old side until getView runs for them
	 * again.
	 */
	public final void setType(String type) {
		this.type = type;
	}

    @Override
    @SuppressLint("InflateParams")
    public final View getView(final int position, View convertView, ViewGroup parent) {

        MarketItemHolder holder;
        // A cached view exists from the first bind of a position onward, so inflation and
        // findViewById happen once per position.
        if (viewCache.get(position) == null) {
            holder = new MarketItemHolder();
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.market_list_item, null);
            holder.wareIdView = (TextView) convertView.findViewById(R.id.tv_ware_id);
            holder.wareNameView = (TextView) convertView.findViewById(R.id.tv_ware_name);
            holder.detailButton = (Button) convertView.findViewById(R.id.btn_ware_details);

            holder.zdfView = (TextView) convertView.findViewById(R.id.tv_zdf);

            holder.tipPriceView = (TextView) convertView.findViewById(R.id.tv_tip_price);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);

            holder.tipNumView = (TextView) convertView.findViewById(R.id.tv_tip_num);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_num);

            holder.contMoneyView = (TextView) convertView.findViewById(R.id.tv_cont_money);

            holder.openPriceView = (TextView) convertView.findViewById(R.id.tv_open_price);
            holder.yclosePriceView = (TextView) convertView.findViewById(R.id.tv_yclose_price);
            holder.highPriceView = (TextView) convertView.findViewById(R.id.tv_high_price);
            holder.lowPriceView = (TextView) convertView.findViewById(R.id.tv_low_price);
            holder.contNumView = (TextView) convertView.findViewById(R.id.tv_cont_num);
            holder.holdNumView = (TextView) convertView.findViewById(R.id.tv_hold_num);

            holder.trendButton = (Button) convertView.findViewById(R.id.btn_price_trend);
            holder.delistBuyButton = (Button) convertView.findViewById(R.id.btn_delist_buy);
            convertView.setTag(holder);
            viewCache.put(position, convertView);
        } else {
            convertView = viewCache.get(position);
            holder = (MarketItemHolder) convertView.getTag();
        }

        // Each item must be a Map with String values, whatever T is: a non-Map fails at this cast,
        // and non-String values fail when read.
        Map<String, String> items = (Map<String, String>) getItem(position);
        // Fields are written only when hasNonBlankValue passes, so a blank field leaves the view's
        // earlier text or its layout default in place.
        if (items != null) {

            // 品种ID
            if (MapUtil.hasNonBlankValue(items, "WAREID")) {
                holder.wareIdView.setText(items.get("WAREID"));
            }
            // 品种名称
            if (MapUtil.hasNonBlankValue(items, "WARENAME")) {
                holder.wareNameView.setText(items.get("WARENAME"));
            }

            // Type "S" shows the buy side (BUYPRICE1, BUYQTY1) under buy labels and titles the
            // delist button as a sell. Type "B" shows the sell side (SALPRICE1, SALQTY1) and
            // titles the button as a buy.
            if ("S".equals(type)) {
                holder.tipPriceView.setText("购价：");
                holder.tipNumView.setText("购量：");
                holder.delistBuyButton.setText("摘牌卖出");
                if (MapUtil.hasNonBlankValue(items, "ZDF")) {
                    // A leading minus in ZDF picks the green shade; any other value picks the red
                    // shade.
                    if (items.get("ZDF").startsWith("-")) {
                        holder.zdfView.setTextColor(CommonUtils.COLOR_GREEN_ALT);
                    } else {
                        holder.zdfView.setTextColor(CommonUtils.COLOR_RED_ALT);
                    }
                    // 涨跌幅
                    holder.zdfView.setText(NumberUtil.formatAmount(items.get("RAISELOSE"), 2) + "("
                            + NumberUtil.formatAmount(items.get("ZDF"), 2) + "%)");
                    // If RAISELOSE formats to exactly "0" at two places, the color is forced to
                    // the red shade, whatever ZDF's sign.
                    if ("0".equals(NumberUtil.formatAmount(items.get("RAISELOSE"), 2))) {
                        holder.zdfView.setTextColor(CommonUtils.COLOR_RED_ALT);
                    }
                }

                if (MapUtil.hasNonBlankValue(items, "BUYPRICE1")) {
                    // compareColor picks the color from BUYPRICE1 against SETPRICE, the previous
                    // settlement, and the price text is trimmed to one place.
                    int clr = CommonUtils.compareColor(items.get("BUYPRICE1"), items.get("SETPRICE"));
                    holder.priceView.setTextColor(clr);
                    holder.priceView.setText(NumberUtil.formatTrimmedAmount(items.get("BUYPRICE1"), 1));
                }
                if (MapUtil.hasNonBlankValue(items, "BUYQTY1")) {
                    holder.numView.setText(NumberUtil.formatAmount(items.get("BUYQTY1"), 1));
                }
            } else if ("B".equals(type)) {
                holder.tipPriceView.setText("售价：");
                holder.tipNumView.setText("售量：");
                holder.delistBuyButton.setText("摘牌买入");
                if (MapUtil.hasNonBlankValue(items, "ZDF")) {
                    if (items.get("ZDF").startsWith("-")) {
                        holder.zdfView.setTextColor(CommonUtils.COLOR_GREEN_ALT);
                    } else {
                        holder.zdfView.setTextColor(CommonUtils.COLOR_RED_ALT);
                    }
                    // 涨跌幅
                    holder.zdfView.setText(NumberUtil.formatAmount(items.get("RAISELOSE"), 2) + "("
                            + NumberUtil.formatAmount(items.get("ZDF"), 2) + "%)");
                    if ("0".equals(NumberUtil.formatAmount(items.get("RAISELOSE"), 2))) {
                        holder.zdfView.setTextColor(CommonUtils.COLOR_RED_ALT);
                    }
                }
                if (MapUtil.hasNonBlankValue(items, "SALPRICE1")) {
                    // Same coloring as the buy side, using the first sell price against SETPRICE.
                    int clr = CommonUtils.compareColor(items.get("SALPRICE1"), items.get("SETPRICE"));
                    holder.priceView.setTextColor(clr);
                    holder.priceView.setText(NumberUtil.formatTrimmedAmount(items.get("SALPRICE1"), 1));
                }
                // 售价为“--”时设为红色
                setEmptyPriceColor(holder.priceView);
                if (MapUtil.hasNonBlankValue(items, "SALQTY1")) {
                    holder.numView.setText(NumberUtil.formatAmount(items.get("SALQTY1"), 1));
                }
            }

            // 今结算
            if (MapUtil.hasNonBlankValue(items, "COUNTMONEY")) {
                // Today's settlement is shown with formatAmount at one place and is not colored.
                holder.contMoneyView.setText(NumberUtil.formatAmount(items.get("COUNTMONEY"), 1));
            }
            // 今开盘
            if (MapUtil.hasNonBlankValue(items, "OPENPRICE")) {
                // Open, high and low are colored against SETPRICE like the quote price. When one
                // is blank, the view keeps its text, and setEmptyPriceColor turns it red if that
                // text is "--".
                holder.openPriceView.setTextColor(CommonUtils.compareColor(items.get("OPENPRICE"), items.get("SETPRICE")));
                holder.openPriceView.setText(NumberUtil.formatTrimmedAmount(items.get("OPENPRICE"), 1));
            }
            // 开盘价无值，则设置为默认红色
            setEmptyPriceColor(holder.openPriceView);

            // 昨结算
            if (MapUtil.hasNonBlankValue(items, "SETPRICE")) {
                holder.yclosePriceView.setText(NumberUtil.formatTrimmedAmount(items.get("SETPRICE"), 1));
            }
            // 最高
            if (MapUtil.hasNonBlankValue(items, "HIGHPRICE")) {
                holder.highPriceView.setTextColor(CommonUtils.compareColor(items.get("HIGHPRICE"), items.get("SETPRICE")));
                holder.highPriceView.setText(NumberUtil.formatTrimmedAmount(items.get("HIGHPRICE"), 1));
            }
            // 最高价无值，则设置为默认红色
            setEmptyPriceColor(holder.highPriceView);
            // 最低
            if (MapUtil.hasNonBlankValue(items, "LOWPRICE")) {
                holder.lowPriceView.setTextColor(CommonUtils.compareColor(items.get("LOWPRICE"), items.get("SETPRICE")));
                holder.lowPriceView.setText(NumberUtil.formatTrimmedAmount(items.get("LOWPRICE"), 1));
            }
            // 最低价无值，则设置为默认红色
            setEmptyPriceColor(holder.lowPriceView);
            if (MapUtil.hasNonBlankValue(items, "CONTNUM")) {
                holder.contNumView.setText(NumberUtil.formatAmount(items.get("CONTNUM"), 1));
            }
            if (MapUtil.hasNonBlankValue(items, "HODENUM")) {
                holder.holdNumView.setText(NumberUtil.formatTrimmedAmount(items.get("HODENUM"), 1));
            }

            // 品种详情
            holder.detailButton.setTag(items);
            // Fresh listeners are attached on every bind and replace the previous ones; each holds
            // this adapter so it can reach the handler.
            holder.detailButton.setOnClickListener(new DetailClickListener(MarketListAdapter.this));
            // 价格走势
            holder.trendButton.setTag(position);
            holder.trendButton.setOnClickListener(new PriceTrendClickListener(MarketListAdapter.this));
            // 摘牌
            holder.delistBuyButton.setTag(items);
            holder.delistBuyButton.setOnClickListener(new DelistBuyClickListener(this));
        }
        return convertView;
    }

    /**
     * View references for one row, found once at inflation and stored as the row view's tag.
     */
    private static final class MarketItemHolder {
        // 品种ID
        TextView wareIdView;
        // 品种名称
        TextView wareNameView;
        // 品种详情
        Button detailButton;
        // 涨跌幅
        TextView zdfView;
        // 提示购/售
        TextView tipPriceView;
        // 购/售价
        TextView priceView;
        // 提示购/售量
        TextView tipNumView;
        // 购/售量
        TextView numView;
        // 今结算
        TextView contMoneyView;
        // 今开盘价
        TextView openPriceView;
        // 昨结算
        TextView yclosePriceView;
        // 今最高价
        TextView highPriceView;
        // 今最低价
        TextView lowPriceView;
        /**
         * Filled from CONTNUM with formatAmount.
         */
        TextView contNumView;
        /**
         * Filled from HODENUM with formatTrimmedAmount.
         */
        TextView holdNumView;
        // 价格走势
        Button trendButton;
        // 摘牌
        Button delistBuyButton;
    }

    /**
     * 文本为“--”时设置为红色
     */
    private static void setEmptyPriceColor(TextView view) {
        // The text is trimmed first, so "--" with surrounding spaces also turns red; any other
        // text keeps its current color.
        if ("--".equals(view.getText().toString().trim())) {
            view.setTextColor(CommonUtils.COLOR_RED);
        }
    }
}
