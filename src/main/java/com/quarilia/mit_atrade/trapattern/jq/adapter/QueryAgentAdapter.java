/*
 * Binds each row, a string map keyed ORDERNO, WAREID, BUYORSAL, OPENFLAT, TRUSTPRICE, TRUSTNUM,
 * STATE and TIME, onto a list row. It reuses the list's recycled convertView, with a holder stored
 * as the view's tag. Every field is written on every call, so a recycled row never keeps text from
 * its previous item. Code letters become Chinese labels, and the buy/sell column is colored by
 * side.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class QueryAgentAdapter extends ListBaseAdapter<Map<String, String>> {
    private Activity activity;

    public QueryAgentAdapter(final Activity activity, final ArrayList<Map<String, String>> items) {
        super(activity, items);
        this.activity = activity;
    }


    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        AgentViewHolder holder;
        if (convertView == null) {
            holder = new AgentViewHolder();
            convertView = this.activity.getLayoutInflater().inflate(
                    R.layout.jq_trade_query_agent_item, null);
            holder.orderNoView = (TextView) convertView.findViewById(R.id.trade_query_agent_orderno_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.trade_query_agent_time_tv);
            holder.wareIdView = (TextView) convertView.findViewById(R.id.trade_query_agent_wareid_tv);
            holder.buySellView = (TextView) convertView.findViewById(R.id.trade_query_agent_buyorsal_tv);
            holder.trustPriceView = (TextView) convertView.findViewById(R.id.trade_query_agent_trustprice_tv);
            holder.trustNumView = (TextView) convertView.findViewById(R.id.trade_query_agent_trustnum_tv);
            holder.stateView = (TextView) convertView.findViewById(R.id.trade_query_agent_state_tv);

            convertView.setTag(holder);
        } else {
            holder = (AgentViewHolder) convertView.getTag();
        }
        final Map<String, String> map = this.items.get(position);
        holder.orderNoView.setText(map.get("ORDERNO"));

        holder.wareIdView.setText(map.get("WAREID"));

        // Any BUYORSAL other than "B", including null, takes the sell branch. OPENFLAT must be
        // present: A, B and E pick their own labels, and anything else gives 买定转 or 卖定转. For
        // example, "S" with "E" shows 卖转今.
        holder.buySellView.setText("B".equals(map.get("BUYORSAL")) ? (map.get("OPENFLAT").equals("A") ? "买订"
                : (map.get("OPENFLAT").equals("B") ? "买转"
                : (map.get("OPENFLAT").equals("E") ? "买转今" : "买定转")))
                : (map.get("OPENFLAT").equals("A") ? "卖订"
                : (map.get("OPENFLAT").equals("B") ? "卖转"
                : (map.get("OPENFLAT").equals("E") ? "卖转今" : "卖定转"))));

        // A price that parses to exactly 0.0 shows 市价; otherwise the raw string is rounded with
        // scale 2.
        holder.trustPriceView.setText(NumberUtil.parseDoubleValue(map.get("TRUSTPRICE")) == 0.0 ? "市价" : NumberUtil.setScaleRound(map.get("TRUSTPRICE"), 2));
        holder.trustNumView.setText(map.get("TRUSTNUM"));

        // STATE must be present. D, C and B map to their labels, and every other value shows 未成交.
        holder.stateView.setText(map.get("STATE").equals("D") ? "已撤单" : (map.get("STATE").equals("C") ? "完全成交" : (map.get("STATE").equals("B") ? "部分成交" : "未成交")));
        //设置时间
        CommonUtils.setFormattedText(holder.timeView, CommonUtils.TYPE_GRAY, map.get("TIME"), CommonUtils.FORMAT_TIME);
        //设置买入卖出的颜色
        TextView buySale=holder.buySellView;
        // The color is set on every bind, so a recycled row's red or green never carries over. The
        // test matches the buy branch of the label above.
        if("B".equals(map.get("BUYORSAL"))){
            buySale.setTextColor(activity.getResources().getColor(R.color.red));
        }else{
            buySale.setTextColor(activity.getResources().getColor(R.color.green));
        }

        return convertView;
    }

    private final class AgentViewHolder {
        TextView orderNoView;
        TextView timeView;
        TextView wareIdView;
        TextView buySellView;
        TextView trustPriceView;
        TextView trustNumView;
        TextView stateView;
    }
}
