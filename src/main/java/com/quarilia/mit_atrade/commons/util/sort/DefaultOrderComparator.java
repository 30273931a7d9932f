package com.quarilia.mit_atrade.commons.util.sort;

import java.util.Comparator;
import java.util.Map;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

/**
 * 默认顺序：按最新价（NEWPRICE，行情行所带的价格）从低到高；价格相同时保持原有顺序
 */
final class DefaultOrderComparator implements Comparator<Map<String, String>> {

	@Override
	public final int compare(Map<String, String> map1, Map<String, String> map2) {
		// Missing, "null" and "--" prices count as 0, as in the price comparators beside it.
		return Double.compare(NumberUtil.parseDoubleValue(map1.get("NEWPRICE")),
				NumberUtil.parseDoubleValue(map2.get("NEWPRICE")));
	}

}
