package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message unchanged to AtyLogin.handleMessage on this handler's thread.
 */
final class LoginHandler extends Handler {
  final AtyLogin login;

  LoginHandler(AtyLogin paramAtyLogin) {
    this.login = paramAtyLogin;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    AtyLogin.handleMessage(this.login, paramMessage);
  }
}
