/*
 * Orders market rows by the numeric value of one column. It finds the column's data key in the
 * list's field definitions and parses both rows' values with NumberUtil before comparing them.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;

import java.util.Comparator;

/**
 * 行情列排序：按第 columnIndex 列的数值比较（字段键在字段定义的 columnIndex*3 处），非数字按0计
 */
final class MarketComparator implements Comparator<EntyMarket> {
    final MarketListBase marketListBase;
    final int columnIndex;
    final boolean ascending;

    MarketComparator(MarketListBase marketListBase, int columnIndex, boolean ascending) {
        this.marketListBase = marketListBase;
        this.columnIndex = columnIndex;
        this.ascending = ascending;
    }

    @Override
    public final int compare(EntyMarket market1, EntyMarket market2) {
        // The key is looked up on every comparison, so a change to the field definitions is used
        // by the next sort.
        String key = marketListBase.getFieldDefs().get(columnIndex * 3);
        int result = Double.compare(NumberUtil.parseDoubleValue(market1.getData().get(key)),
                NumberUtil.parseDoubleValue(market2.getData().get(key)));
        // Descending order negates the result. For example, 1.5 against 2.0 gives a negative
        // result, which becomes positive, so the 2.0 row comes first.
        return ascending ? result : -result;
    }
}
