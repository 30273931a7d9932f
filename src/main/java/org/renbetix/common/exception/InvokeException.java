/*
 * Unchecked reflection-call failure. The constructors pass message and cause on unchanged, so
 * callers need not declare it.
 */
package org.renbetix.common.exception;

/**
 * 反射调用失败(unchecked: BeanUtils.setBean passes it on undeclared).
 */
public class InvokeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvokeException() {
        super();
    }

    public InvokeException(String message) {
        super(message);
    }

    public InvokeException(Throwable cause) {
        super(cause);
    }

    public InvokeException(String message, Throwable cause) {
        super(message, cause);
    }
}
