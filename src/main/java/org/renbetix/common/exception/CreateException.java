/*
 * Checked failure to build an SQL condition or ordering; its four constructors only pass message
 * and cause to Exception.
 */
package org.renbetix.common.exception;

/**
 * SQL 条件或排序对象无法由给定的值创建.
 */
public class CreateException extends Exception {
    private static final long serialVersionUID = 1L;

    public CreateException() {
        super();
    }

    public CreateException(String message) {
        super(message);
    }

    public CreateException(Throwable cause) {
        super(cause);
    }

    public CreateException(String message, Throwable cause) {
        super(message, cause);
    }
}
