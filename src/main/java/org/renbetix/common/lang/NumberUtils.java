/*
 * Converts loosely typed values into boxed numeric types, formats numbers to a fixed count of
 * decimal places, checks numeric strings with regular expressions, and computes min, max and
 * random digit strings. Each converter branches on the runtime class of its input through
 * ClassUtils predicates and throws ConvertException for an unsupported class. toNumber picks one
 * of those converters from a target class, and all three format overloads build their pattern
 * through getFormat. Every method is static and keeps no shared state, so call order does not
 * matter.
 */
package org.renbetix.common.lang;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Random;

import org.renbetix.common.exception.ConvertException;

/**
 * <p>Title: 数字类型操作工具类</p>
 */
public class NumberUtils {

	/**
	 * 把一个数字或者字符串型的数字转换成byte
	 * 如果是布尔值，将会抛出ConvertException异常
	 * 如果是空字符串，那么返回0
	 * @param value
	 * @return
	 * @throws ConvertException
	 */
	public static Byte toByte(Object value) throws ConvertException {
		Byte s = null;
		// Null passes through as null rather than zero, so callers must check the boxed result
		// before unboxing it.
		if(value == null) {
			s = null;
		} else if(ClassUtils.isNumber(value.getClass())) {
			// Number.byteValue narrows without a range check: an Integer 300 becomes 44, because
			// only the low eight bits are kept.
			s = ((Number) value).byteValue();
		} else if(ClassUtils.isString(value.getClass())) {
			try {
				// An empty string reads as zero, but an out-of-range string such as "300" makes
				// Byte.valueOf throw. Strings are range checked here while Number inputs are not.
				s = (((String) value)).equals("")?(byte) 0:Byte.valueOf(((String) value));
			} catch (NumberFormatException e) {
				// Wrapping the parse error makes ConvertException the single checked failure that
				// callers see for bad strings.
				throw new ConvertException(e);
			}
		} else {
			throw new ConvertException("不支持该类型到byte的转换:" + value.getClass().getName());
		}
		return s;
	}

	/**
	 * 把一个数字或者字符串型的数字转换成short
	 * 如果是布尔值，将会抛出ConvertException异常
	 * 如果是空字符串，那么返回0
	 * @param value
	 * @return
	 * @throws ConvertException
	 */
	public static Short toShort(Object value) throws ConvertException {
		Short s = null;
		if(value == null) {
			s = null;
		} else if(ClassUtils.isNumber(value.getClass())) {
			// This narrows the same way as toByte: an Integer 70000 becomes 4464 after keeping the
			// low 16 bits.
			s = ((Number) value).shortValue();
		} else if(ClassUtils.isString(value.getClass())) {
			try {
				// Short.valueOf does not trim and rejects decimals, so " 5" or "5.0" ends in
				// ConvertException.
				s = (((String) value)).equals("")?(short) 0:Short.valueOf(((String) value));
			} catch (NumberFormatException e) {
				throw new ConvertException(e);
			}
		} else {
			throw new ConvertException("不支持该类型到short的转换:" + value.getClass().getName());
		}
		return s;
	}

	/**
	 * 把一个数字或者字符串型的数字或者布尔值转换成整型
	 * 如果是空字符串，那么返回0
	 * @param value
	 * @return
	 * @throws ConvertException
	 */
	public static Integer toInt(Object value) throws ConvertException {
		Integer i = null;
		if(value == null) {
			i = null;
		} else if(ClassUtils.isNumber(value.getClass())) {
			// intValue truncates toward zero, so a Double 2.9 becomes 2 and -2.9 becomes -2.
			i = ((Number) value).intValue();
		} else if(ClassUtils.isString(value.getClass())) {
			try {
				i = (((String) value)).equals("")?0:Integer.valueOf(((String) value));
			} catch (NumberFormatException e) {
				throw new ConvertException(e);
			}
		} else if(ClassUtils.isBoolean(value.getClass())) {
			try {
				// toInt is the only converter here that accepts a Boolean: true maps to 1 and
				// false to 0.
				i = (((Boolean) value)).equals(true)?1:0;
			} catch (NumberFormatException e) {
				throw new ConvertException(e);
			}
		} else {
			throw new ConvertException("不支持该类型到int的转换:" + value.getClass().getName());
		}
		return i;
	}

