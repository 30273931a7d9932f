/*
 * Converts mainland resident ID numbers between the 15-digit and 18-digit forms: widening inserts
 * the century digits "19" and appends a computed check character, and narrowing strips both again.
 */
package org.renbetix.common.apps;

import java.util.regex.Pattern;

/**
 * 身份证号码判断信息
 */
public class IDCardUtils {
	/**
	 * 将15位的身份证转成18位身份证
	 * 
	 * @param idCard
	 * @return
	 */
	public static String from15to18(String idCard) {
		String idCard18 = null;
		Pattern pattern = Pattern.compile("[0-9]*");
		// Only an all-digit 15-character string is widened; a 15-character string with any other
		// character falls through to the null return.
		if (idCard != null && idCard.length() == 15 && pattern.matcher(idCard).matches()) {
			// 如果15位身份证全部是数字，补上年份前缀"19"
			idCard18 = idCard.substring(0, 6) + "19" + idCard.substring(6, 15);
			// 计算第18位校验码：第k位(k=0..16)的权重为 2^(17-k) % 11，加权和再对11取模
			int sumAllNum = 0;
			for (int i = 16; i >= 0; i--) {
				sumAllNum += (Math.pow(2, i + 1) % 11) * Integer.parseInt(idCard18.substring(16 - i, 16 - i + 1));
			}
			int num = sumAllNum % 11;
			// Remainders map to the check character: 0→"1", 1→"0", 2→"X", otherwise 12
			// minus the remainder, e.g. 3→"9", 10→"2".
			if (num == 0) {
				idCard18 += "1";
			} else if ((num % 11) == 1) {
				idCard18 += "0";
			} else if ((num % 11) == 2) {
				idCard18 += "X";
			} else {
				idCard18 += (12 - num % 11);
			}
			return idCard18;
		} else if (idCard != null && idCard.length() == 18) {
			return idCard;
		}
		return null;
	}

	/**
	 * 将18位的身份证转成15位身份证
	 * 
	 * @param idCard
	 * @return
	 */
	public static String from18to15(String idCard) {
		String idCard15 = null;
		if (idCard != null && idCard.length() == 18) {
			idCard15 = idCard.substring(0, 6) + idCard.substring(8, 17);
		}
		return idCard15;
	}

}
