/*
 * Null-tolerant checks for a present, non-empty value under a key, plus a put that skips empty
 * keys; JsonUtil.toMap stores its entries through putIfKeyNotEmpty.
 */
package com.quarilia.mit_atrade.commons.util.map;

import java.util.Map;

import com.quarilia.mit_atrade.commons.util.string.StringUtils;

public final class MapUtil {
	// 键对应的值是否非空
	public static Boolean hasStringValue(Map<String, ?> map, String key) {
		// True only for a non-empty map holding a non-null value whose toString is not ""; a
		// whitespace-only value counts as present.
		return !isEmpty(map) && map.containsKey(key) && map.get(key) != null && !"".equals(map.get(key).toString());
	}

	// 键对应的值是否非空
	public static Boolean hasObjectValue(Map<String, ?> map, String key) {
		return !isEmpty(map) && map.containsKey(key) && map.get(key) != null && !"".equals(map.get(key).toString());
	}
	
	// 键对应的值是否非空
	public static Boolean hasNonBlankValue(Map<String, ?> map, String key) {
		return !isEmpty(map) && map.containsKey(key) && map.get(key) != null && !"".equals(map.get(key).toString());
	}
	
	public static <K, V> boolean isEmpty(final Map<K, V> map) {
	    return map == null || map.size() == 0;
	}

	//如果键key不为空,则添加键值对key/value到map中
	public static boolean putIfKeyNotEmpty(Map<String, String> map,  String key, String value) {

		// Returns false and leaves map untouched for an empty key; map itself must be non-null.
		boolean rslt = true;

		if (StringUtils.isEmpty(key)) {
			rslt = false;
		} else {
			map.put(key, value);
		}
		return rslt;
	}
}
