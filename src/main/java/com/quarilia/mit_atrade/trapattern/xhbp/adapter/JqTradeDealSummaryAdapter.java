/*
 * Shows one row per trade summary in a list: getView inflates a row layout once per position,
 * caches it together with a holder of its ten TextViews, and fills the holder from the item's
 * string map. Each buy or sell value feeds two views: BNUM fills bContNum and bFlatNum, SNUM fills
 * sFlatNum and sContNum, BAVG fills bAvgPrice and zBAvgPrice, and SAVG fills zSAvgPrice and
 * sAvgPrice. A field is written only when MapUtil.hasNonBlankValue accepts its key, so otherwise
 * the cached row keeps the text it showed before.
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
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 成交汇总列表适配器
 */
public final class JqTradeDealSummaryAdapter<T> extends ListBaseAdapter<T>
{
    /**
     * Inflated rows keyed by list position; getView looks rows up here instead of reusing
     * convertView, so each position keeps its own View.
     */
    private SparseArray<View> itemViewCache = new SparseArray<>();

    /**
     * getView later casts this context to Activity to get the inflater, so it must be an Activity.
     */
    public JqTradeDealSummaryAdapter(Context context, ArrayList<T> list)
    {
        super(context, list);
    }

    /**
     * On the first call for a position this inflates the layout, finds every TextView once into a
     * SummaryViewHolder stored as the view's tag, and caches the view. Later calls fetch the
     * cached view and read the holder back from its tag.
     */
    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        SummaryViewHolder viewHolder = null;

        if (itemViewCache.get(position) == null)
        {
            //新建缓存的View对象
            viewHolder = new SummaryViewHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.jq_trade_deal_summary_list_item, null);
            viewHolder.wareId = (TextView) view.findViewById(R.id.tv_ware_id);
            viewHolder.contNum = (TextView) view.findViewById(R.id.tv_cont_num);
            viewHolder.bContNum = (TextView) view.findViewById(R.id.tv_b_cont_num);
            viewHolder.sFlatNum = (TextView) view.findViewById(R.id.tv_s_flat_num);
            viewHolder.bAvgPrice = (TextView) view.findViewById(R.id.tv_b_avg_price);
            viewHolder.zSAvgPrice = (TextView) view.findViewById(R.id.tv_z_s_avg_price);
            viewHolder.sContNum = (TextView) view.findViewById(R.id.tv_s_cont_num);
            viewHolder.bFlatNum = (TextView) view.findViewById(R.id.tv_b_flat_num);
            viewHolder.sAvgPrice = (TextView) view.findViewById(R.id.tv_s_avg_price);
            viewHolder.zBAvgPrice = (TextView) view.findViewById(R.id.tv_z_b_avg_price);

            //视图标记
            view.setTag(viewHolder);

            //将新建的View对象添加到cache中
            itemViewCache.put(position, view);
        } else
        {
            //如果ListView Item有缓存则读取
            view = itemViewCache.get(position);
            viewHolder = (SummaryViewHolder) view.getTag();
        }

        // Unchecked cast: each item must be a Map with String values, or the String calls below
        // fail with ClassCastException.
        Map<String, String> map = (Map<String, String>) getItem(position);
        if (map != null)
        {
            if (MapUtil.hasNonBlankValue(map, "WID"))
            {
                // Ids longer than five characters switch to lesser_font_size, so a six-character
                // id shrinks but a five-character one keeps the layout size. getDimension returns
                // pixels while setTextSize(float) reads scaled pixels, hence DisplayUtil.pxToDp.
                // Because rows are cached per position, the smaller size then stays on that row.
                if (map.get("WID").length() > 5)
                {
                    viewHolder.wareId.setTextSize(DisplayUtil.
                            pxToDp(
                                    context.getResources().getDimension(R.dimen.lesser_font_size)));
                }
                viewHolder.wareId.setText(map.get("WID"));
            }
            if (MapUtil.hasNonBlankValue(map, "SUMNUM"))
                viewHolder.contNum.setText(NumberUtil.formatAmount(map.get("SUMNUM"), 2));
            if (MapUtil.hasNonBlankValue(map, "BNUM"))
                viewHolder.bContNum.setText(NumberUtil.formatAmount(map.get("BNUM"), 2));
            if (MapUtil.hasNonBlankValue(map, "SNUM"))
                viewHolder.sFlatNum.setText(NumberUtil.formatAmount(map.get("SNUM"), 2));
            if (MapUtil.hasNonBlankValue(map, "BAVG"))
                viewHolder.bAvgPrice.setText(NumberUtil.parseDouble(map.get("BAVG")) + "");
            if (MapUtil.hasNonBlankValue(map, "SAVG"))
                viewHolder.zSAvgPrice.setText(NumberUtil.parseDouble(map.get("SAVG")) + "");
            if (MapUtil.hasNonBlankValue(map, "SNUM"))
                viewHolder.sContNum.setText(NumberUtil.formatAmount(map.get("SNUM"), 2));
            if (MapUtil.hasNonBlankValue(map, "BNUM"))
                viewHolder.bFlatNum.setText(NumberUtil.formatAmount(map.get("BNUM"), 2));
            if (MapUtil.hasNonBlankValue(map, "SAVG"))
                viewHolder.sAvgPrice.setText(NumberUtil.parseDouble(map.get("SAVG")) + "");
            if (MapUtil.hasNonBlankValue(map, "BAVG"))
                viewHolder.zBAvgPrice.setText(NumberUtil.parseDouble(map.get("BAVG")) + "");
        }
        return view;
    }

    private static final class SummaryViewHolder
    {
        private TextView wareId;
        private TextView contNum;
        private TextView bContNum;
        private TextView sFlatNum;
        private TextView bAvgPrice;
        private TextView zSAvgPrice;
        private TextView sContNum;
        private TextView bFlatNum;
        private TextView sAvgPrice;
        private TextView zBAvgPrice;
    }
}
