/*
 * Checked failure when method parameters fail their described checks; its four constructors only
 * pass message and cause to Exception.
 */
package org.renbetix.common.exception;

/**
 * 方法参数按描述注解校验失败(DescriberUtils.filterParams).
 */
public class ValidateFaildException extends Exception {
    private static final long serialVersionUID = 1L;

    public ValidateFaildException() {
        super();
    }

    public ValidateFaildException(String message) {
        super(message);
    }

    public ValidateFaildException(Throwable cause) {
        super(cause);
    }

    public ValidateFaildException(String message, Throwable cause) {
        super(message, cause);
    }
}
