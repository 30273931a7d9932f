/*
 * Shows today's fund transfers in reverse order, newest entry first when the list is kept oldest
 * first. Each row shows a serial id, a formatted trade time, a direction, an amount and a status
 * built from CHECKSTATE and WATERSTATE. Rows are recycled through a ViewHolder tag.
 */
package com.quarilia.mit_atrade.funds.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 当日资金明细ListView展示专用适配器类
 * 
 */
public final class FundsTodayDetailAdapter extends ListBaseAdapter<Map<String, String>> {
    /**
     * 父类activity
     */
    private Activity activity;

    /**
     * Instantiates a new funds today detail adapter.
     *
     * @param activity      the activity
     * @param listItems     the list items
     */
    public FundsTodayDetailAdapter(Activity activity,
            ArrayList<Map<String, String>> listItems) {
        super(activity, listItems);
        this.activity = activity;

    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = activity.getLayoutInflater().inflate(
                    R.layout.trade_funds_today_detail_item, null);
            viewHolder.idView = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_compwaterid);
            viewHolder.timeView = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_tradetime);
            viewHolder.typeView = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_tradetype);
            viewHolder.moneyView = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_changemoney);
            viewHolder.stateView = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_state);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows are bound only when the list has entries. Position 0 maps to the last item, so with
        // 5 items position 0 reads index 4 and position 4 reads index 0.
        if (items != null && items.size() > 0) {
            // 倒序显示
            Map<String,String> listItem = items.get(items.size() - 1 - position);
            // Each field is set when its key exists and cleared otherwise, so a recycled row keeps
            // none of the earlier row's text.
            if(listItem.containsKey("COMPWATERID")){
                
                viewHolder.idView.setText(listItem.get("COMPWATERID"));
            } else {
                viewHolder.idView.setText("");
            }
            
            if(listItem.containsKey("TRADETIME")){
                
                CommonUtils.setFormattedText(viewHolder.timeView,
                        CommonUtils.TYPE_GRAY,
                        listItem.get("TRADETIME"),
                        CommonUtils.FORMAT_TIME);
            } else {
                viewHolder.timeView.setText("");
            }
            
            if(listItem.containsKey("TRADETYPE")){
                
                // A TRADETYPE of "0" shows 转出. Any other present value shows 转入.
                viewHolder.typeView.setText(listItem.get("TRADETYPE").equals("0")?"转出":"转入");
            } else {
                viewHolder.typeView.setText("");
            }
            
            if(listItem.containsKey("CHANGEMONEY")){
                
                viewHolder.moneyView.setText(listItem.get("CHANGEMONEY"));
            } else {
                viewHolder.moneyView.setText("");
            }

            if(listItem.containsKey("CHECKSTATE")){
                
                // A null CHECKSTATE gives an empty status. CHECKSTATE "1" shows the WATERSTATE
                // text: "0" 成功, "1" 存疑, "2" 失败, "3" 已冲正, "4" 流水不存在, and empty for any other or
                // null value. CHECKSTATE "3" or "4" shows 已否决, and any other value shows 审核中. For
                // example, CHECKSTATE "1" with WATERSTATE "2" gives 失败, and CHECKSTATE "0" gives
                // 审核中.
                viewHolder.stateView.setText(
                        listItem.containsKey("CHECKSTATE") && listItem.get("CHECKSTATE") != null ? 
                                "1".equals(listItem.get("CHECKSTATE")) ? 
                                        listItem.containsKey("WATERSTATE")&& listItem.get("WATERSTATE") != null ?
                                                "0".equals(listItem.get("WATERSTATE") )? "成功" : 
                                                "1".equals(listItem.get("WATERSTATE"))? "存疑" :
                                                "2".equals(listItem.get("WATERSTATE"))? "失败" : 
                                                "3".equals(listItem.get("WATERSTATE"))? "已冲正" : 
                                                "4".equals(listItem.get("WATERSTATE"))?"流水不存在":"" :"" : 
                                        "3".equals(listItem.get("CHECKSTATE"))||
                                        "4".equals(listItem.get("CHECKSTATE")) ? "已否决" : "审核中" : "");
            } else {
                viewHolder.stateView.setText("");
            }
        }

        return convertView;
    }

    /**
     * ViewHolder
     */
    private final class ViewHolder {
        /**
         * idView 流水号
         */
        TextView idView;
        /**
         * timeView 交易时间
         */
        TextView timeView;
        /**
         * typeView 交易类型
         */
        TextView typeView;

        TextView moneyView;
        
        TextView stateView;
    }
}
