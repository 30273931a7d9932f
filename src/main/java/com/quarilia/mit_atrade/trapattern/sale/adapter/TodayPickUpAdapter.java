/*
 * Lists the day's pick-up requests, one row per map in the list given to the constructor. getCount
 * follows the list size. getView reuses convertView, with a holder kept in the view tag. Every
 * field is written on each call, falling back to empty text, because a recycled row still shows
 * the previous request. The code fields PICKTYPE and STATUS become Chinese labels, and the other
 * fields are shown through toString.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.List;
import java.util.Map;

/****************************************************
 * 今日提货申请适配器，用于列表显示当日的提货申请数据
 ****************************************************/
public final class TodayPickUpAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference, not copied, so changes to it appear once the adapter is
     * notified.
     */
    private List<Map<String, Object>> items;

    public TodayPickUpAdapter(Context context, List<Map<String, Object>> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for every position; getView reads items directly instead of calling this
     * method.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * The position doubles as the row ID, so an ID follows the slot, not the request, when the
     * list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // With no convertView a row is inflated and bound once. Otherwise the holder stored in its
        // tag is reused, so the ButterKnife lookups run only for new rows.
        if (convertView == null) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.sale_today_pick_up_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        Map<String, Object> map = items.get(position);
        // 提货日期
        if (map.containsKey("FDATE")) {
            // containsKey checks only the key; a value that is present is shown through toString,
            // so numbers appear in their default text form.
            holder.tv_pick_up_date.setText(map.get("FDATE").toString());
        } else {
            holder.tv_pick_up_date.setText("");
        }
        // 提货单号
        if (map.containsKey("WATERID")) {
            holder.tv_pick_up_order.setText(map.get("WATERID").toString());
        } else {
            holder.tv_pick_up_order.setText("");
        }
        // 商品编号
        if (map.containsKey("WAREID")) {
            holder.tv_wareid.setText(map.get("WAREID").toString());
        } else {
            holder.tv_wareid.setText("");
        }
        // 商品名称
        if (map.containsKey("WARENAME")) {
            holder.tv_ware_name.setText(map.get("WARENAME").toString());
        } else {
            holder.tv_ware_name.setText("");
        }
        // 提货类型
        if ("0".equals(map.get("PICKTYPE"))) {
            holder.tv_pick_up_type.setText("自提");
        } else if ("1".equals(map.get("PICKTYPE"))) {
            holder.tv_pick_up_type.setText("代运");
        } else if ("2".equals(map.get("PICKTYPE"))) {
            holder.tv_pick_up_type.setText("积分提货");
        } else {
            holder.tv_pick_up_type.setText("");
        }
        // 提货数量
        if (map.containsKey("NUM")) {
            holder.tv_pick_up_num.setText(map.get("NUM").toString());
        } else {
            holder.tv_pick_up_num.setText("");
        }
        // 合同金额
        if (map.containsKey("CONTMONEY")) {
            holder.tv_pick_up_val.setText(map.get("CONTMONEY").toString());
        } else {
            holder.tv_pick_up_val.setText("");
        }
        // 运费
        if (map.containsKey("TRANSFEE")) {
            holder.tv_pick_up_fee.setText(map.get("TRANSFEE").toString());
        } else {
            holder.tv_pick_up_fee.setText("");
        }
        // 申请日期
        if (map.containsKey("FDATE")) {
            holder.tv_apply_date.setText(map.get("FDATE").toString());
        } else {
            holder.tv_apply_date.setText("");
        }
        // 状态
        if ("N".equals(map.get("STATUS"))) {
            holder.tv_status.setText("未审核");
        } else if ("Y".equals(map.get("STATUS"))) {
            holder.tv_status.setText("已审核");
        } else if ("F".equals(map.get("STATUS"))) {
            holder.tv_status.setText("作废");
        } else if ("C".equals(map.get("STATUS"))) {
            holder.tv_status.setText("撤单");
        } else {
            holder.tv_status.setText("");
        }
        // 提货地址
        if (map.containsKey("DEPOTNAME")) {
            holder.tv_pick_up_adr.setText(map.get("DEPOTNAME").toString());
        } else {
            holder.tv_pick_up_adr.setText("");
        }

        return view;
    }

    /**
     * Its constructor fills all eleven TextView fields through ButterKnife.bind on the row view.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_pick_up_date)
        TextView tv_pick_up_date;
        @BindView(R.id.tv_pick_up_order)
        TextView tv_pick_up_order;
        @BindView(R.id.tv_wareid)
        TextView tv_wareid;
        @BindView(R.id.tv_ware_name)
        TextView tv_ware_name;
        @BindView(R.id.tv_pick_up_type)
        TextView tv_pick_up_type;
        @BindView(R.id.tv_pick_up_num)
        TextView tv_pick_up_num;
        @BindView(R.id.tv_pick_up_val)
        TextView tv_pick_up_val;
        @BindView(R.id.tv_pick_up_fee)
        TextView tv_pick_up_fee;
        @BindView(R.id.tv_apply_date)
        TextView tv_apply_date;
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.tv_pick_up_adr)
        TextView tv_pick_up_adr;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }

}
