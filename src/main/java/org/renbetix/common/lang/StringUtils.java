/*
 * String helpers for prefix and suffix tests, truncation, padding, blank checks with fallbacks,
 * and turning values into bracketed text. toString0 picks a formatter from the runtime class
 * through ClassUtils tests and the typed toString overloads. The collection, map and array
 * formatters call toString0 again for each element, so nested structures are formatted
 * recursively. A null element always renders as an empty string.
 */
package org.renbetix.common.lang;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class StringUtils {
	/**
	 * Stops at the first prefix that matches; an empty prefix array yields false.
	 */
	public static boolean startWiths(String str, String[] start) {
		boolean hasThis = false;
		for (String prefix : start) {
			if (str.startsWith(prefix)) {
				hasThis = true;
				break;
			}
		}
		return hasThis;
	}

	public static String substr(final String str, final int start) {
		// Keeps the first start characters; a string no longer than start comes back whole, e.g.
		// ("abcdef",3) gives "abc" and ("ab",3) gives "ab".
		return ((str.length() >= start) ? str.substring(0, start) : str);
	}

	public static String substr(final String str, final int start, final String append) {
		// The suffix is added only when the string is strictly longer than start, so
		// ("abc",3,"...") stays "abc".
		return ((str.length() > start) ? str.substring(0, start) + append : str);
	}

	public static String substrM2E(final String str, final int start) {
		// Drops the first start characters; start equal to the length gives "", and a larger start
		// returns str unchanged.
		return ((start <= str.length()) ? str.substring(start, str.length()) : str);
	}

	/**
	 * A zero or negative count yields an empty string.
	 */
	public static String getRepeatStrs(final String pre, final int len) {
		if (len > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < len; i++)
				sb.append(pre);
			return sb.toString();
		}
		return "";
	}

	/**
	 * True when the array is null or any element is blank; a call with no arguments gives an empty
	 * array and returns false.
	 */
	public static boolean isEmpty(String... strs) {
		if (strs != null) {
			for (int i = 0; i < strs.length; i++) {
				if (isEmpty(strs[i]))
					return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Blank means null, zero length, or only characters that Character.isWhitespace accepts.
	 */
	public static boolean isEmpty(String str) {
		if (str == null || str.length() == 0)
			return true;
		for (int i = 0, len = str.length(); i < len; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static String e2d(String obj, String d) {
		return (!isEmpty(obj)) ? obj : d;
	}

	public static boolean e2d(String obj, boolean d) {
		// Non-blank text goes through Boolean.valueOf, so any text other than "true" in any case
		// gives false rather than the default d.
		return (!isEmpty(obj)) ? Boolean.valueOf(obj).booleanValue() : d;
	}

	// --以下为各种数据类型序列化
	public static String toString(Character c) {
		return c.toString();
	}

	public static String toString(Number l) {
		return l.toString();
	}

	public static String toString(Boolean b) {
		return b.toString();
	}

	public static String toString(Date d) {
		return d.toString();
	}

	/**
	 * A comma follows every item except the last, and a null item leaves an empty slot, e.g. [a,
	 * null, b] gives "[a,,b]".
	 */
	public static String toString(Collection c) {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (Iterator iterator = c.iterator(); iterator.hasNext();) {
			Object item = iterator.next();
			if (item != null)
				sb.append(toString0(item));
			if (iterator.hasNext())
				sb.append(",");
		}
		return sb.append("]").toString();
	}

	/**
	 * A null map returns null rather than "{}"; entries follow keySet order, e.g. a map of a to 1
	 * gives "{a:1}".
	 */
	public static String toString(Map map) {
		StringBuffer sb = new StringBuffer();
		if (map != null) {
			for (Iterator it = map.keySet().iterator(); it.hasNext();) {
				Object key = it.next();
				Object val = map.get(key);
				key = null2Empty(toString0(key));
				val = null2Empty(toString0(val));
				sb.append(key).append(":").append(val);
				if (it.hasNext())
					sb.append(",");
			}
			return "{" + sb.toString() + "}";
		}
		return null;
	}

	public static String toString(Class c) {
		// An array class prints as its component type name plus "[]", e.g. int[] gives "int[]".
		return c.isArray() ? c.getComponentType().getName() + "[]" : c.getName();
	}

	public static String toString(Object objs[]) {
		return toStringByArray(objs);
	}

	public static String toString(byte[] bus) {
		return toStringByArray(bus);
	}

	public static String toString(int[] is) {
		return toStringByArray(is);
	}

	public static String toString(short[] ss) {
		return toStringByArray(ss);
	}

	public static String toString(long[] ls) {
		return toStringByArray(ls);
	}

	public static String toString(float[] fs) {
		return toStringByArray(fs);
	}

	public static String toString(double[] ds) {
		return toStringByArray(ds);
	}

	public static String toString(char[] cs) {
		return toStringByArray(cs);
	}

	public static String toString(boolean[] bs) {
		return toStringByArray(bs);
	}

	// <--以上为各种数据类型序列化
	private static String toStringByArray(Object obj) {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		int len = Array.getLength(obj);
		for (int i = 0; i < len; i++) {
			if (i != 0)
				sb.append(",");
			sb.append(toString0(Array.get(obj, i)));
		}
		return sb.append("]").toString();
	}

	/**
	 * The array test comes first because an array object has no single class predicate below; a
	 * String is returned as it is, and any class that no test matches falls back to its own
	 * toString.
	 */
	public static String toString0(Object obj) {
		String rtn = null;
		if (obj == null) {
			rtn = "";
		} else {
			Class objCls = obj.getClass();
			if (objCls.isArray()) {
				rtn = toStringByArray(obj);
			} else if (ClassUtils.isString(objCls)) {
				rtn = (String) obj;
			} else if (ClassUtils.isChar(objCls)) {
				rtn = toString((Character) obj);
			} else if (ClassUtils.isNumber(objCls)) {
				rtn = toString((Number) obj);
			} else if (ClassUtils.isBoolean(objCls)) {
				rtn = toString((Boolean) obj);
			} else if (ClassUtils.isDate(objCls)) {
				rtn = toString((Date) obj);
			} else if (ClassUtils.isCollection(objCls)) {
				rtn = toString((Collection) obj);
			} else if (ClassUtils.isMap(objCls)) {
				rtn = toString((Map) obj);
			} else if (ClassUtils.isClass(objCls)) {
				rtn = toString((Class) obj);
			} else {
				rtn = obj.toString();
			}
		}
		return rtn;
	}

	public static String[] toStrings(Object[] objs) {
		String[] strs = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			// Null entries become "" because toString0 maps null to an empty string.
			strs[i] = toString0(objs[i]);
		}
		return strs;
	}

	public static String[] toStrings(Collection objs) {
		// The array is sized from size(), so the iterator must return exactly that many elements.
		String[] strs = new String[objs.size()];
		int i = 0;
		for (Iterator iterator = objs.iterator(); iterator.hasNext();) {
			strs[i++] = toString0(iterator.next());
		}
		return strs;
	}

	public static String fillEmptyWithStr(final int inNum, final int outNum, final String preFix) {
		// Widens the int and delegates to the long version.
		return fillEmptyWithStr(Long.valueOf(inNum).longValue(), outNum, preFix);
	}

	/**
	 * Pads on the left by prepending outNum copies of preFix and keeping only the last outNum
	 * characters, e.g. (42,5,"0") builds "0000042" and returns "00042". A number longer than
	 * outNum loses its leading digits: (123456,3,"0") gives "456".
	 */
	public static String fillEmptyWithStr(final long inNum, final int outNum, final String preFix) {
		String str = getRepeatStrs(preFix, outNum) + inNum;
		return str.substring(str.length() - outNum, str.length());
	}

	public static String null2Empty(String str) {
		return (str == null) ? "" : str;
	}

	/**
	 * Returns the first non-blank argument, or null when every argument is blank.
	 */
	public static String notEmpty(String... strs) {
		for (String str : strs) {
			if (!isEmpty(str))
				return str;
		}
		return null;
	}

	public static String getNotEmpty(String... strs) {
		for (String str : strs) {
			if (!isEmpty(str))
				return str;
		}
		return null;
	}

	public static String blank2Str(String str, String defStr) {
		return (!isEmpty(str)) ? str : defStr;
	}

	/**
	 * Blank input gives "" rather than null; sufix is added only after a real cut, e.g.
	 * ("abcdef",3,"..") gives "abc..".
	 */
	public static String overAppend(String str, int len, String sufix) {
		if (isEmpty(str)) {
			return "";
		} else if (str.length() > len) {
			return str.substring(0, len) + sufix;
		} else {
			return str;
		}
	}

	public static String removeEnd(String str, String end) {
		// Matching the last occurrence at length minus end.length makes sure end is a true suffix,
		// e.g. ("a.txt",".txt") gives "a".
		int index = str.lastIndexOf(end);
		if (index >= 0 && index == str.length() - end.length()) {
			return str.substring(0, index);
		}
		return str;
	}

	public static String removeStart(String str, String start) {
		// An index of 0 means start is a prefix; only that one occurrence is removed.
		if (str.indexOf(start) == 0) {
			return str.substring(start.length());
		}
		return str;

	}

	public static String removeStartEnd(String str, String start, String end) {
		// Strips the prefix first and then the suffix, e.g. ("[x]","[","]") gives "x".
		return removeEnd(removeStart(str, start), end);
	}

	public static boolean endWithIgnoreCase(String str, String end) {
		if (str.length() < end.length()) {
			return false;
		} else {
			return str.substring(str.length() - end.length()).equalsIgnoreCase(end);
		}
	}

	public static boolean startWithIgnoreCase(String str, String start) {
		if (str.length() >= start.length()) {
			return str.substring(0, start.length()).equalsIgnoreCase(start);
		} else {
			return false;
		}
	}

	/**
	 * A null target or null array gives false; null elements never match, because equals and
	 * equalsIgnoreCase return false for null.
	 */
	public static boolean contain(String[] arr, String target, boolean ignoreCase) {
		boolean rtn = false;
		if (target != null && arr != null) {
			for (String ele : arr) {
				if (ignoreCase) {
					if (target.equalsIgnoreCase(ele)) {
						rtn = true;
						break;
					}
				} else {
					if (target.equals(ele)) {
						rtn = true;
						break;
					}
				}
			}
		}
		return rtn;
	}

	public static boolean contain(String[] arr, String target) {
		return contain(arr, target, false);
	}

}
