/*
 * Small string helpers: blank and empty tests, URL-encoding of text whose default-charset bytes
 * outnumber its characters, and conversion of full-width characters to half-width after stripping
 * certain brackets, line breaks and "&nbsp;".
 */
package com.quarilia.mit_atrade.commons.util.string;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Local String Utils.
 */
public final class StringUtils {

    public static boolean isBlank(String str) {
        // A whitespace-only string counts as blank here but not as empty in isEmpty.
        return null == str || str.trim().length() == 0;
    }

    /**
     * @return true if str is null or empty
     */
    public static boolean isEmpty(String str) {
        return null == str || str.length() == 0;
    }

    public static String urlEncodeIfNonAscii(String str) {
        // getBytes uses the platform default charset. With a multibyte charset such as UTF-8,
        // plain ASCII like "abc" gives 3 bytes for 3 characters and is returned as is. Any other
        // character makes the byte count larger, so the whole string is encoded.
        if (!isEmpty(str) && str.getBytes().length != str.length()) {
            try {
                str = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException occurred. ",
                        e);
            }
        }

        return str;
    }

    /**
     * 全角转半角
     * @throws PatternSyntaxException
     */
    public static String toHalfWidth(String QJstr) throws PatternSyntaxException {
    	String outStr = "";
    	String str1 = "【";
    	String str2 = "】";
    	String str3 = "！";
    	String str4 = "\n";
    	String str5 = "&nbsp;";
    	// replaceAll treats its first argument as a regular expression, and none of these literals
    	// contains a special character. A null argument throws NullPointerException here.
    	QJstr = QJstr.replaceAll(str1, "");
    	QJstr = QJstr.replaceAll(str2, "");
    	QJstr = QJstr.replaceAll(str3, "!");
    	QJstr = QJstr.replaceAll(str4, "");
    	QJstr = QJstr.replaceAll(str5, "");
    	Pattern p = Pattern.compile("[『』]");
    	QJstr = p.matcher(QJstr).replaceAll("").trim();
    	if (!isEmpty(QJstr)) {
    	char[] c = QJstr.toCharArray();
    	for (int i = 0; i < c.length; i++) {
    		// 12288 is U+3000, the ideographic space, which becomes an ASCII space.
    		if (c[i] == 12288) {
	            c[i] = (char) 32;
	            continue;
	         }
    		// Full-width forms 65281 to 65374 map onto ASCII 33 to 126 by subtracting 65248. For
    		// example, full-width 'Ａ' (65313) becomes 'A' (65).
    		if (c[i] > 65280 && c[i] < 65375) {
    			c[i] = (char) (c[i] - 65248);
    		} else {
    			c[i] = c[i];
    		}
    	}
    	outStr = new String(c);
    }

        // The result is an empty string when nothing is left after the removals and trimming.
        return outStr;
    }
}
