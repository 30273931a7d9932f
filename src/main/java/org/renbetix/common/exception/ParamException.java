/*
 * Checked failure of parameter validation; its four constructors only pass message and cause to
 * Exception.
 */
package org.renbetix.common.exception;

/**
 * 参数校验失败(ParamDescriber).
 */
public class ParamException extends Exception {
    private static final long serialVersionUID = 1L;

    public ParamException() {
        super();
    }

    public ParamException(String message) {
        super(message);
    }

    public ParamException(Throwable cause) {
        super(cause);
    }

    public ParamException(String message, Throwable cause) {
        super(message, cause);
    }
}
