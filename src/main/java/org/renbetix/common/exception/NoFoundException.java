/*
 * Checked failure when a member, resource or class is not found; its four constructors only pass
 * message and cause to Exception.
 */
package org.renbetix.common.exception;

/**
 * 未找到成员、资源或类.
 */
public class NoFoundException extends Exception {
    private static final long serialVersionUID = 1L;

    public NoFoundException() {
        super();
    }

    public NoFoundException(String message) {
        super(message);
    }

    public NoFoundException(Throwable cause) {
        super(cause);
    }

    public NoFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
