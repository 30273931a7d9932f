/*
 * Converts a value to boolean. Null gives false and a Boolean is unboxed. A string goes through
 * Boolean.valueOf, which is true only for "true" in any letter case. Any other type raises
 * ConvertException.
 */
package org.renbetix.common.lang;

import org.renbetix.common.exception.ConvertException;

public class BooleanUtils {
	public static boolean toBoolean(String s) {
		return Boolean.valueOf(s);
	}

	public static boolean toBoolean0(Object o) throws ConvertException {
		boolean rtn = false;
		if (o == null)
			return false;
		if (o instanceof Boolean)
			return (Boolean) o;

		Class cls = o.getClass();
		if (ClassUtils.isString(cls)) {
			rtn = toBoolean((String) o);
		} else
			throw new ConvertException("不支持" + cls.getName() + "类型到Boolean的转换");
		return rtn;
	}
}