	/**
	 * 把一个数字或者字符串型的数字转换成长整型
	 * 如果是布尔值，将会抛出ConvertException异常
	 * 如果是空字符串，那么返回0
	 * @param value
	 * @return
	 * @throws ConvertException
	 */
	public static Long toLong(Object value) throws ConvertException {
		Long l = null;
		if(value == null) {
			l = null;
		} else if(ClassUtils.isNumber(value.getClass())) {
			// A Double 1.9 becomes 1, while the string "1.9" fails in Long.valueOf instead.
			l = ((Number) value).longValue();
		} else if(ClassUtils.isString(value.getClass())) {
			try {
				l = (((String) value)).equals("")?(long) 0:Long.valueOf(((String) value));
			} catch (NumberFormatException e) {
				throw new ConvertException(e);
			}
		} else {
			throw new ConvertException("不支持该类型到long的转换:" + value.getClass().getName());
		}
		return l;
	}

	/**
	 * 把一个数字或者字符串型的数字转换成双浮点型
	 * 如果是布尔值，将会抛出ConvertException异常
	 * 如果是空字符串，那么返回0
	 * @param value
	 * @return
	 * @throws ConvertException
	 */
	public static Double toDouble(Object value) throws ConvertException {
		Double d = null;
		if(value == null) {
			d = null;
		} else if(ClassUtils.isNumber(value.getClass())) {
			d = ((Number) value).doubleValue();
		} else if(ClassUtils.isString(value.getClass())) {
			try {
				// Double.valueOf also accepts forms such as "1e3", "NaN" and "Infinity", all of
				// which isNumberString rejects.
				d = (((String) value)).equals("")?0.0D:Double.valueOf(((String) value));
			} catch (NumberFormatException e) {
				throw new ConvertException(e);
			}
		} else {
			throw new ConvertException("不支持该类型到double的转换:" + value.getClass().getName());
		}
		return d;
	}

	/**
	 * 把一个数字或者字符串型的数字转换成浮点型
	 * 如果是布尔值，将会抛出ConvertException异常
	 * 如果是空字符串，那么返回0
	 * @param value
	 * @return
	 * @throws ConvertException
	 */
	public static Float toFloat(Object value) throws ConvertException {
		Float f = null;
		if(value == null) {
			f = null;
		} else if(ClassUtils.isNumber(value.getClass())) {
			// A Double beyond the float range turns into infinity, so 1e40 gives
			// Float.POSITIVE_INFINITY.
			f = ((Number) value).floatValue();
		} else if(ClassUtils.isString(value.getClass())) {
			try {
				f = (((String) value)).equals("")?0.0F:Float.valueOf(((String) value));
			} catch (NumberFormatException e) {
				throw new ConvertException(e);
			}
		} else {
			throw new ConvertException("不支持该类型到float的转换:" + value.getClass().getName());
		}
		return f;
	}

	/**
	 * 把一个数字或者字符串转换成BigDecimal
	 * 如果是布尔值，将会抛出ConvertException异常
	 * 如果是空字符串，那么返回0
	 * @param value
	 * @return
	 * @throws ConvertException
	 */
	public static BigDecimal toBigDecimal(Object value) throws ConvertException {
		BigDecimal bd = null;
		if(value == null) {
			bd = null;
		} else if(ClassUtils.isByte(value.getClass())) {
			bd = new BigDecimal(value.toString());
		} else if(ClassUtils.isShort(value.getClass())) {
			bd = new BigDecimal(value.toString());
		} else if(ClassUtils.isInt(value.getClass())) {
			bd = new BigDecimal(value.toString());
		} else if(ClassUtils.isLong(value.getClass())) {
			bd = new BigDecimal(value.toString());
		} else if(ClassUtils.isFloat(value.getClass())) {
			// Parsing the printed form keeps the decimal as shown: a Float 0.1 becomes exactly 0.1
			// rather than its binary expansion, and the Double branch behaves the same way.
			bd = new BigDecimal(value.toString());
		} else if(ClassUtils.isDouble(value.getClass())) {
			bd = new BigDecimal(value.toString());
		} else if(ClassUtils.isBigDecimal(value.getClass())) {
			// A BigDecimal input is returned as the same object.
			bd = (BigDecimal) value;
		} else if(ClassUtils.isBigInteger(value.getClass())) {
			bd = new BigDecimal(value.toString());
		} else if(ClassUtils.isString(value.getClass())) {
			// A malformed string here reaches the caller as NumberFormatException from the
			// BigDecimal constructor, not as ConvertException.
			String tmp = ((String) value).equals("")?"0":(String) value;
			bd = new BigDecimal(tmp);
		} else {
			throw new ConvertException("不支持该类型到BigDecimal的转换:" + value.getClass().getName());
		}
		return bd;
	}

