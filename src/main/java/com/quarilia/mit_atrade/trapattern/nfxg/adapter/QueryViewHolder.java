package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.view.View;
import android.widget.TextView;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 查询结果行（xg_trade_query_result_item）的五列，及各查询适配器共用的文字转换。
 */
final class QueryViewHolder {
    final TextView one;
    final TextView two;
    final TextView three;
    final TextView four;
    final TextView five;

    QueryViewHolder(View row) {
        one = (TextView) row.findViewById(R.id.xg_query_item_tv_one);
        two = (TextView) row.findViewById(R.id.xg_query_item_tv_two);
        three = (TextView) row.findViewById(R.id.xg_query_item_tv_three);
        four = (TextView) row.findViewById(R.id.xg_query_item_tv_four);
        five = (TextView) row.findViewById(R.id.xg_query_item_tv_five);
    }

    /** "B" is 买 and "S" is 卖; any other code is shown as it is. */
    static String sideText(String code) {
        if ("B".equals(code)) {
            return "买";
        } else if ("S".equals(code)) {
            return "卖";
        }
        return valueOf(code);
    }

    /** Order states: "Y" 已成交, "N" 未成交, "C" 已撤销; any other code is shown as it is. */
    static String stateText(String code) {
        if ("Y".equals(code)) {
            return "已成交";
        } else if ("N".equals(code)) {
            return "未成交";
        } else if ("C".equals(code)) {
            return "已撤销";
        }
        return valueOf(code);
    }

    /** Two values on two lines, e.g. a price above its quantity. */
    static String join(String first, String second) {
        return valueOf(first) + "\n" + valueOf(second);
    }

    /** A missing value is shown as "--". */
    static String valueOf(String value) {
        return (value == null || value.trim().length() == 0) ? "--" : value;
    }
}
