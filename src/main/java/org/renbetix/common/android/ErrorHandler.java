package org.renbetix.common.android;

import android.content.Context;

/**
 * JSON-RPC 调用失败的处理; ct.reconnect() repeats the request on this thread, ct.clone().start()
 * on a new one.
 */
public interface ErrorHandler {
    void onError(Exception e, Context context, CT ct);
}
