/*
 * Binds close-position records, each a map of string fields, into the rows of a transfer-query
 * list. getView reuses a recycled row when one is offered and gets its child views from a holder
 * on the tag. It writes the close number and product code directly and turns FLAGBS into a
 * direction label with a colour. The time, both prices, the quantity and the profit or loss go
 * through CommonUtils.setFormattedText, each with a colour style and a format type.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class QueryTransferAdapter extends
        ListBaseAdapter<Map<String, String>> {

    private Activity activity;

    public QueryTransferAdapter(Activity activity,
            ArrayList<Map<String, String>> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        QueryTransferViewHolder queryTransferViewHolder = null;
        // With no recycled row, a row is inflated without a parent and its eight child views are
        // looked up once and stored in a holder on the tag.
        if (view == null) {
            queryTransferViewHolder = new QueryTransferViewHolder();
            view = activity.getLayoutInflater().inflate(
                    R.layout.jq_trade_query_transfer_item, null);
            queryTransferViewHolder.flatNoView = (TextView) view
                    .findViewById(R.id.trade_query_transfer_flatno_tv);
            queryTransferViewHolder.startTimeView = (TextView) view
                    .findViewById(R.id.trade_query_transfer_stime_tv);
            queryTransferViewHolder.wareIdView = (TextView) view
                    .findViewById(R.id.trade_query_transfer_wareid_tv);
            queryTransferViewHolder.flagView = (TextView) view
                    .findViewById(R.id.trade_query_transfer_flagbs_tv);
            queryTransferViewHolder.bPriceView = (TextView) view
                    .findViewById(R.id.trade_query_transfer_bprice_tv);
            queryTransferViewHolder.sPriceView = (TextView) view
                    .findViewById(R.id.trade_query_transfer_sprice_tv);
            queryTransferViewHolder.flatNumView = (TextView) view
                    .findViewById(R.id.trade_query_transfer_flatnum_tv);
            queryTransferViewHolder.flatLoseView = (TextView) view
                    .findViewById(R.id.trade_query_transfer_flatlose_tv);
            view.setTag(queryTransferViewHolder);
        } else {
            queryTransferViewHolder = (QueryTransferViewHolder) view.getTag();
        }

        // Reads the record at this position from the list the base adapter received in the
        // constructor.
        Map<String, String> map = items.get(position);

        // 平仓编号、商品代码
        queryTransferViewHolder.flatNoView.setText(map.get("FLATNO"));
        queryTransferViewHolder.wareIdView.setText(map.get("WAREID"));

        // 标识：B为卖订->买转，否则为买订->卖转
        TextView flagView = queryTransferViewHolder.flagView;
        // A FLAGBS of exactly "B" shows 卖订->买转 in green; any other value shows 买订->卖转 in red.
        if (map.get("FLAGBS").equals("B")) {
            flagView.setText("卖订->买转");
            // flagView and queryTransferViewHolder.flagView refer to the same TextView, so the
            // text and the colour land on one view.
            queryTransferViewHolder.flagView.setTextColor(activity
                    .getResources().getColor(R.color.green));
        } else {
            flagView.setText("买订->卖转");
            queryTransferViewHolder.flagView.setTextColor(activity
                    .getResources().getColor(R.color.red));
        }

        // 平仓时间
        CommonUtils.setFormattedText(queryTransferViewHolder.startTimeView,
                CommonUtils.TYPE_GRAY, map.get("S_TIME"),
                CommonUtils.FORMAT_TIME);
        // 买入价、卖出价
        CommonUtils.setFormattedText(queryTransferViewHolder.bPriceView,
                CommonUtils.TYPE_WHITE, map.get("B_PRICE"),
                CommonUtils.FORMAT_PRICE);
        // The buy and sell prices share the white style and FORMAT_PRICE and differ only in their
        // source key.
        CommonUtils.setFormattedText(queryTransferViewHolder.sPriceView,
                CommonUtils.TYPE_WHITE, map.get("S_PRICE"),
                CommonUtils.FORMAT_PRICE);
        // 平仓数量、平仓盈亏
        CommonUtils.setFormattedText(queryTransferViewHolder.flatNumView,
                CommonUtils.TYPE_YELLOW, map.get("FLATNUM"),
                CommonUtils.FORMAT_PRICE);
        // Profit or loss uses the TYPE_CHANGE style, while the quantity above uses TYPE_YELLOW;
        // both are formatted with FORMAT_PRICE.
        CommonUtils.setFormattedText(queryTransferViewHolder.flatLoseView,
                CommonUtils.TYPE_CHANGE, map.get("FLATLOSE"),
                CommonUtils.FORMAT_PRICE);

        return view;
    }

    /**
     * Holds the eight child views of a transfer row so that recycled rows skip the lookups.
     */
    private final class QueryTransferViewHolder {
        TextView flatNoView;
        TextView startTimeView;
        TextView wareIdView;
        TextView flagView;
        TextView bPriceView;
        TextView sPriceView;
        TextView flatNumView;
        TextView flatLoseView;
    }
}
