/*
 * Reads, saves and removes the server address string, which is stored in preferences under a
 * single key through PreferenceUtil.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;

import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;

/**
 * 用户设置的服务器地址（形如 "Server=http://ip:port"），保存在偏好设置中
 */
public final class ServerConfig {

    private static final String KEY_SERVER = "SERVER_CONFIG";

    private final Context context;

    public ServerConfig(Context context) {
        // The context is only passed on to PreferenceUtil on each call.
        this.context = context;
    }

    public String getServer() {
        return PreferenceUtil.getString2(context, KEY_SERVER);
    }

    public void saveServer(String server) {
        PreferenceUtil.saveString(context, KEY_SERVER, server);
    }

    public void clear() {
        PreferenceUtil.remove(context, KEY_SERVER);
    }
}
