package org.renbetix.common.code.compile;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 动态编译的公用常量和方法
 */
public class Utils {
    /** 源码编码 */
    public static String ENCODING = "UTF-8";

    /** 名称转为 URI (the in-memory file objects are keyed by it) */
    public static URI toURI(String name) {
        try {
            return new URI(name);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }
}
