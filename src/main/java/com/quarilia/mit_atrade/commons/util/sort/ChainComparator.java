/*
 * Sorts quote rows by several keys in turn. The list order sets the priority, and a later
 * comparator is consulted only when all earlier ones tie.
 */
package com.quarilia.mit_atrade.commons.util.sort;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 多条件排序：依次使用各比较器，前一个相等时再比较下一个
 */
final class ChainComparator implements Comparator<Map<String, String>> {

	private final List<Comparator<Map<String, String>>> comparators;

	ChainComparator(List<Comparator<Map<String, String>>> comparators) {
		this.comparators = comparators;
	}

	@Override
	public final int compare(Map<String, String> map1, Map<String, String> map2) {
		for (Comparator<Map<String, String>> comparator : comparators) {
			int result = comparator.compare(map1, map2);
			if (result != 0) {
				return result;
			}
		}
		// An empty list, or ties on every key, gives 0, so a stable sort keeps such rows in their
		// original order.
		return 0;
	}

}
