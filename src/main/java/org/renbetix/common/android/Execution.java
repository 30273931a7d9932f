package org.renbetix.common.android;

import java.io.Serializable;

/**
 * 在 AndroidUtils.handler 的线程上执行的命令 (Serializable, as Result carries it in a Bundle).
 */
public interface Execution extends Serializable {
    void execute();
}
