/*
 * Checks whether a value's toString fully matches a regex rule; null values never match.
 */
package org.renbetix.common.regex;

public class ValidatorUtils {

    /**
     * 值的文本(toString)是否整串匹配校验规则(正则表达式); null 值不匹配.
     */
    public static boolean isMatch(String rule, Object value) {
        return value != null && value.toString().matches(rule);
    }
}
