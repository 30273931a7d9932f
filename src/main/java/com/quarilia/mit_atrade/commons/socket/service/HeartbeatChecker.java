/*
 * Runs a heartbeat loop on the service's handler. Every 10 seconds it checks the service's
 * lastSendTime and sends a heartbeat only when nothing has gone out for at least 10 seconds.
 */
package com.quarilia.mit_atrade.commons.socket.service;

/**
 * 心跳检测：距上次发送满10秒时发送心跳包，然后10秒后再次检测
 */
final class HeartbeatChecker implements Runnable {

    static final long HEART_BEAT_RATE = 10000L;

    final BackGoService service;

    HeartbeatChecker(BackGoService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (System.currentTimeMillis() - service.lastSendTime >= HEART_BEAT_RATE) {
            service.sendMessage("");
        }
        // The runnable posts itself again whether or not it sent a heartbeat, so the check keeps
        // repeating until it is removed from the handler.
        service.handler.postDelayed(this, HEART_BEAT_RATE);
    }
}
