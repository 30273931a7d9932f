/*
 * Builds the rows of a cancel-order list, where each record is a map of string fields and each row
 * has a checkbox for picking orders. Row views are kept in a SparseArray keyed by position instead
 * of being recycled through convertView. Each position is therefore inflated once and returned
 * unchanged on later calls until clearViewCache empties the cache. Each bind writes only the
 * fields that MapUtil reports as non-blank. It tags the checkbox with the order number and product
 * code and installs a RevokeCheckedListener, which reports ticks to the handler given at
 * construction.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 客户委托订单详细信息查询(撤单)适配器
 */
public final class RevokeListAdapter<T> extends ListBaseAdapter<T> {
    
    // 缓存Item
    private SparseArray<View> viewCache;

    /**
     * Package-private so that RevokeCheckedListener can obtain messages from it; those messages
     * are handled on the thread that owns this handler.
     */
    Handler handler;
    
    /**
     * The context has to be an Activity, because getView casts it to reach the layout inflater.
     */
    public RevokeListAdapter(Context context, ArrayList<T> items, Handler handler) {
        super(context, items);
        
        this.viewCache = new SparseArray<View>();
        this.handler = handler;
    }
    
    // 删除缓存
    public final void clearViewCache() {
        // Call this when the item list changes; otherwise each position keeps returning the view,
        // checkbox state and background built for its old record.
        viewCache.clear();
    }

    // 撤单ViewHolder
    private static final class RevokeViewHolder {
        TextView orderNoView;
        TextView timeView;
        TextView wareIdView;
        TextView buySellView;
        TextView trustPriceView;
        TextView trustNumView;
        TextView ykBailView;
        CheckBox selectedCheckBox;
    }
    
    /**
     * The suppressions cover ignoring convertView and inflating without a parent view.
     */
    @SuppressLint({ "ViewHolder", "InflateParams" })
    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        // convertView is never used; the returned view always comes from viewCache.
        View view = null;

        // 初始化撤单ViewHolder
        RevokeViewHolder revokeViewHolder = null;

        // The first request for a position inflates a new row. For example, after positions 0 to 4
        // are shown, scrolling back to 2 returns the very view object built for 2.
        if (viewCache.get(position) == null) {
            revokeViewHolder = new RevokeViewHolder();
            view = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.jq_trade_revoke_list_item, null);
            revokeViewHolder.orderNoView = (TextView) view
                    .findViewById(R.id.tv_order_no);
            revokeViewHolder.timeView = (TextView) view
                    .findViewById(R.id.tv_time);
            revokeViewHolder.wareIdView = (TextView) view
                    .findViewById(R.id.tv_ware_id);
            revokeViewHolder.buySellView = (TextView) view
                    .findViewById(R.id.tv_buy_or_sal);
            revokeViewHolder.trustPriceView = (TextView) view
                    .findViewById(R.id.tv_trust_price);
            revokeViewHolder.trustNumView = (TextView) view
                    .findViewById(R.id.tv_trust_num);
            revokeViewHolder.ykBailView = (TextView) view
                    .findViewById(R.id.tv_yk_bail);
            revokeViewHolder.selectedCheckBox = (CheckBox) view
                    .findViewById(R.id.cb_selected);
            view.setTag(revokeViewHolder);
            
