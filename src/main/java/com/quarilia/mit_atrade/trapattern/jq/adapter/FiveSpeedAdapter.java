/*
 * Binds price-level rows into a recycled list item of three TextViews, where each row is a Map
 * that may hold NAME, PRICE and QTY. getView uses the convertView-plus-holder pattern. It colours
 * the price against referencePrice, picks text sizes from the lengths of PRICE and QTY, and shows
 * a zero price as "--". The colour comparison only takes effect for rows bound after
 * setReferencePrice has stored a non-null value. Any exception during binding is caught and
 * printed, and the view is returned with whatever had been set up to that point.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class FiveSpeedAdapter extends ListBaseAdapter<Map<String, Object>> {
    /**
     * Kept as text and parsed with NumberUtil.parseDouble on every comparison. While it is null,
     * every price shows white.
     */
    private String referencePrice;        // 参考价

    public FiveSpeedAdapter(Context context, ArrayList<Map<String, Object>> list) {
        super(context, list);
    }

    /**
     * 设置参考价
     *
     * @param referencePrice 参考价
     */
    public final void setReferencePrice(String referencePrice) {
        // Only rows bound after this call use the new value; nothing here refreshes the list. Null
        // shows prices white.
        this.referencePrice = referencePrice;
    }

    public final String getReferencePrice() {
        return referencePrice;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final FiveSpeedHolder holder;
        // With no recycled view offered, a new one is inflated together with its holder. Otherwise
        // the recycled view's holder is reused, and any field not set below keeps the text, colour
        // and size left by the row that view showed before.
        if (convertView == null) {
            // The context must be an Activity, or this cast throws before the try below is
            // reached.
            final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.five_speed_list_item, null);
            holder = new FiveSpeedHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            holder.tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FiveSpeedHolder) view.getTag();
        }

        // All reads of items sit in one try. An exception at any step stops binding the remaining
        // fields of this row, keeps the fields already set, and still returns the view.
        try {
            if (items != null && items.size() > 0) {
                if (items.get(position).containsKey("NAME") && items.get(position).get("NAME") != null) {
                    holder.tvName.setText(items.get(position).get("NAME").toString());
                }
                if (items.get(position).containsKey("PRICE") && items.get(position).get("PRICE") != null) {
                    /* 金额颜色 */
                    if (referencePrice != null && !items.get(position).get("PRICE").toString().contains("-")) {
                        // Reached only when a reference price exists and the PRICE text contains
                        // no "-"; otherwise the price shows white. A price below the reference is
                        // green, an equal one white, a higher one red. With a reference of 10.00,
                        // a price of 9.98 is green and 10.02 is red.
                        if (NumberUtil.parseDouble(referencePrice) > NumberUtil.parseDouble(items.get(position).get("PRICE").toString())) {
                            holder.tvPrice.setTextColor(CommonUtils.COLOR_GREEN);
                        } else if (NumberUtil.parseDouble(referencePrice).equals(NumberUtil.parseDouble(items.get(position).get("PRICE").toString()))) {
                            holder.tvPrice.setTextColor(CommonUtils.COLOR_WHITE);
                        } else {
                            holder.tvPrice.setTextColor(CommonUtils.COLOR_RED);
                        }
                    } else {
                        holder.tvPrice.setTextColor(CommonUtils.COLOR_WHITE);
                    }
                    // Name and price shrink to little_font_size when either PRICE or QTY is longer
                    // than five characters. The amount's size set here is replaced in the QTY
                    // block below, so it follows QTY alone. For example, PRICE "12345.6" with QTY
                    // "10" gives little name and price text but a lesser-sized amount.
                    if (items.get(position).get("PRICE").toString().length() > 5 || items.get(position).get("QTY").toString().length() > 5) {
                            /* 调整字体大小 */
                        holder.tvName.setTextSize(DisplayUtil.pxToDp(context
                                .getResources().getDimension(
                                        R.dimen.little_font_size)));
                        holder.tvPrice.setTextSize(DisplayUtil.pxToDp(context
                                .getResources().getDimension(
                                        R.dimen.little_font_size)));
                        holder.tvAmount.setTextSize(DisplayUtil.pxToDp(context
                                .getResources().getDimension(
                                        R.dimen.little_font_size)));
                    } else {
                            /* 调整字体大小 */
                        holder.tvName.setTextSize(DisplayUtil.pxToDp(context
                                .getResources().getDimension(
                                        R.dimen.lesser_font_size)));
                        holder.tvPrice.setTextSize(DisplayUtil.pxToDp(context
                                .getResources().getDimension(
                                        R.dimen.lesser_font_size)));
                        holder.tvAmount.setTextSize(DisplayUtil.pxToDp(context
                                .getResources().getDimension(
                                        R.dimen.lesser_font_size)));
                    }

                    // A price that parses to zero shows "--". Any other price is shown exactly as
                    // its stored text, without reformatting.
                    if (NumberUtil.parseDouble(items.get(position).get("PRICE").toString()) == 0) {
                        holder.tvPrice.setText("--");
                    } else {
                        holder.tvPrice.setText(items.get(position).get("PRICE").toString());
                    }
                }
                if (items.get(position).containsKey("QTY") && items.get(position).get("QTY") != null) {
                    // Decides the final amount size from QTY's own length, independent of PRICE.
                    if (items.get(position).get("QTY").toString().length() > 5) {
                            /* 调整字体大小 */
                        holder.tvAmount.setTextSize(DisplayUtil.pxToDp(context
                                .getResources().getDimension(
                                        R.dimen.little_font_size)));
                    } else {
                            /* 调整字体大小 */
                        holder.tvAmount.setTextSize(DisplayUtil.pxToDp(context
                                .getResources().getDimension(
                                        R.dimen.lesser_font_size)));
                    }
                    // Quantities go through NumberUtil.formatTrimmedAmount with 1 as the second
                    // argument. The other adapters here use formatAmount with 2.
                    holder.tvAmount.setText(NumberUtil.formatTrimmedAmount(
                            items.get(position).get("QTY").toString(), 1));
                }
            }
        } catch (Exception e) {
            // The failure is only printed. The row may be partly bound, and no error reaches the
            // caller.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * The three TextViews are found once at inflation and reached again through the view's tag
     * each time the view is recycled.
     */
    static final class FiveSpeedHolder {     // ListView Item View 缓存内部类
        TextView tvName;                     // 买卖盘
        TextView tvPrice;                // 价格
        TextView tvAmount;               // 数量
    }
}
