/*
 * Renders each order record, a map of string keys, as a list row with a name, price, quantity, fee
 * and order number. Each row also has a foldable section showing the closing difference and
 * closing price. getView reuses rows through the view holder stored as the view's tag and resets
 * every text before filling it, because a recycled row still shows its previous record. BS picks
 * the price label and OPENFLAT picks the icon; only closing rows (OPENFLAT not "A") fill and
 * colour the two closing values. toggleExpanded flips the foldable section and its arrow, and each
 * row's more button gets a ContractDetailToggleListener built with this adapter and the holder.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * T is generic only for the base class; getView casts every item to Map<String, String>, so other
 * item types fail at runtime.
 */
public final class AdapterContractDetailList<T> extends ListBaseAdapter<T> {

    public AdapterContractDetailList(Context context, ArrayList<T> list) {
        super(context, list);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, String> info = (Map<String, String>) getItem(position);
        ViewHolder viewHolder;
        // Only a freshly inflated row gets a holder and click listener; recycled rows keep the
        // listener tied to their original holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contract_detail_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            //设置点击监听器
            viewHolder.tvViewMore.setOnClickListener(new ContractDetailToggleListener(this, viewHolder));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Defaults for every field are applied before the record's values, so a blank WARE_NAME
        // leaves the fixed default name shown.
        viewHolder.tvName.setText("袋鼠红茶");
        viewHolder.tvOrderTime.setText("");
        viewHolder.tvOrderPrice.setText("");
        viewHolder.tvOrderCount.setText("");
        viewHolder.tvServiceFee.setText("");
        viewHolder.tvOrderNo.setText("");
        viewHolder.tvNewBalance.setTextColor(CommonUtils.COLOR_BLACK);
        viewHolder.tvNewBalance.setText("--");
        viewHolder.tvReturnPrice.setTextColor(CommonUtils.COLOR_BLACK);
        viewHolder.tvReturnPrice.setText("--");
        // Each value replaces its default only when the key holds non-blank text, so a missing key
        // keeps the empty string.
        if (MapUtil.hasNonBlankValue(info, "WARE_NAME"))
            viewHolder.tvName.setText(info.get("WARE_NAME"));
        if (MapUtil.hasNonBlankValue(info, "TIME"))
            viewHolder.tvOrderTime.setText(info.get("TIME"));
        if (MapUtil.hasNonBlankValue(info, "PRICE"))
            viewHolder.tvOrderPrice.setText(NumberUtil.formatTrimmedAmount(info.get("PRICE"), 1));
        if (MapUtil.hasNonBlankValue(info, "NUM"))
            viewHolder.tvOrderCount.setText(NumberUtil.formatTrimmedAmount(info.get("NUM"), 1));
        if (MapUtil.hasNonBlankValue(info, "TRADE_COMM"))
            viewHolder.tvServiceFee.setText(NumberUtil.formatTrimmedAmount(info.get("TRADE_COMM"), 1));
        // Both of these labels are fixed; only the price label depends on BS.
        viewHolder.tvReturnPriceName.setText("合同终止价: ");
        viewHolder.tvOrderNoName.setText("编号");
        if (MapUtil.hasNonBlankValue(info, "ORDNO"))
            viewHolder.tvOrderNo.setText(info.get("ORDNO"));
        // Anything other than "B", including a missing BS, takes the sell branch.
        if ("B".equals(info.get("BS"))) {
            // OPENFLAT "A" rows get the buy icon and keep both closing values as a black "--".
            if ("A".equals(info.get("OPENFLAT"))) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_buy);
                // setCompoundDrawables draws using the drawable's own bounds, so without setBounds
                // the icon would have zero size and not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tvName.setCompoundDrawables(drawable, null, null, null);
                viewHolder.tvNewBalance.setTextColor(CommonUtils.COLOR_BLACK);
                viewHolder.tvNewBalance.setText("--");
                viewHolder.tvReturnPrice.setTextColor(CommonUtils.COLOR_BLACK);
                viewHolder.tvReturnPrice.setText("--");
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_order);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tvName.setCompoundDrawables(drawable, null, null, null);
                // The closing difference is coloured by CommonUtils.compareColor against "0". When
                // FLAT_DIFF is blank, the black "--" default stays.
                if (MapUtil.hasNonBlankValue(info, "FLAT_DIFF")) {
                    String newBalance = NumberUtil.formatTrimmedAmount(info.get("FLAT_DIFF"), 1);
                    viewHolder.tvNewBalance.setText(newBalance);
                    int bColor = CommonUtils.compareColor(newBalance, "0");
                    viewHolder.tvNewBalance.setTextColor(bColor);
                }
                if (MapUtil.hasNonBlankValue(info, "FLATPRICE")) {
                    String newFlatPrice = NumberUtil.formatTrimmedAmount(info.get("FLATPRICE"), 1);
                    viewHolder.tvReturnPrice.setText(newFlatPrice);
                    // The closing price is coloured by comparing it with the order price after
                    // both go through the same formatting.
                    int rColor = CommonUtils.compareColor(newFlatPrice, NumberUtil.formatTrimmedAmount(info.get("PRICE"), 1));
                    viewHolder.tvReturnPrice.setTextColor(rColor);
                }
            }
            viewHolder.tvOrderPriceName.setText("订货价: ");
        } else {
            // Sell rows mirror the buy branch with the sale and return icons, and the
            // closing-value logic is identical.
            if ("A".equals(info.get("OPENFLAT"))) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_sale);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tvName.setCompoundDrawables(drawable, null, null, null);
                viewHolder.tvNewBalance.setTextColor(CommonUtils.COLOR_BLACK);
                viewHolder.tvNewBalance.setText("--");
                viewHolder.tvReturnPrice.setTextColor(CommonUtils.COLOR_BLACK);
                viewHolder.tvReturnPrice.setText("--");
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_return);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tvName.setCompoundDrawables(drawable, null, null, null);
                if (MapUtil.hasNonBlankValue(info, "FLAT_DIFF")) {
                    String newBalance = NumberUtil.formatTrimmedAmount(info.get("FLAT_DIFF"), 1);
                    viewHolder.tvNewBalance.setText(newBalance);
                    int bColor = CommonUtils.compareColor(newBalance, "0");
                    viewHolder.tvNewBalance.setTextColor(bColor);
                }
                if (MapUtil.hasNonBlankValue(info, "FLATPRICE")) {
                    String newFlatPrice = NumberUtil.formatTrimmedAmount(info.get("FLATPRICE"), 1);
                    viewHolder.tvReturnPrice.setText(newFlatPrice);
                    int rColor = CommonUtils.compareColor(newFlatPrice, NumberUtil.formatTrimmedAmount(info.get("PRICE"), 1));
                    viewHolder.tvReturnPrice.setTextColor(rColor);
                }
            }
            viewHolder.tvOrderPriceName.setText("销售价: ");
        }
        return convertView;
    }

    static final class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_view_more)
        TextView tvViewMore;
        @BindView(R.id.tv_order_no_name)
        TextView tvOrderNoName;
        @BindView(R.id.tv_order_no)
        TextView tvOrderNo;
        @BindView(R.id.tv_order_count)
        TextView tvOrderCount;
        @BindView(R.id.tv_order_time)
        TextView tvOrderTime;
        @BindView(R.id.tv_order_price_name)
        TextView tvOrderPriceName;
        @BindView(R.id.tv_order_price)
        TextView tvOrderPrice;
        @BindView(R.id.tv_return_price_name)
        TextView tvReturnPriceName;
        @BindView(R.id.tv_return_price)
        TextView tvReturnPrice;
        @BindView(R.id.tv_service_fee)
        TextView tvServiceFee;
        @BindView(R.id.tv_new_balance)
        TextView tvNewBalance;
        @BindView(R.id.expandable)
        LinearLayout expandable;

        public ViewHolder(View view) {
            // Fills every field from view, or fails if an id is missing. The returned Unbinder is
            // dropped, so the fields stay bound for the row's lifetime.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * view must be a row containing both the expandable section and the more button. The folded
     * state is read from the section's visibility and is not stored anywhere else.
     */
    public void toggleExpanded(View view) {
        //获取可扩展区域View
        LinearLayout expandable = (LinearLayout) view.findViewById(R.id.expandable);
        TextView tvViewMore = (TextView) view.findViewById(R.id.tv_view_more);
        // Only VISIBLE counts as open, so an INVISIBLE section is treated as folded and becomes
        // visible.
        if (expandable.getVisibility() == View.VISIBLE) {
            expandable.setVisibility(View.GONE);

            // A folded section shows the unfold arrow on the button's right edge; setBounds is
            // again needed for setCompoundDrawables.
            Drawable unfoldDrawable = context.getResources().getDrawable(R.drawable.icon_unfold);
            unfoldDrawable.setBounds(0, 0, unfoldDrawable.getMinimumWidth(), unfoldDrawable.getMinimumHeight());
            tvViewMore.setCompoundDrawables(null, null, unfoldDrawable, null);
        } else {
            expandable.setVisibility(View.VISIBLE);

            Drawable foldDrawable = context.getResources().getDrawable(R.drawable.icon_fold);
            foldDrawable.setBounds(0, 0, foldDrawable.getMinimumWidth(), foldDrawable.getMinimumHeight());
            tvViewMore.setCompoundDrawables(null, null, foldDrawable, null);
        }
    }
}
