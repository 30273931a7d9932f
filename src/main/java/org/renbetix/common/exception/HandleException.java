/*
 * Checked failure raised while handling a found resource; its four constructors only pass message
 * and cause to Exception.
 */
package org.renbetix.common.exception;

/**
 * 资源扫描回调(FindResourceHandler)处理失败.
 */
public class HandleException extends Exception {
    private static final long serialVersionUID = 1L;

    public HandleException() {
        super();
    }

    public HandleException(String message) {
        super(message);
    }

    public HandleException(Throwable cause) {
        super(cause);
    }

    public HandleException(String message, Throwable cause) {
        super(message, cause);
    }
}
