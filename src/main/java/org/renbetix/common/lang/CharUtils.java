/*
 * Character helpers: converting strings, Characters and Bytes to a char, testing whitespace, and
 * trimming runs of one repeated character from either end of a char array.
 */
package org.renbetix.common.lang;

import java.util.Arrays;

import org.renbetix.common.exception.ConvertException;

public class CharUtils {
	public static char[] toChars(String value) {
		char[] rtn = new char[value.length()];
		value.getChars(0, value.length(), rtn, 0);
		return rtn;
	}

	public static char toChar(String s) throws ConvertException {
		if (s.length() > 0)
			return s.charAt(0);
		else
			throw new ConvertException("不支持空字符串到char的转换");
	}

	/**
	 * Null raises ConvertException, a Character is unboxed, a String yields its first char, and a
	 * Byte is decoded with the platform charset before taking the first char. Any other type
	 * raises ConvertException.
	 */
	public static char toChar0(Object o) throws ConvertException {
		char rtn = 0;
		if (o == null)
			throw new ConvertException("char不支持Null转换");
		if (o instanceof Character)
			return (Character) o;

		Class cls = o.getClass();
		if (ClassUtils.isString(cls)) {
			rtn = toChar((String) o);
		} else if (ClassUtils.isByte(cls)) {
			rtn = toChar(new String(new byte[] { (Byte) o }));
		} else
			throw new ConvertException("不支持" + cls.getName() + "类型到Boolean的转换");
		return rtn;
	}

	/**
	 * Only space, tab, newline and carriage return count.
	 */
	public static boolean isSpace(char c) {
		return c == ' ' || c == '\t' || c == '\n' || c == '\r';
	}

	/**
	 * Returns a copy starting at the first char that differs from t. If every char equals t, or
	 * the array is empty, the original array is returned.
	 */
	public static char[] removeStartRepeat(char[] arr, char t) {
		int length = arr.length;
		char[] rtn = arr;
		for (int i = 0; i < length; i++) {
			if (arr[i] != t) {
				rtn = Arrays.copyOfRange(arr, i, length);
				break;
			}
		}
		return rtn;
	}

	/**
	 * Returns a copy ending at the last char that differs from t. If every char equals t, the
	 * original array is returned.
	 */
	public static char[] removeEndRepeat(char[] arr, char t) {
		char[] rtn = arr;
		for (int i = arr.length - 1; i >= 0; i--) {
			if (arr[i] != t) {
				rtn = Arrays.copyOfRange(arr, 0, i + 1);
				break;
			}
		}
		return rtn;
	}

	public static char[] removeStartEndRepeat(char[] arr, char t) {

		return removeEndRepeat(removeStartRepeat(arr, t), t);
	}

	/**
	 * Prints 1234, since println(char[]) prints the characters.
	 */
	public static void main(String[] args) {
		char[] arr = new char[] { '*', '*', '*', '*', '1', '2', '3', '4', '*', '*', '*', '*' };
		System.out.println(removeStartEndRepeat(arr, '*'));

	}
}
