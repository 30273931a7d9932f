package org.renbetix.common.android;

import android.content.Context;

import org.renbetix.common.js.JSONArray;

/**
 * JSON-RPC 调用成功的回调; runs on the request's thread (CT), not on the UI thread.
 */
public interface Callback {
    void execute(Context context, JSONArray result);
}
