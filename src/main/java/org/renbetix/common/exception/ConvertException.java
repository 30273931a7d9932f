/*
 * Unchecked conversion failure. The constructors pass message and cause on unchanged, so callers
 * need not declare it.
 */
package org.renbetix.common.exception;

/**
 * 值无法转换为目标类型(unchecked: thrown from methods that declare nothing).
 */
public class ConvertException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ConvertException() {
        super();
    }

    public ConvertException(String message) {
        super(message);
    }

    public ConvertException(Throwable cause) {
        super(cause);
    }

    public ConvertException(String message, Throwable cause) {
        super(message, cause);
    }
}
