/*
 * Shows a market list that mixes category header rows and tradable item rows, each a map of
 * strings, using two view types. Headers show BNAME; items show WARENAME, NEWPRICE colored against
 * SETPRICE, and ZDF as a percentage on an up or down background. Each row looks at the row after
 * it to choose its group shape, so headers and items together draw as rounded blocks.
 * getItemViewType, getViewTypeCount and the holder casts in getView all rely on the same split
 * into types 0 and 1.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class TradeListAdapter<T> extends ListBaseAdapter<T> {
    /**
     * Both holders are fields, but each getView call assigns the one it uses before binding, so
     * they only ever refer to the row being bound.
     */
    private TradeItemHolder itemHolder;
    private CategoryHolder categoryHolder;

    public TradeListAdapter(Context context, ArrayList<T> datas) {
        super(context, datas);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row's index, not its data.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each row is cast to Map<String,String> whatever T is, as getItemViewType also does.
        Map<String, String> warehouseTemp = (Map<String, String>)getItem(position);
        int rowType = getItemViewType(position);
        if (convertView == null) {
            switch (rowType) {
                case 0:
                    categoryHolder = new CategoryHolder();
                    // Inflating with the parent and false gives the view the parent's layout
                    // params without attaching it.
                    convertView = LayoutInflater.from(context).inflate(R.layout.trade_list_category_item, parent, false);
                    categoryHolder.categoryView = (TextView)convertView.findViewById(R.id.tv_category);
                    categoryHolder.categoryLayout = (LinearLayout)convertView.findViewById(R.id.ll_category);
                    convertView.setTag(categoryHolder);
                    break;
                case 1:
                    itemHolder = new TradeItemHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.trade_list_item, parent, false);
                    itemHolder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
                    itemHolder.priceView = (TextView)convertView.findViewById(R.id.tv_price);
                    itemHolder.changeView = (TextView)convertView.findViewById(R.id.tv_price_change);
                    // Read right after inflation and before any binding, so they hold the layout's
                    // own price color and change background, which the blank-value branches below
                    // put back on reused rows.
                    itemHolder.defaultPriceColors = itemHolder.priceView.getTextColors();
                    itemHolder.defaultChangeBackground = itemHolder.changeView.getBackground();
                    itemHolder.detailLayout = (LinearLayout)convertView.findViewById(R.id.ll_ware_detail);
                    convertView.setTag(itemHolder);
                    break;
            }
        } else {
            // ListView hands back only views created for the same view type, so the tag matches
            // the holder type for rowType.
            switch (rowType) {
                case 0:
                    categoryHolder = (CategoryHolder)convertView.getTag();
                    break;
                case 1:
                    itemHolder = (TradeItemHolder)convertView.getTag();
                    break;
            }
        }

        switch (rowType) {
            case 0:
                if (MapUtil.hasNonBlankValue(warehouseTemp, "BNAME")) {
                    categoryHolder.categoryView.setText(warehouseTemp.get("BNAME"));
                } else {
                    categoryHolder.categoryView.setText("--");
                }
                // A header with no items under it, because it is the last row or the next row is
                // another header, is drawn as a whole rounded block; otherwise it takes the top
                // shape. Example: in [header, item, item, header], position 0 gets the top shape
                // and position 3 the rounded one.
                if (getCount() <= position +1) {
                    categoryHolder.categoryLayout.setBackgroundResource(R.drawable.bg_round_rect);
                } else if (getItemViewType(position +1) == 0) {
                    categoryHolder.categoryLayout.setBackgroundResource(R.drawable.bg_round_rect);
                } else {
                    categoryHolder.categoryLayout.setBackgroundResource(R.drawable.bg_trade_market_list_top);
                }
                break;
            case 1:
                if (MapUtil.hasNonBlankValue(warehouseTemp, "WARENAME")) {
                    itemHolder.nameView.setText(warehouseTemp.get("WARENAME"));
                } else {
                    itemHolder.nameView.setText("--");
                }
                if (MapUtil.hasNonBlankValue(warehouseTemp, "NEWPRICE")) {
                    // compareColor receives both values as strings, and SETPRICE is null when the
                    // map lacks it.
                    int color = CommonUtils.compareColor(warehouseTemp.get("NEWPRICE"), warehouseTemp.get("SETPRICE"));
                    itemHolder.priceView.setTextColor(color);
                    itemHolder.priceView.setText(NumberUtil.formatTrimmedAmount(warehouseTemp.get("NEWPRICE"), 1));
                } else {
                    itemHolder.priceView.setTextColor(itemHolder.defaultPriceColors);
                    itemHolder.priceView.setText("--");
                }
                // When NEWPRICE or ZDF is blank, the views show "--" with their inflated color and
                // background.
                if (MapUtil.hasNonBlankValue(warehouseTemp, "ZDF")) {
                    // Only a leading minus picks the down background, so "0" and "0.00" show the
                    // up one.
                    if (warehouseTemp.get("ZDF").startsWith("-")) {
                        itemHolder.changeView.setBackgroundResource(R.drawable.trade_market_price_change_down_bg);
                    } else {
                        itemHolder.changeView.setBackgroundResource(R.drawable.trade_market_price_change_up_bg);
                    }
                    String change = NumberUtil.formatAmount(warehouseTemp.get("ZDF"), 2) + "%";
                    itemHolder.changeView.setText(change);
                } else {
                    itemHolder.changeView.setBackgroundDrawable(itemHolder.defaultChangeBackground);
                    itemHolder.changeView.setText("--");
                }
                LinearLayout.LayoutParams detailLayoutParams = (LinearLayout.LayoutParams)itemHolder.detailLayout.getLayoutParams();
                // An item that closes its group, being the last row or followed by a header, gets
                // the bottom shape and a 15dp bottom margin; other items get the middle shape and
                // no bottom margin. Example: in [header, item, item, header, item], position 1 is
                // middle and positions 2 and 4 are bottom.
                if (getCount() <= position +1) {
                    convertView.setBackgroundResource(R.drawable.bg_trade_market_list_bottom);
                    detailLayoutParams.setMargins(DisplayUtil.dpToPxInt(20), 0, DisplayUtil.dpToPxInt(20), DisplayUtil.dpToPxInt(15));
                } else if (getItemViewType(position +1) == 0) {
                    convertView.setBackgroundResource(R.drawable.bg_trade_market_list_bottom);
                    detailLayoutParams.setMargins(DisplayUtil.dpToPxInt(20), 0, DisplayUtil.dpToPxInt(20), DisplayUtil.dpToPxInt(15));
                } else {
                    convertView.setBackgroundResource(R.drawable.bg_trade_market_list_middle);
                    detailLayoutParams.setMargins(DisplayUtil.dpToPxInt(20), 0, DisplayUtil.dpToPxInt(20), 0);
                }
                // The params are changed in place; setting them back makes the view request a new
                // layout.
                itemHolder.detailLayout.setLayoutParams(detailLayoutParams);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        T temp = (T) getItem(position);
        if (((Map<String, String>)temp).get("type") != null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns.
        return 2;
    }

    static final class TradeItemHolder {
        TextView nameView;
        TextView priceView;
        TextView changeView;
        LinearLayout detailLayout;
        ColorStateList defaultPriceColors;
        Drawable defaultChangeBackground;
    }

    static final class CategoryHolder {
        TextView categoryView;
        LinearLayout categoryLayout;
    }
}
