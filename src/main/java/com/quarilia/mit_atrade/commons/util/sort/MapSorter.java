/*
 * Sorts a list of string maps in place by handing Collections.sort a ChainComparator built from a
 * list of comparators; sortByPrice and sortBySortNo differ only in the comparators they put into
 * that list.
 */
package com.quarilia.mit_atrade.commons.util.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class MapSorter {
	@SuppressWarnings("unchecked")
	public static void sortByPrice(List<Map<String, String>> resultList) {

		List<Comparator<Map<String, String>>> comparators =
				new ArrayList<Comparator<Map<String, String>>>();

		Comparator<Map<String, String>> desc = new PriceDescComparator();

		Comparator<Map<String, String>> ascc = new PriceAscComparator();

		comparators.add(new DefaultOrderComparator());

		sortWith(resultList, comparators);

	}

	@SuppressWarnings("unchecked")
	private static void sortWith(List<Map<String, String>> resultList,
			List<Comparator<Map<String, String>>> comparators) {

		// Collections.sort is stable, so maps comparing equal keep their order; an unmodifiable
		// list throws UnsupportedOperationException.
		Collections.sort(resultList, new ChainComparator(comparators)); // 排序

	}

	@SuppressWarnings("unchecked")
	public static void sortBySortNo(List<Map<String, String>> resultList) {

		List<Comparator<Map<String, String>>> comparators = new ArrayList<Comparator<Map<String, String>>>();

		Comparator<Map<String, String>> asc = new SortNoAscComparator();

		comparators.add(asc);

		sortWith(resultList, comparators);

	}

}
