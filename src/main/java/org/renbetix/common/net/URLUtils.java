/*
 * Percent-encodes a value as UTF-8 form data, turning the checked encoding exception into an
 * unchecked one.
 */
package org.renbetix.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLUtils {

    /** 按 UTF-8 进行 URL 编码 (application/x-www-form-urlencoded) */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch should not run.
            throw new RuntimeException(e);
        }
    }
}
