/*
 * Orders maps by numeric "PRICE" descending, the mirror of PriceAscComparator, reading prices
 * through NumberUtil.parseDoubleValue.
 */
package com.quarilia.mit_atrade.commons.util.sort;

import java.util.Comparator;
import java.util.Map;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

final class PriceDescComparator implements Comparator {

	@Override
	@SuppressWarnings("unchecked")
	public final int compare(final Object obj1, final Object obj2) {

		Map<String, String> map1 = (Map<String, String>) obj1;
		Map<String, String> map2 = (Map<String, String>) obj2;

		double claim1 = NumberUtil.parseDoubleValue(map1.get("PRICE")), claim2 = NumberUtil
				.parseDoubleValue(map2.get("PRICE"));

		// The larger price sorts first; equal prices return 0, so a stable sort keeps their order.
		if (claim1 < claim2)
			return 1;
		else {
			return claim1 > claim2 ? -1 : 0;
		}

	}

}
