/*
 * Renders one row per order record in an order-query list, where each record is a map of string
 * fields held in the base adapter's item list. getView reuses a recycled row when one is offered,
 * takes its child views from a holder stored on the row's tag, and binds the fields into them. The
 * buy/sell and open/close codes become a Chinese label and a colour. The price is rounded to two
 * places, or replaced by the market-price label when the rounded text is "0". The time field is
 * written twice through setTimeText, once in each of two colour styles.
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

public final class QueryRevokeAdapter extends
        ListBaseAdapter<Map<String, String>> {

    /**
     * Kept for its layout inflater and its resources; the same object is also passed to the base
     * adapter as its context.
     */
    private Activity activity;

    public QueryRevokeAdapter(Activity activity,
            ArrayList<Map<String, String>> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        QueryRevokeViewHolder queryRevokeViewHolder = null;
        // A null view means the list has no recycled row to offer, so one is inflated and its
        // child views are looked up once and stored on the tag; a recycled row must come from this
        // adapter, or the tag cast fails.
        if (view == null) {
            queryRevokeViewHolder = new QueryRevokeViewHolder();
            view = activity.getLayoutInflater().inflate(
                    R.layout.jq_trade_query_revoke_item, null);
            queryRevokeViewHolder.orderNoView = (TextView) view
                    .findViewById(R.id.trade_query_revoke_orderno_tv);
            queryRevokeViewHolder.timeView = (TextView) view
                    .findViewById(R.id.trade_query_revoke_time_tv);
            queryRevokeViewHolder.wareIdView = (TextView) view
                    .findViewById(R.id.trade_query_revoke_wareid_tv);
            queryRevokeViewHolder.buySellView = (TextView) view
                    .findViewById(R.id.trade_query_revoke_buyorsal_tv);
            queryRevokeViewHolder.trustPriceView = (TextView) view
                    .findViewById(R.id.trade_query_revoke_trustprice_tv);
            queryRevokeViewHolder.trustNumView = (TextView) view
                    .findViewById(R.id.trade_query_revoke_trustnum_tv);
            queryRevokeViewHolder.timeTwoView = (TextView) view
                    .findViewById(R.id.trade_query_revoke_time_two_tv);
            view.setTag(queryRevokeViewHolder);
        } else {
            queryRevokeViewHolder = (QueryRevokeViewHolder) view.getTag();
        }

        // items is the list the base adapter received in the constructor; position is expected to
        // lie inside it.
        Map<String, String> map = items.get(position);

        queryRevokeViewHolder.orderNoView.setText(map.get("ORDERNO"));// 订单号
        queryRevokeViewHolder.wareIdView.setText(map.get("WAREID"));// 商品代码

        // 买卖标识/开平标识
        if ("B".equals(map.get("BUYORSAL"))) {
            // Buy side: OPENFLAT codes A, B and E map to 买订, 买转 and 买转今, and any other code shows
            // plain 买.
            if (map.get("OPENFLAT").equals("A")) {
                queryRevokeViewHolder.buySellView.setText("买订");
            } else if (map.get("OPENFLAT").equals("B")) {
                queryRevokeViewHolder.buySellView.setText("买转");
            } else if (map.get("OPENFLAT").equals("E")) {
                queryRevokeViewHolder.buySellView.setText("买转今");
            } else {
                queryRevokeViewHolder.buySellView.setText("买");
            }
        } else {
            // Any BUYORSAL other than "B" lands here, including a missing one, because the literal
            // is on the left of equals; these rows get the sell labels with the same OPENFLAT
            // mapping.
            if (map.get("OPENFLAT").equals("A")) {
                queryRevokeViewHolder.buySellView.setText("卖订");
            } else if (map.get("OPENFLAT").equals("B")) {
                queryRevokeViewHolder.buySellView.setText("卖转");
            } else if (map.get("OPENFLAT").equals("E")) {
                queryRevokeViewHolder.buySellView.setText("卖转今");
            } else {
                queryRevokeViewHolder.buySellView.setText("卖");
            }
        }

        // 委托价格/委托数量
        queryRevokeViewHolder.trustPriceView.setText("0".equals(NumberUtil
                .setScaleRound(map.get("TRUSTPRICE"), 2)) ? "市价" : NumberUtil
                .setScaleRound(map.get("TRUSTPRICE"), 2));
        // The quantity is shown exactly as received, with no rounding.
        queryRevokeViewHolder.trustNumView.setText(map.get("TRUSTNUM"));

        // 时间
        setTimeText(queryRevokeViewHolder.timeView, map, CommonUtils.TYPE_GRAY);
        // Both time views read the same TIME value; only the colour style differs, gray above and
        // white here.
        setTimeText(queryRevokeViewHolder.timeTwoView, map,
                CommonUtils.TYPE_WHITE);

        // 买卖标识字体颜色
        TextView buySellView = queryRevokeViewHolder.buySellView;
        // Repeats the BUYORSAL test made for the label, so the colour agrees with it: red for "B"
        // and green for everything else.
        if ("B".equals(map.get("BUYORSAL"))) {
            buySellView.setTextColor(activity.getResources().getColor(
                    R.color.red));
        } else {
            buySellView.setTextColor(activity.getResources().getColor(
                    R.color.green));
        }

        return view;
    }

    /**
     * Caches the seven child views of one row so that findViewById runs only when the row is
     * inflated.
     */
    private final class QueryRevokeViewHolder {
        TextView orderNoView;
        TextView timeView;
        TextView wareIdView;
        TextView buySellView;
        TextView trustPriceView;
        TextView trustNumView;
        TextView timeTwoView;
    }

    /**
     * Static because it uses no adapter state; it pulls TIME from the record and leaves formatting
     * and colouring to CommonUtils with FORMAT_TIME.
     */
    private static void setTimeText(TextView textView, Map<String, String> map,
            int textColor) {
        String time = map.get("TIME");
        CommonUtils.setFormattedText(textView, textColor, time,
                CommonUtils.FORMAT_TIME);
    }
}