	/**
	 * 把一个数字或者字符串转换成BigInteger
	 * 如果是布尔值，将会抛出ConvertException异常
	 * 如果是空字符串，那么返回0
	 * @param value
	 * @return
	 * @throws ConvertException
	 */
	public static BigInteger toBigInteger(Object value) throws ConvertException {
		BigInteger bi = null;
		if(value == null) {
			// Unlike every other converter in this class, null yields zero here instead of null.
			bi = BigInteger.valueOf(0L);
		} else if(ClassUtils.isByte(value.getClass())) {
			bi = new BigInteger(value.toString());
		} else if(ClassUtils.isShort(value.getClass())) {
			bi = new BigInteger(value.toString());
		} else if(ClassUtils.isInt(value.getClass())) {
			bi = new BigInteger(value.toString());
		} else if(ClassUtils.isLong(value.getClass())) {
			bi = new BigInteger(value.toString());
		} else if(ClassUtils.isFloat(value.getClass())) {
			// The fraction is dropped on the way through BigDecimal, so a Float -2.7 gives -2. NaN
			// or infinity makes the BigDecimal constructor throw an unwrapped
			// NumberFormatException.
			bi = new BigDecimal(value.toString()).toBigInteger();
		} else if(ClassUtils.isDouble(value.getClass())) {
			bi = new BigDecimal(value.toString()).toBigInteger();
		} else if(ClassUtils.isBigDecimal(value.getClass())) {
			// Only the integer part survives: 12.9 becomes 12, because toBigInteger drops the
			// fraction.
			bi = ((BigDecimal) value).toBigInteger();
		} else if(ClassUtils.isBigInteger(value.getClass())) {
			bi = (BigInteger) value;
		} else if(ClassUtils.isString(value.getClass())) {
			String tmp = ((String) value).equals("")?"0":(String) value;
			// BigInteger rejects decimal strings such as "1.5", and that NumberFormatException
			// reaches the caller unwrapped.
			bi = new BigInteger(tmp);
		} else {
			throw new ConvertException("不支持该类型到BigInteger的转换:" + value.getClass().getName());
		}
		return bi;
	}

	/**
	 * 把一个数转换成指定的数字型
	 * @param value			需要转换的值
	 * @param type			指定要转换的类型
	 * @return
	 * @throws ConvertException
	 */
	public static Object toNumber(Object value, Class type) throws ConvertException {
		// Null returns null whatever the target type is.
		if(value == null) {
			value = null;
		} else if(value.getClass().equals(type.getClass())
				|| (type.isPrimitive() && ClassUtils.getEncapClass(type).equals(value.getClass()))
				|| (value.getClass().isPrimitive() && ClassUtils.getEncapClass(value.getClass()).equals(type))) {
			//原型相同,那么不需要转换
		} else {
			//进行类型转换
			if(ClassUtils.isInt(type)) {
				// Each numeric target kind, as ClassUtils classifies it, is sent to its matching
				// converter, so this branch returns a boxed or Big value.
				value = NumberUtils.toInt(value);
			} else if(ClassUtils.isLong(type)) {
				value = NumberUtils.toLong(value);
			} else if(ClassUtils.isDouble(type)) {
				value = NumberUtils.toDouble(value);
			} else if(ClassUtils.isByte(type)) {
				value = NumberUtils.toByte(value);
			} else if(ClassUtils.isBigDecimal(type)) {
				value = NumberUtils.toBigDecimal(value);
			} else if(ClassUtils.isFloat(type)) {
				value = NumberUtils.toFloat(value);
			} else if(ClassUtils.isShort(type)) {
				value = NumberUtils.toShort(value);
			} else if(ClassUtils.isBigInteger(type)) {
				value = NumberUtils.toBigInteger(value);
			} else {
				// A target outside the eight numeric kinds yields null instead of throwing, which
				// callers cannot tell apart from a null input.
				value = null;
			}
		}
		return value;
	}

