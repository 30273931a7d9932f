package org.renbetix.common.code.describer;

/**
 * "空"标记类: the default of Class-valued describer attributes (read as null) and the cache-miss
 * value of ClassUtils.
 */
public final class CNull {
    private CNull() {
    }
}
