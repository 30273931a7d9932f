/*
 * Unchecked failure for an unsupported type or operation. The constructors pass message and cause
 * on unchanged, so callers need not declare it.
 */
package org.renbetix.common.exception;

/**
 * 不支持的类型或操作(unchecked: BeanUtils.setBean passes it on undeclared).
 */
public class UnSupportException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UnSupportException() {
        super();
    }

    public UnSupportException(String message) {
        super(message);
    }

    public UnSupportException(Throwable cause) {
        super(cause);
    }

    public UnSupportException(String message, Throwable cause) {
        super(message, cause);
    }
}
