/*
 * A checked exception that carries a type code beside its message, so callers can tell business
 * errors (BLLERROR) apart from other failures through getType.
 */
package com.quarilia.mit_atrade.commons.exception;

/**
 * 业务异常
 */
public class ExceptionThrow extends Exception {

    private static final long serialVersionUID = 1L;

    /** 业务逻辑错误 */
    public static final String EXCE_TYPE_BLLERROR = "BLLERROR";

    /** 连接服务器失败 */
    public static final String MSG_CONNECT_ERROR = "连接服务器失败，请检查网络";

    private final String type;

    public ExceptionThrow(String type, String msg) {
        super(msg);
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
