package com.quarilia.mit_atrade.commons.util.sort;

import java.util.Comparator;
import java.util.Map;

/**
 * 默认顺序：任意两项都相等，稳定排序后保持原有顺序
 */
final class DefaultOrderComparator implements Comparator<Map<String, String>> {

	@Override
	public final int compare(Map<String, String> map1, Map<String, String> map2) {
		return 0;
	}

}
