/*
 * Splits and rebuilds identifiers between camel-case and underscore-separated forms, and changes
 * the case of a word's first char.
 */
package org.renbetix.common.text;

import java.util.LinkedHashSet;
import java.util.Set;

import org.renbetix.common.lang.ArrayUtils;
import org.renbetix.common.lang.CharUtils;
import org.renbetix.common.lang.StringUtils;

public class WordUtils {

	/**
	 * Returns the text before the first uppercase char after index 0, so "userName" gives "user".
	 * A word with no later uppercase char, or of length 0 or 1, is returned whole.
	 */
	public static String getPrefix(String word) {
		if (word.length() > 1) {
			char[] chars = CharUtils.toChars(word);
			for (int i = 1; i < chars.length; i++) {
				char c = chars[i];
				if (Character.isUpperCase(c)) {
					word = word.substring(0, i);
					break;
				}
			}
		}
		return word;
	}

	/**
	 * Cuts before each uppercase char after index 0, so "ABC" gives A, B, C. An empty word gives
	 * an empty array.
	 */
	public static String[] splitByCamel(String word) {
		// The set drops repeated pieces and keeps first-seen order, so "aBcBc" gives a, Bc.
		Set results = new LinkedHashSet();
		char[] chars = CharUtils.toChars(word);
		int start = 0;
		for (int i = 1; i < chars.length; i++) {
			char c = chars[i];
			if (Character.isUpperCase(c)) {
				String newWord = word.substring(start, i);
				results.add(newWord);
				start = i;
			}
		}
		if (start < chars.length) {
			String newWord = word.substring(start, word.length());
			results.add(newWord);
		}
		return (String[]) ArrayUtils.toArray(results, String.class);
	}

	/**
	 * Lowercases each underscore-separated part and capitalizes its first char, the first part
	 * included, so "USER_NAME" gives "UserName". Empty parts add nothing.
	 */
	public static String split2Camel(String word) {
		String[] words = word.split("_");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < words.length; i++) {
			String _w = words[i];
			sb.append(WordUtils.firstToUpperCase(_w.toLowerCase()));
		}
		return sb.toString();
	}

	/**
	 * A single-char word is uppercased whole, and an empty word stays empty.
	 */
	public static String firstToUpperCase(String word) {
		if (word.length() > 1) {
			word = word.substring(0, 1).toUpperCase() + word.substring(1);
		} else {
			word = word.toUpperCase();
		}
		return word;
	}

	public static String firstToLowerCase(String word) {
		if (word.length() > 1) {
			word = word.substring(0, 1).toLowerCase() + word.substring(1);
		} else {
			word = word.toLowerCase();
		}
		return word;
	}

	/**
	 * Prints the single piece "str", since it has no uppercase char.
	 */
	public static void main(String[] args) {
		String[] words = splitByCamel("str");
		System.out.println(StringUtils.toString(words));
	}

}