	/**
	 * 根据给定的小数点后面位数转换小数的格式
	 * @param value			转换的数值
	 * @param scale			小数点后面的位数
	 * @return
	 */
	public static String format(double value, int scale) {
		// DecimalFormat rounds half-even by default, so format(2.5, 0) gives "2" and format(3.5,
		// 0) gives "4".
		return getFormat(scale).format(value);
	}

	/**
	 * 根据给定的小数点后面位数转换整型值的格式
	 * @param value			转换的数值
	 * @param scale			小数点后面的位数
	 * @return
	 */
	public static String format(int value, int scale) {
		// An int gets trailing zeros, so format(7, 2) gives "7.00".
		return getFormat(scale).format(value);
	}

	/**
	 * 根据给定的小数点后面位数转换字符串表示的数值的格式
	 * @param value			转换的数值
	 * @param scale			小数点后面的位数
	 * @return
	 */
	public static String format(String value, int scale) {
		// Null or non-numeric text makes Double.valueOf throw before any formatting happens.
		return getFormat(scale).format(Double.valueOf(value));
	}

	/**
	 * 根据指定的小数点位数，获取DecimalFormat对象
	 * @param scale			数值的小数点后面的位数
	 * @return
	 */
	public static DecimalFormat getFormat(int scale) {
		// The ##0 prefix always prints at least one integer digit, so 0.5 prints as "0.5" and not
		// ".5", and no grouping separator is added.
		StringBuffer format = new StringBuffer("##0");
		for(int i = 0; i < scale; i++) {
			// The point is added only once, before the first zero: scale 2 builds "##0.00", while
			// scale 0 or below leaves "##0", which rounds to a whole number.
			if(i == 0) format.append(".");
			format.append("0");
		}
		// Each call builds a fresh instance using the default locale's symbols, so the decimal
		// separator can be a comma. Callers never share one DecimalFormat, which is not
		// synchronized.
		DecimalFormat nf = new DecimalFormat(format.toString());
		return nf;
	}

	/**
	 * 是否是数字型字符串
	 * @param numberString
	 * @return
	 */
	public static boolean isNumberString(String numberString) {
		// The pattern takes an optional minus, digits, and an optional fraction with at least one
		// digit. "-12.5" passes, while "+3", ".5", "1." and "1e3" fail, and null throws.
		return numberString.matches("-?\\d+(\\.\\d+)?");
	}

	/**
	 * 是否是正负整型字符串
	 * @param intString
	 * @return
	 */
	public static boolean isIntString(String intString) {
		return isIntString(intString, true);
	}

	/**
	 * 是否是整型字符串
	 * @param intString		需要判断的字符串
	 * @param negative	是否需要判断是负数
	 * @return
	 */
	public static boolean isIntString(String intString, boolean negative) {
		// With negative false only unsigned digits pass, so "-4" fails. Neither form limits
		// length, so "99999999999" passes even though it exceeds the int range.
		return negative?intString.matches("-?\\d+"):intString.matches("\\d+");
	}

	/**
	 * 获取指定位数的整型随机数
	 * @param len
	 * @return
	 */
	public static String getRandomNum(int len) {
		// The sign bit is cleared, so the number is never negative.
		return org.renbetix.common.lang.StringUtils.fillEmptyWithStr((new Random()).nextLong() & Long.MAX_VALUE, len, "0");
	}

	// 取最小值
	public static int min(int... values) {
		// The first element seeds the running minimum, so the loop starts at index 1. A call with
		// no arguments throws ArrayIndexOutOfBoundsException here.
		int result = values[0];
		for(int i = 1; i < values.length; i++) {
			result = Math.min(result, values[i]);
		}
		return result;
	}

	// 取最大值
	public static int max(int... values) {
		// The same seeding applies as in min, so an empty argument list fails on this index as
		// well.
		int result = values[0];
		for(int i = 1; i < values.length; i++) {
			result = Math.max(result, values[i]);
		}
		return result;
	}
}
