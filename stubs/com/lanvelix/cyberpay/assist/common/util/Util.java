// Stand-in for the CyberPay SDK (com.lanvelix.cyberpay.assist, not served; billing): text helpers.
package com.lanvelix.cyberpay.assist.common.util;

import java.util.regex.Pattern;

public class Util {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /** The text without any whitespace. */
    public static String trimAll(String text) {
        return text == null ? null : text.replaceAll("\\s", "");
    }
}
