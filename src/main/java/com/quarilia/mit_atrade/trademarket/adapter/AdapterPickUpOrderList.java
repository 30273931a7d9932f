/*
 * Fills each row of a pick-up order list from a map of string fields and lets the user fold a
 * details section open and shut. getView inflates the row layout once per new view, keeps a
 * ViewHolder in the view's tag, and gives the view-more text a click listener built from the
 * adapter and that holder. Later calls reuse the holder from the tag. Each text that getView
 * writes is reset before the map is read, so a recycled row does not keep values from its previous
 * item. toggleExpand switches the details section between visible and gone and swaps the arrow
 * icon on the view-more text to match.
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
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 提货单列表适配器
 * @param <T> 对象范型
 * @ClassName: AdapterPickUpOrderList
 */
public final class AdapterPickUpOrderList<T> extends ListBaseAdapter<T> {
    /**
     * Labels are indexed by the numeric STATUS value, so 0, 1 and 2 map to the three entries in
     * order.
     */
    private final String[] stateNames = new String[]{"已申请", "已审核", "已驳回"};

    public AdapterPickUpOrderList(Context context, ArrayList<T> items) {
        super(context, items);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain list positions, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Items must be maps from field name to string value. The type parameter is not checked,
        // so an item that is not a Map fails at this cast.
        Map<String, String> map = (Map<String, String>) getItem(position);

        ViewHolder holder;

        // Passing the parent with attachToRoot false keeps the layout's own layout params and
        // leaves attaching the row to the list.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.pick_up_list_item, parent, false);

            // The listener is created only when a row is first inflated, so it stays tied to this
            // holder while the row is reused for other positions.
            holder = new ViewHolder(convertView);
            // 给查看更多绑定点击事件
            holder.tvViewMore.setOnClickListener(new ExpandToggleClickListener(this, holder));

            // 设置视图获取到viewHolder
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was stored in its tag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        // A fixed fallback name stays on screen when WARE_NAME is missing or blank.
        holder.tvName.setText("袋鼠红茶");
        // 名称
        if (MapUtil.hasNonBlankValue(map, "WARE_NAME")) {
            holder.tvName.setText(map.get("WARE_NAME"));
        }

        // 设置申请号
        holder.tvOrderNo.setText("");
        if (MapUtil.hasNonBlankValue(map, "SET_NO")) {
            holder.tvOrderNo.setText(map.get("SET_NO"));
        }

        // 提货单数量
        holder.tvOrderCount.setText("");
        if (MapUtil.hasNonBlankValue(map, "SET_NUM")) {
            // Quantity uses the same formatter and second argument as the unit price and the
            // total.
            holder.tvOrderCount.setText(NumberUtil.formatTrimmedAmount(map.get("SET_NUM"), 1));
        }


        // 提货状态
        holder.tvOrderState.setText("");
        if (MapUtil.hasNonBlankValue(map, "STATUS")) {
            int state = Integer.valueOf(map.get("STATUS"));
            if (state > 2) {// 返回的状态值大于2时，按第一个状态显示
                state = 0;
            }
            // For example, STATUS "1" shows the second label. STATUS "5" is reset to 0 above and
            // shows the first label.
            holder.tvOrderState.setText(stateNames[state]);
        }

        // 设置申请时间
        holder.tvApplyTime.setText("");
        if (MapUtil.hasNonBlankValue(map, "TIME_SET")) {
            holder.tvApplyTime.setText(map.get("TIME_SET"));
        }


        // 设置单价
        holder.tvUnitPrice.setText("");
        if (MapUtil.hasNonBlankValue(map, "SET_PRICE")) {
            holder.tvUnitPrice.setText(NumberUtil.formatTrimmedAmount(map.get("SET_PRICE"), 1));
        }

        // 提货金额单价*数量
        holder.tvPickUpMoney.setText("");
        // The total appears only when both quantity and price are present and non-blank; otherwise
        // it stays empty.
        if (MapUtil.hasNonBlankValue(map, "SET_NUM") && MapUtil.hasNonBlankValue(map, "SET_PRICE")) {
            String unitPrice = NumberUtil.formatTrimmedAmount(map.get("SET_PRICE"), 1);
            String count = NumberUtil.formatTrimmedAmount(map.get("SET_NUM"), 1);

            // Both values are formatted first and then parsed back, so the product is computed
            // from the formatted figures rather than from the raw strings.
            double dUnitPrice = NumberUtil.parseDouble(unitPrice);
            double dCount = NumberUtil.parseDouble(count);

            double dPickMoney = dUnitPrice * dCount;

            // The double product is turned back into a string and formatted like the inputs. For
            // example, a price of 2 and a quantity of 3 give 6.0 before formatting.
            holder.tvPickUpMoney.setText(NumberUtil.formatTrimmedAmount(String.valueOf(dPickMoney), 1));
        }

        return convertView;
    }


    /**
     * 展开合并的点击时间处理
     *
     * @param view 响应点击事件的视图
     */
    public void toggleExpand(View view) {

        // The view passed in must contain both the expandable section and the view-more text.
        LinearLayout expandable = (LinearLayout) view.findViewById(R.id.expandable);
        TextView tvViewMore = (TextView) view.findViewById(R.id.tv_view_more);

        // Visibility is the only state kept. A visible section is hidden and gets the unfold icon;
        // a gone or invisible section is made visible and gets the fold icon.
        if (expandable.getVisibility() == View.VISIBLE) {
            expandable.setVisibility(View.GONE);
            Drawable rightIcon = context.getResources().getDrawable(R.drawable.icon_unfold);
            // setCompoundDrawables does not size the drawable, so bounds are set here to the
            // icon's minimum width and height.
            rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
            tvViewMore.setCompoundDrawables(null, null, rightIcon, null);
        } else {
            expandable.setVisibility(View.VISIBLE);
            Drawable rightIcon = context.getResources().getDrawable(R.drawable.icon_fold);
            rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
            tvViewMore.setCompoundDrawables(null, null, rightIcon, null);
        }
    }

    /**
     * 视图持有者
     */
    final static class ViewHolder {
        /**
         * Fields are package-private so the binding class in this package can assign them and
         * clear them.
         */
        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_view_more)
        TextView tvViewMore;

        @BindView(R.id.tv_order_no)
        TextView tvOrderNo;

        @BindView(R.id.tv_order_count)
        TextView tvOrderCount;

        @BindView(R.id.tv_order_state)
        TextView tvOrderState;

        @BindView(R.id.tv_apply_time)
        TextView tvApplyTime;

        @BindView(R.id.tv_unit_price)
        TextView tvUnitPrice;

        @BindView(R.id.tv_pick_up_money)
        TextView tvPickUpMoney;

        @BindView(R.id.tv_person_addr)
        TextView tvPersonAddr;

        @BindView(R.id.tv_person_name)
        TextView tvPersonName;

        @BindView(R.id.tv_mobile)
        TextView tvMobile;

        // 展开布局
        @BindView(R.id.expandable)
        LinearLayout expandable;


        /**
         * Binding runs once per inflated row, and it fails here if the layout lacks any annotated
         * id.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
