/*
 * Wraps the message-pushing service for its clients: each sendMessage call goes straight to the
 * BackGoService and returns the service's result.
 */
package com.quarilia.mit_atrade.commons.socket.service;

/**
 * 行情推送服务的Binder：把界面的命令交给服务发送
 */
final class BackServiceBinder extends IBackService.Stub {

    final BackGoService service;

    BackServiceBinder(BackGoService service) {
        this.service = service;
    }

    @Override
    public boolean sendMessage(String message) {
        return service.sendMessage(message);
    }
}
