/*
 * Binds deal-summary rows into a list item layout, where each row is a Map of String values, and
 * keeps one item view per position. getView inflates a view the first time a position is asked
 * for, stores it in views with a DealSummaryHolder as its tag, and reuses that pair on every later
 * call. Each call then copies the non-blank WARE_ID and HOLDNUM values into one TextView each.
 * BNUM, SNUM, BAVG and SAVG each feed two TextViews, so the holder's ten fields are filled from
 * six keys.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class DealSummaryAdapter<T> extends ListBaseAdapter<T> {
    /**
     * One inflated item view per list position, kept for the adapter's lifetime. Entries are never
     * removed, so a position always gets back the view first built for it, whatever data that
     * position now holds.
     */
    private SparseArray<View> views = new SparseArray<View>();

    public DealSummaryAdapter(Context context, ArrayList<T> list) {
        super(context, list);
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View viewZSAvgPrice;
        DealSummaryHolder holders;
        // A position seen before skips inflation. convertView is never used, so the list's
        // recycled view is ignored and each position owns its own view.
        if (views.get(position) == null) {

            holders = new DealSummaryHolder();

            // The context must be an Activity, because this cast throws ClassCastException for any
            // other Context.
            final LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            // Inflated with no parent, so the layout_* attributes on the layout's root are not
            // applied. The SuppressLint above silences the lint warning about exactly this.
            viewZSAvgPrice = inflater.inflate(R.layout.jq_trade_deal_summary_list_item, null);

            holders.wareId = (TextView) viewZSAvgPrice.findViewById(R.id.tv_ware_id);
            holders.contNum = (TextView) viewZSAvgPrice.findViewById(R.id.tv_cont_num);
            holders.bContNum = (TextView) viewZSAvgPrice.findViewById(R.id.tv_b_cont_num);
            holders.sFlatNum = (TextView) viewZSAvgPrice.findViewById(R.id.tv_s_flat_num);
            holders.bAvgPrice = (TextView) viewZSAvgPrice.findViewById(R.id.tv_b_avg_price);
            holders.zSAvgPrice = (TextView) viewZSAvgPrice.findViewById(R.id.tv_z_s_avg_price);
            holders.sContNum = (TextView) viewZSAvgPrice.findViewById(R.id.tv_s_cont_num);
            holders.bFlatNum = (TextView) viewZSAvgPrice.findViewById(R.id.tv_b_flat_num);
            holders.sAvgPrice = (TextView) viewZSAvgPrice.findViewById(R.id.tv_s_avg_price);
            holders.zBAvgPrice = (TextView) viewZSAvgPrice.findViewById(R.id.tv_z_b_avg_price);

            // The holder rides on the view's tag, so the else branch gets the TextViews back
            // without repeating findViewById.
            viewZSAvgPrice.setTag(holders);
            views.put(position, viewZSAvgPrice);
        } else {
            viewZSAvgPrice = views.get(position);
            holders = (DealSummaryHolder) viewZSAvgPrice.getTag();
        }

        // getItem must return a Map whose values are Strings. The casts below throw otherwise, and
        // nothing in this method catches that.
        final Map map = (Map) getItem(position);

        // A null item returns the view showing whatever text it held before.
        if (map != null) {
            // Every field is set only when its key has a non-blank value. A blank or missing key
            // leaves the text from the last time this position was bound.
            if (MapUtil.hasNonBlankValue(map, "WARE_ID")) {
                // An ID longer than five characters, such as a six-character one, switches to
                // lesser_font_size converted through DisplayUtil.pxToDp. A shorter ID leaves the
                // size the view already has.
                if (((String) map.get("WARE_ID")).length() > 5) {
                    /* 调整字体大小 */
                    holders.wareId.setTextSize(DisplayUtil.pxToDp(context.getResources()
                            .getDimension(R.dimen.lesser_font_size)));
                }
                holders.wareId.setText((CharSequence) map.get("WARE_ID"));
            }
            if (MapUtil.hasNonBlankValue(map, "HOLDNUM")) {
                holders.contNum.setText(NumberUtil.formatAmount((String) map.get("HOLDNUM"), 2));
            }
            if (MapUtil.hasNonBlankValue(map, "BNUM")) {
                holders.bContNum.setText(NumberUtil.formatAmount((String) map.get("BNUM"), 2));
            }
            if (MapUtil.hasNonBlankValue(map, "SNUM")) {
                holders.sFlatNum.setText(NumberUtil.formatAmount((String) map.get("SNUM"), 2));
            }
            if (MapUtil.hasNonBlankValue(map, "BAVG")) {
                // The parsed Double is concatenated with "", so Java's Double toString form is
                // shown: a parsed 3 shows as 3.0. The counts above go through formatAmount
                // instead.
                holders.bAvgPrice.setText(NumberUtil.parseDouble((String) map.get("BAVG")) + "");
            }
            if (MapUtil.hasNonBlankValue(map, "SAVG")) {
                holders.zSAvgPrice.setText(NumberUtil.parseDouble((String) map.get("SAVG")) + "");
            }
            // SNUM is shown a second time here. In the same way BNUM appears again in bFlatNum,
            // and SAVG and BAVG again in sAvgPrice and zBAvgPrice, so each of these pairs is set
            // from one key under the same condition.
            if (MapUtil.hasNonBlankValue(map, "SNUM")) {
                holders.sContNum.setText(NumberUtil.formatAmount((String) map.get("SNUM"), 2));
            }
            if (MapUtil.hasNonBlankValue(map, "BNUM")) {
                holders.bFlatNum.setText(NumberUtil.formatAmount((String) map.get("BNUM"), 2));
            }
            if (MapUtil.hasNonBlankValue(map, "SAVG")) {
                holders.sAvgPrice.setText(NumberUtil.parseDouble((String) map.get("SAVG")) + "");
            }
            if (MapUtil.hasNonBlankValue(map, "BAVG")) {
                holders.zBAvgPrice.setText(NumberUtil.parseDouble((String) map.get("BAVG")) + "");
            }
        }
        return viewZSAvgPrice;
    }

    /**
     * Caches the ten TextViews of one item view. They are filled once at inflation and only read
     * afterwards.
     */
    private static final class DealSummaryHolder {
        TextView wareId;
        TextView contNum;
        TextView bContNum;
        TextView sFlatNum;
        TextView bAvgPrice;
        TextView zSAvgPrice;
        TextView sContNum;
        TextView bFlatNum;
        TextView sAvgPrice;
        TextView zBAvgPrice;
    }
}
