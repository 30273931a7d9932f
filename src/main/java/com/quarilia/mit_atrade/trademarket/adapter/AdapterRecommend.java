/*
 * Shows up to six recommended goods as grid cells, each built from a map of string fields. getView
 * reuses a holder kept in the view's tag. It colours the name, price and change text by comparing
 * NEWPRICE with SETPRICE, and formats the price according to the app-wide otcMode. It writes the
 * change amount and rate as one "amount/rate" string. Positions are laid out as a grid three
 * columns wide: the first row hides its top divider and the first column hides its left divider.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 推荐商品列表数据的适配器
 *
 * @param <T> 对象范型
 * @ClassName: AdapterRecommend
 */
public final class AdapterRecommend<T> extends ListBaseAdapter<T> {
    /**
     * The context must be an Activity, because getView casts it to get the layout inflater.
     */
    public AdapterRecommend(Activity context, ArrayList<T> items) {
        super(context, items);
    }

    @Override
    public int getCount() {
        // Caps the grid at six cells. For example, ten items show six cells and four items show
        // four; a null list shows none.
        if (items != null) {
            return items.size() <= 6 ? items.size() : 6;
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        ViewHolder holder;
        if (convertView == null) {
            // The cell is inflated with no parent, so layout params on the root of the layout are
            // not applied.
            view = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.home_grid_item, null);


            holder = new ViewHolder(view);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The listener is set outside the recycling branch, so a reused cell carries its current
        // position rather than the one it was created for.
        view.setOnClickListener(new RecommendItemClickListener(this, position));

        Map<String, String> map = (Map<String, String>) getItem(position);
        if (map != null) {
            // One colour, from comparing the latest price with SETPRICE, is applied to the name,
            // price and change text.
            int color = CommonUtils.compareColor(map.get("NEWPRICE"), map.get("SETPRICE"));

            // 设置名称
            if (MapUtil.hasNonBlankValue(map, "WARENAME")) {
                holder.tvName.setText(map.get("WARENAME"));
            } else {
                holder.tvName.setText("--");
            }

            holder.tvName.setTextColor(color);
            holder.tvPrice.setTextColor(color);

            // 设置最新价格
            if (ATradeApp.otcMode == 4) {
                holder.tvPrice.setText(NumberUtil.formatStrippedAmount(map.get("NEWPRICE"), 1, true));
            } else {
                holder.tvPrice.setText(NumberUtil.formatTrimmedAmount(map.get("NEWPRICE"), 1));
            }

            // 设置涨跌量
            String raiseLose;
            // A missing key is logged and shown as "--". A present key is passed to the formatter
            // even when its value is blank.
            if (map.containsKey("RAISELOSE")) {
                raiseLose = NumberUtil.formatAmount(map.get("RAISELOSE"), 1);
            } else {
                raiseLose = "--";
                AppLog.logInfo("AdapterRecommend", "获取涨跌量时出错啦，不存在RAISELOSE键值");
            }

            // 设置涨跌幅
            String raiseLoseRate;
            holder.tvPriceChange.setTextColor(color);
            if (map.containsKey("ZDF")) {
                // A "--" result from the formatter is kept without a percent sign. Otherwise "%"
                // is appended, so a formatted rate of 1.50 becomes "1.50%".
                if ("--".equals(NumberUtil.formatAmount(map.get("ZDF"), 1))) {
                    raiseLoseRate = "--";
                } else {
                    raiseLoseRate = NumberUtil.formatAmount(map.get("ZDF"), 1) + "%";
                }
            } else {
                raiseLoseRate = "--";
                AppLog.logInfo("AdapterRecommend", "获取涨跌幅时出错啦，不存在ZDF键值");
            }

            // 第一行的顶部虚线不显示
            if (position / 3 == 0) {
                holder.top.setVisibility(View.GONE);
            } else {
                holder.top.setVisibility(View.VISIBLE);
            }

            // 最左边一竖虚线隐藏
            if (position % 3 == 0) {
                holder.left.setVisibility(View.GONE);
            } else {
                holder.left.setVisibility(View.VISIBLE);
            }

            // For example, a formatted change of 0.5 and a rate of 1.2 show "0.5/1.2%". When both
            // keys are missing the text is "--/--".
            holder.tvPriceChange.setText(raiseLose + "/" + raiseLoseRate);
        }
        return view;
    }

    // 视图持有者
    public static final class ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_price)
        TextView tvPrice;

        @BindView(R.id.tv_price_change)
        TextView tvPriceChange;

        /**
         * left and top are divider lines whose visibility getView sets from the cell's position.
         */
        @BindView(R.id.left)
        View left;

        @BindView(R.id.top)
        View top;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
