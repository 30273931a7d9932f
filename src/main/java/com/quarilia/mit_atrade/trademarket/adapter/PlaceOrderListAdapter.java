/*
 * Binds price rows, each a map with PRICE, NAME and QTY entries, to a three-column item layout.
 * The price column is colored by comparing a reference price, set through setPrice, with the row's
 * own price, and a price that parses to zero shows "--". Views are reused through a ViewHolder
 * kept as the row's tag, and all binding runs inside one try block, so an exception on one row
 * does not stop the list from drawing.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public class PlaceOrderListAdapter extends ListBaseAdapter<Map<String, Object>> {
    private static final String logTag = AppLog.simpleNameOf(PlaceOrderListAdapter.class, true);
    /**
     * Reference price from setPrice; while it is 0, every row price is drawn light gray instead of
     * red or green.
     */
    private double price;

    /**
     * Keeps the three TextViews of one inflated row, so a reused convertView skips the
     * findViewById lookups.
     */
    static final class ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView amountView;
    }

    public final double getPrice() {
        return price;
    }

    /**
     * Only rows bound after this call use the new value; rows already on screen keep their colors
     * until getView runs for them again.
     */
    public final void setPrice(String strPrice) {
        this.price = NumberUtil.parseDouble(strPrice);
    }

    public PlaceOrderListAdapter(Activity activity,
            ArrayList<Map<String, Object>> informationList) {
        super(activity, informationList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The cast needs context to be an Activity.
            LayoutInflater layoutInflater = ((Activity)context).getLayoutInflater();
            // With a null parent, the layout_ attributes on the item layout's root are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.place_order_list_item, null);

            holder = new ViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.txtName);
            holder.priceView = (TextView)convertView.findViewById(R.id.txtPrice);
            holder.amountView = (TextView)convertView.findViewById(R.id.txtAmount);

            // Minimum height is chosen by orientation only when a row is inflated, so a reused row
            // keeps the height it was created with.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                holder.nameView.setMinimumHeight(
                        (int)context.getResources().getDimension(R.dimen.item_five_or_three_height_horizontal));
            } else {
                holder.nameView.setMinimumHeight(
                        (int)context.getResources().getDimension(R.dimen.item_five_or_three_height));
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Any exception while binding is printed and dropped, and the row is returned as far as it
        // got bound.
        try {
            // A null or empty list binds nothing and returns the row unchanged.
            if (items != null && items.size() > 0) {
                // noinspection ConstantConditions
                if (items.get(position).containsKey("PRICE") && items.get(position).get("PRICE")
                        != null) {
                    // Example: with price 10.5 and PRICE "10.2" the reference is higher and the
                    // text turns green; with PRICE "10.8" it turns red; a PRICE containing "-"
                    // stays light gray without being parsed.
                    if (price == 0 || items.get(position)
                            .get("PRICE")
                            .toString()
                            .contains("-")) {
                        holder.priceView
                                .setTextColor(CommonUtils.COLOR_LIGHT_GRAY);
                    } else {
                        // noinspection ConstantConditions
                        double intCompare = NumberUtil.parseDouble(items.get(position)
                                .get("PRICE")
                                .toString());
                        if (price > intCompare) {
                            holder.priceView
                                    .setTextColor(CommonUtils.COLOR_GREEN);
                        } else if (price < intCompare) {
                            holder.priceView.setTextColor(CommonUtils.COLOR_RED);
                        } else {
                            // Equal prices fall through to light gray, the same color as an unset
                            // reference.
                            holder.priceView
                                    .setTextColor(CommonUtils.COLOR_LIGHT_GRAY);
                        }
                    }
                    // QTY may be missing even when PRICE is present. The length check then treats it
                    // as short, and NAME and QTY are still bound below.
                    int lengthPrice = items.get(position)
                            .get("PRICE")
                            .toString()
                            .length();
                    // noinspection ConstantConditions
                    if (lengthPrice > 5 || String.valueOf(items.get(position)
                            .get("QTY"))
                            .length() > 5) {
                        holder.nameView.setTextSize(DisplayUtil.pxToDp(context
                                .getResources()
                                .getDimension(R.dimen.small_font_size)));
                        holder.priceView.setTextSize(DisplayUtil.pxToDp(context.getResources()
                                .getDimension(R.dimen.small_font_size)));
                        holder.amountView.setTextSize(DisplayUtil.pxToDp(context
                                .getResources()
                                .getDimension(R.dimen.small_font_size)));
                    } else {
                        holder.nameView.setTextSize(DisplayUtil.pxToDp(context
                                .getResources()
                                .getDimension(R.dimen.small_font_size)));
                        holder.priceView.setTextSize(DisplayUtil.pxToDp(context.getResources()
                                .getDimension(R.dimen.small_font_size)));
                        holder.amountView.setTextSize(DisplayUtil.pxToDp(context
                                .getResources()
                                .getDimension(R.dimen.small_font_size)));
                    }
                    // 买卖五档
                    if (NumberUtil.parseDouble(items.get(position)
                            .get("PRICE")
                            .toString()) == 0) {
                        // A PRICE that parses to zero shows "--" instead of a formatted zero.
                        holder.priceView.setText("--");
                    } else {
                        String strPrice = NumberUtil.formatTrimmedAmount(items.get(position)
                                .get("PRICE")
                                .toString(), 1);
                        holder.priceView.setText(strPrice);
                    }
                } else {
                    // Without a usable PRICE, the whole list is logged and the price shows "--";
                    // NAME and QTY are still bound below.
                    AppLog.logError(logTag, "4.1、异常情况====>" + items);
                    holder.priceView.setText("--");
                }

                // 名称
                Object object;
                // noinspection ConstantConditions
                if (items.get(position).containsKey("NAME") && items.get(position).get("NAME") !=
                        null) {
                    // noinspection ConstantConditions
                    object = items.get(position).get("NAME").toString();
                    // When NAME is missing or null, this view is not set, so it keeps the text it
                    // already had.
                    holder.nameView.setText(object.toString());
                }
                // 数量
                // noinspection ConstantConditions
                if (items.get(position).containsKey("QTY") && items.get(position).get("QTY") !=
                        null) {
                    // noinspection ConstantConditions
                    object = items.get(position).get("QTY").toString();
                    // QTY is formatted with the same formatTrimmedAmount call as PRICE; when QTY
                    // is missing or null, the amount view keeps its earlier text.
                    String strAmount = NumberUtil.formatTrimmedAmount(object.toString(), 1);
                    holder.amountView.setText(strAmount);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same view is returned whether binding finished or threw.
        return convertView;
    }
}
