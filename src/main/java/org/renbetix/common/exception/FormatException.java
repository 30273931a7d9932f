/*
 * Checked failure to format or parse a value; its four constructors only pass message and cause to
 * Exception.
 */
package org.renbetix.common.exception;

/**
 * 日期等格式化失败.
 */
public class FormatException extends Exception {
    private static final long serialVersionUID = 1L;

    public FormatException() {
        super();
    }

    public FormatException(String message) {
        super(message);
    }

    public FormatException(Throwable cause) {
        super(cause);
    }

    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
