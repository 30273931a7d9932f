/*
 * Defines the command interface of the push service and a Stub base class. The base class lets a
 * bound client use the service's Binder directly within the same process.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * 行情推送服务接口（服务与界面同一进程，手写代替AIDL生成的接口）
 */
public interface IBackService {

    /**
     * 向行情服务端发送命令
     *
     * @param message 命令（前缀+参数），规则见BackGoService.sendMessage
     * @return 是否发送成功
     */
    boolean sendMessage(String message) throws RemoteException;

    /**
     * 服务端Binder基类：同一进程内asInterface直接返回本地对象
     */
    abstract class Stub extends Binder implements IBackService {

        public static IBackService asInterface(IBinder binder) {
            // This is a plain cast. The IBinder must be the service's own Stub object from this
            // process, and any other IBinder fails with ClassCastException.
            return (IBackService) binder;
        }
    }
}
