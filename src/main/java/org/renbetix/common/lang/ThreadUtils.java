/*
 * Keeps a per-thread key/value store. A thread gets its own HashMap on its first put. Before that,
 * get returns null, contains returns false and clear does nothing.
 */
package org.renbetix.common.lang;

import java.util.HashMap;
import java.util.Map;

public class ThreadUtils {

	/**
	 * Holds each thread's own map, so values put by one thread are never seen by another.
	 */
	private static ThreadLocal tlContext = new ThreadLocal();

	public static void put(Object key, Object value) {
		Map m = (Map) tlContext.get();
		if (m == null) {
			m = new HashMap();
			tlContext.set(m);
		}
		m.put(key, value);
	}

	public static Object get(Object key) {
		Map m = (Map) tlContext.get();
		return (m == null) ? null : m.get(key);
	}

	public static void clear(Object key) {
		Map m = (Map) tlContext.get();
		if (m != null) {
			m.remove(key);
		}
	}

	public static boolean contains(Object key) {
		Map m = (Map) tlContext.get();
		return (m == null) ? false : m.containsKey(key);
	}

}
