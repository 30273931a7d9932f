/*
 * Shows one row per executed deal in a deal detail list: getView inflates a row once per position
 * and caches it with a DealDetailViewHolder in its tag. It then rewrites all seven TextViews from
 * the item's string map. The side label combines the BS and OPENFLAT codes, TIME is formatted
 * through CommonUtils.setFormattedText, and numbers go through NumberUtil.
 */
package com.quarilia.mit_atrade.trapattern.xhbp.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 成交明细列表适配器
 */
public final class XhbpTradeDealDetailAdapter<T> extends ListBaseAdapter<T>
{
    //ListView Item的View对象Cache
    private SparseArray<View> itemViewCache = new SparseArray<>();

    /**
     * The context is cast to Activity when inflating, so it must be one.
     */
    public XhbpTradeDealDetailAdapter(Context context, ArrayList<T> list)
    {
        super(context, list);
    }

    /**
     * convertView and parent are not used; only the cache lookup decides whether to inflate.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        DealDetailViewHolder viewHolder = null;

        if (itemViewCache.get(position) == null)
        {
            //新建缓存的View对象
            viewHolder = new DealDetailViewHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.xhbp_trade_deal_detail_list_item, null);

            viewHolder.contNo = (TextView) view.findViewById(R.id.tv_cont_no);
            viewHolder.time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.wareId = (TextView) view.findViewById(R.id.tv_ware_id);
            viewHolder.buyOrSell = (TextView) view.findViewById(R.id.tv_buy_or_sal);
            viewHolder.price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.num = (TextView) view.findViewById(R.id.tv_num);
            viewHolder.commMoney = (TextView) view.findViewById(R.id.tv_comm_money);

            //视图标记
            view.setTag(viewHolder);

            //将新建的View对象添加到cache中
            itemViewCache.put(position, view);
        } else
        {
            //如果ListView Item有缓存则读取
            view = itemViewCache.get(position);
            viewHolder = (DealDetailViewHolder) view.getTag();
        }

        // Unchecked cast: items must be Maps with String values for the reads below.
        Map<String, String> map = (Map<String, String>) getItem(position);

        if (map != null)
        {
            // Each field is written only when its key holds a non-blank value. Otherwise the view
            // is left blank.
            viewHolder.contNo.setText("");
            viewHolder.time.setText("");
            viewHolder.wareId.setText("");
            viewHolder.buyOrSell.setText("");
            viewHolder.price.setText("");
            viewHolder.num.setText("");
            viewHolder.commMoney.setText("");

            // Blanking every view first matters because rows are cached per position. If the item
            // at a position changes, a field missing from the new map would otherwise keep its old
            // text.
            if (MapUtil.hasNonBlankValue(map, "CONTNO"))
                viewHolder.contNo.setText(map.get("CONTNO"));

            if (MapUtil.hasNonBlankValue(map, "TIME"))
                CommonUtils.setFormattedText(viewHolder.time, CommonUtils.TYPE_GRAY, map.get("TIME"), CommonUtils.FORMAT_TIME);

            if (MapUtil.hasNonBlankValue(map, "WID"))
                viewHolder.wareId.setText(map.get("WID"));

            // The direction label needs both BS and OPENFLAT. If either is blank, the label is
            // left blank.
            if (MapUtil.hasNonBlankValue(map, "BS") && MapUtil.hasNonBlankValue(map, "OPENFLAT"))
            {
                // Buys are shown red and sells green. OPENFLAT A, B and E append 订, 转 and 转今 to
                // the side, and any other code shows the bare side. For example, BS "S" with
                // OPENFLAT "E" gives 卖转今. A BS other than B or S leaves the label blank.
                if ("B".equals(map.get("BS")))
                {
                    // The OPENFLAT checks run A, B, E in order and the first match wins.
                    if (map.get("OPENFLAT").equals("A"))
                    {
                        CommonUtils.setFormattedText(viewHolder.buyOrSell, CommonUtils.TYPE_RED, "买订", CommonUtils.FORMAT_TEXT);
                    } else if (map.get("OPENFLAT").equals("B"))
                    {
                        CommonUtils.setFormattedText(viewHolder.buyOrSell, CommonUtils.TYPE_RED, "买转", CommonUtils.FORMAT_TEXT);
                    } else if (map.get("OPENFLAT").equals("E"))
                    {
                        CommonUtils.setFormattedText(viewHolder.buyOrSell, CommonUtils.TYPE_RED, "买转今", CommonUtils.FORMAT_TEXT);
                    } else
                    {
                        CommonUtils.setFormattedText(viewHolder.buyOrSell, CommonUtils.TYPE_RED, "买", CommonUtils.FORMAT_TEXT);
                    }
                } else if ("S".equals(map.get("BS")))
                {
                    if (map.get("OPENFLAT").equals("A"))
                    {
                        CommonUtils.setFormattedText(viewHolder.buyOrSell, CommonUtils.TYPE_GREEN, "卖订", CommonUtils.FORMAT_TEXT);
                    } else if (map.get("OPENFLAT").equals("B"))
                    {
                        CommonUtils.setFormattedText(viewHolder.buyOrSell, CommonUtils.TYPE_GREEN, "卖转", CommonUtils.FORMAT_TEXT);
                    } else if (map.get("OPENFLAT").equals("E"))
                    {
                        CommonUtils.setFormattedText(viewHolder.buyOrSell, CommonUtils.TYPE_GREEN, "卖转今", CommonUtils.FORMAT_TEXT);
                    } else
                    {
                        CommonUtils.setFormattedText(viewHolder.buyOrSell, CommonUtils.TYPE_GREEN, "卖", CommonUtils.FORMAT_TEXT);
                    }
                }
            }

            // PRICE is parsed and turned into text by concatenation, so it uses Java's default
            // number form rather than formatAmount's; for a double result, 8 shows as 8.0.
            if (MapUtil.hasNonBlankValue(map, "PRICE"))
                viewHolder.price.setText(NumberUtil.parseDouble(map.get("PRICE")) + "");

            // NUM and COMM both use NumberUtil.formatAmount with 2 as the second argument.
            if (MapUtil.hasNonBlankValue(map, "NUM"))
                viewHolder.num.setText(NumberUtil.formatAmount(map.get("NUM"), 2));

            if (MapUtil.hasNonBlankValue(map, "COMM"))
                viewHolder.commMoney.setText(NumberUtil.formatAmount(map.get("COMM"), 2));
        }

        return view;
    }

    /**
     * Holds the seven lookups done once per inflated row, so rebinding a cached row needs no
     * findViewById calls.
     */
    private final static class DealDetailViewHolder
    {
        private TextView contNo;
        private TextView time;
        private TextView wareId;
        private TextView buyOrSell;
        private TextView price;
        private TextView num;
        private TextView commMoney;
    }
}
