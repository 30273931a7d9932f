/*
 * Checked exception for a name that matches more than one member; its four constructors only pass
 * message and cause to Exception.
 */
package org.renbetix.common.exception;

/**
 * 按名称找到多个成员,无法确定取哪一个.
 */
public class AmbiguousException extends Exception {
    private static final long serialVersionUID = 1L;

    public AmbiguousException() {
        super();
    }

    public AmbiguousException(String message) {
        super(message);
    }

    public AmbiguousException(Throwable cause) {
        super(cause);
    }

    public AmbiguousException(String message, Throwable cause) {
        super(message, cause);
    }
}
