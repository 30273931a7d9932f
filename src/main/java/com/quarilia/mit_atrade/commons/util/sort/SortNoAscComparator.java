/*
 * Orders quote rows by their sort_no value, smallest first, by parsing it as a double through
 * NumberUtil.
 */
package com.quarilia.mit_atrade.commons.util.sort;

import java.util.Comparator;
import java.util.Map;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

/**
 * This is a raw Comparator, so it accepts any objects, but every element sorted with it must be a
 * Map<String, String> or the casts below throw ClassCastException.
 */
final class SortNoAscComparator implements Comparator {

	@Override
	@SuppressWarnings("unchecked")
	public final int compare(final Object obj1, final Object obj2) {

		Map<String, String> map1 = (Map<String, String>) obj1;
		Map<String, String> map2 = (Map<String, String>) obj2;

		double claim1 = NumberUtil.parseDoubleValue(map1.get("sort_no")), claim2 = NumberUtil
				.parseDoubleValue(map2.get("sort_no"));

		// Smaller sort_no sorts first. Missing, "null" and "--" values count as 0.
		return Double.compare(claim1, claim2);

	}

}
