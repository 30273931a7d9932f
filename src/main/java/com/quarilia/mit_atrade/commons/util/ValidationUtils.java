/*
 * Validates user input. One method checks ID card numbers by length and, for 18 digits, by a
 * weighted check digit. The other accepts only ASCII letters and digits.
 */
package com.quarilia.mit_atrade.commons.util;

/**
 * 输入校验工具类
 */
public final class ValidationUtils {

    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CARD_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private ValidationUtils() {
    }

    /**
     * 是否为有效的身份证号码（15位，或带校验位的18位）
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (idCard.matches("\\d{15}")) {
            // A 15-digit number passes on its digits alone, with no check digit to verify.
            return true;
        }
        if (!idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // The check digit is the weighted sum of the first 17 digits mod 11, used as an index into
        // ID_CARD_CHECK_CODES. A remainder of 2 requires 'X', and a lowercase 'x' is accepted.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK_CODES[sum % 11];
    }

    /**
     * 是否只由数字和字母组成
     */
    public static boolean isAlphanumeric(String value) {
        // The + means an empty string returns false.
        return value != null && value.matches("[0-9A-Za-z]+");
    }
}