            // The cache grows by one view for each distinct position requested and keeps them all
            // until clearViewCache runs.
            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
            revokeViewHolder = (RevokeViewHolder) view.getTag();
        }

        // 设置信息
        @SuppressWarnings("unchecked")
        Map<String, String> item = (Map<String, String>) getItem(position);
        // The item is cast to a map; a null item leaves the row unbound, but the row is still
        // returned.
        if (item != null) {
            // Each field is written only when its value is non-blank, so a blank value leaves the
            // text that the layout or an earlier bind put there.
            if (MapUtil.hasNonBlankValue(item, "ORDNO")) {
                // 订单号
                revokeViewHolder.orderNoView.setText(item.get("ORDNO"));
            }

            if (MapUtil.hasNonBlankValue(item, "TIME")) {
                // 交易时间
                CommonUtils.setFormattedText(revokeViewHolder.timeView,
                        CommonUtils.TYPE_GRAY, item.get("TIME").toString(),
                        CommonUtils.FORMAT_TIME);
            }

            if (MapUtil.hasNonBlankValue(item, "WARE_ID")) {
                // 商品代码
                revokeViewHolder.wareIdView.setText(item.get("WARE_ID"));
            }

            // The colour depends only on BS: red for "B" and green for any other non-blank code.
            if (MapUtil.hasNonBlankValue(item, "BS")) {
                // 买卖标识
                if ("B".equals(item.get("BS"))) {
                    revokeViewHolder.buySellView.setTextColor(context
                            .getResources().getColor(R.color.red));
                } else {
                    revokeViewHolder.buySellView.setTextColor(context
                            .getResources().getColor(R.color.green));
                }

                if (MapUtil.hasNonBlankValue(item, "OPENFLAT")) {// 开平仓标志
                    // A label is set only when BS is "B" or "S" and OPENFLAT is non-blank. On the
                    // buy side, codes A, B, C and E map to 买订, 买转, 买定转 and 买转今, and any other code
                    // shows 买.
                    if ("B".equals(item.get("BS"))) {
                        // 开平仓标志(买) -> 买订/买转/买定转/买转今
                        if ("A".equals(item.get("OPENFLAT"))) {
                            revokeViewHolder.buySellView.setText("买订");
                        } else if ("B".equals(item.get("OPENFLAT"))) {
                            revokeViewHolder.buySellView.setText("买转");
                        } else if ("C".equals(item.get("OPENFLAT"))) {
                            revokeViewHolder.buySellView.setText("买定转");
                        } else if ("E".equals(item.get("OPENFLAT"))) {
                            revokeViewHolder.buySellView.setText("买转今");
                        } else {
                            revokeViewHolder.buySellView.setText("买");
                        }
                    } else if ("S".equals(item.get("BS"))) {
                        // 开平仓标志(卖) -> 卖订/卖转/卖定转/卖转今
                        if ("A".equals(item.get("OPENFLAT"))) {
                            // The sell side mirrors the buy mapping.
                            revokeViewHolder.buySellView.setText("卖订");
                        } else if ("B".equals(item.get("OPENFLAT"))) {
                            revokeViewHolder.buySellView.setText("卖转");
                        } else if ("C".equals(item.get("OPENFLAT"))) {
                            revokeViewHolder.buySellView.setText("卖定转");
                        } else if ("E".equals(item.get("OPENFLAT"))) {
                            revokeViewHolder.buySellView.setText("卖转今");
                        } else {
                            revokeViewHolder.buySellView.setText("卖");
                        }
                    }
                }
            }

            // Price and quantity both go through setScaleRound with two places, while the margin
            // below goes through formatAmount.
            if (MapUtil.hasNonBlankValue(item, "PRICE")) {
                // 委托价格
                revokeViewHolder.trustPriceView.setText(NumberUtil
                        .setScaleRound(item.get("PRICE"), 2));
            }

            if (MapUtil.hasNonBlankValue(item, "CONTNUM")) {
                // 委托数量
                revokeViewHolder.trustNumView.setText(NumberUtil.setScaleRound(
                        item.get("CONTNUM"), 2));
            }

            if (MapUtil.hasNonBlankValue(item, "BAIL")) {
                // 保证金
                revokeViewHolder.ykBailView.setText(NumberUtil.formatAmount(
                        item.get("BAIL"), 2));
            }

            // The tag joins order number and product code with a comma, for example "123,AG";
            // string concatenation turns a missing value into the text "null". A new listener
            // replaces the old one on every bind, but the checked state is not reset, so a cached
            // row keeps its tick.
            revokeViewHolder.selectedCheckBox.setTag(item.get("ORDNO") + ","
                    + item.get("WARE_ID"));

            // 复选框选择事件
            revokeViewHolder.selectedCheckBox
                    .setOnCheckedChangeListener(new RevokeCheckedListener(this));
        }
        
        // On a repeat visit this is the same instance handed out before for this position.
        return view;
    }
}
