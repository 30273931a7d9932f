/*
 * Shows one row per placed order in an order query list: getView inflates and caches a row per
 * position, keeps its seven TextViews in a holder set as the view's tag, and fills them from the
 * item's string map. Coded fields become labels: BS becomes a coloured side, a PRICE of zero
 * becomes 市价, and STATUS codes A to D become order states. Each field is written only when
 * MapUtil.hasNonBlankValue accepts its key.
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
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 委托查询列表适配器
 */
public final class SaleTradeOrderQueryAdapter<T> extends ListBaseAdapter<T>
{
    //ListView Item的View对象Cache
    private SparseArray<View> itemViewCache = new SparseArray<>();

    /**
     * The context is later cast to Activity for inflation and used to read colour resources.
     */
    public SaleTradeOrderQueryAdapter(Context context, ArrayList<T> list)
    {
        super(context, list);
    }

    /**
     * A new row is inflated only on a position's first call. Afterwards the cached view and the
     * holder in its tag are reused and convertView is ignored.
     */
    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        QueryViewHolder viewHolder = null;

        if (itemViewCache.get(position) == null) {
            //新建缓存的View对象
            viewHolder = new QueryViewHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.sale_trade_order_query_list_item, null);
            viewHolder.buyOrSell = (TextView) view.findViewById(R.id.tv_buy_or_sale);
            viewHolder.time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.wareName = (TextView) view.findViewById(R.id.tv_ware_name);
            viewHolder.price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.num = (TextView) view.findViewById(R.id.tv_num);
            viewHolder.contNum = (TextView) view.findViewById(R.id.tv_cont_num);
            viewHolder.status = (TextView) view.findViewById(R.id.tv_status);

            //视图标记
            view.setTag(viewHolder);

            //将新建的View对象添加到cache中
            itemViewCache.put(position, view);
        } else {
            //如果ListView Item有缓存则读取
            view = itemViewCache.get(position);
            viewHolder = (QueryViewHolder) view.getTag();
        }

        // Unchecked cast: items must be Maps with String values.
        Map<String, String> map = (Map<String, String>) getItem(position);
        if (map != null) {
            if (MapUtil.hasNonBlankValue(map, "BS")) {
                // Any non-blank BS other than B takes the sell branch, so an unknown code still
                // shows 卖 in green.
                if ("B".equals(map.get("BS"))) {
                    viewHolder.buyOrSell.setTextColor(context.getResources().getColor(R.color.red));
                    viewHolder.buyOrSell.setText("买");
                } else {
                    viewHolder.buyOrSell.setTextColor(context.getResources().getColor(R.color.green));
                    viewHolder.buyOrSell.setText("卖");
                }
            }
            if (MapUtil.hasNonBlankValue(map, "TIME"))
                viewHolder.time.setText(map.get("TIME"));
            if (MapUtil.hasNonBlankValue(map, "WID"))
                viewHolder.wareName.setText(map.get("WID"));
            if (MapUtil.hasNonBlankValue(map, "PRICE")) {
                // Any PRICE that NumberUtil.parseDoubleValue reads as 0 shows 市价 instead of a
                // number. Other values go through formatAmount.
                if (0 == NumberUtil.parseDoubleValue(map.get("PRICE"))) {
                    viewHolder.price.setText("市价");
                } else {
                    viewHolder.price.setText(NumberUtil.formatAmount(map.get("PRICE"), 2));
                }
            }
            if (MapUtil.hasNonBlankValue(map, "NUM"))
                viewHolder.num.setText(NumberUtil.formatAmount(map.get("NUM"), 2));
            if (MapUtil.hasNonBlankValue(map, "CONTNUM"))
                viewHolder.contNum.setText(NumberUtil.formatAmount(map.get("CONTNUM"), 2));
            if (MapUtil.hasNonBlankValue(map, "STATUS")) {
                // STATUS A, B, C and D map to 未成交, 部分成交, 成交 and 撤单. Any other code leaves the
                // cached label unchanged, so a row that showed 部分成交 keeps it.
                if ("A".equals(map.get("STATUS"))) {
                    viewHolder.status.setText("未成交");
                } else if ("B".equals(map.get("STATUS"))) {
                    viewHolder.status.setText("部分成交");
                } else if ("C".equals(map.get("STATUS"))) {
                    viewHolder.status.setText("成交");
                } else if ("D".equals(map.get("STATUS"))) {
                    viewHolder.status.setText("撤单");
                }
            }
        }
        return view;
    }

    private static final class QueryViewHolder {
        private TextView buyOrSell;
        private TextView time;
        private TextView wareName;
        private TextView price;
        private TextView num;
        private TextView contNum;
        private TextView status;
    }
}
