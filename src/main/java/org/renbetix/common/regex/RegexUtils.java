/*
 * Whole-string regex matching, where a null pattern matches any input.
 */
package org.renbetix.common.regex;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * 整串匹配; regex 为 null 表示匹配所有.
     * @param ignoreCase 是否忽略大小写
     */
    public static boolean matches(String input, String regex, boolean ignoreCase) {
        if (regex == null) {
            return true;
        }
        // UNICODE_CASE extends case folding beyond ASCII; the pattern is compiled again on each
        // call.
        return Pattern.compile(regex, ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0).matcher(input).matches();
    }
}
