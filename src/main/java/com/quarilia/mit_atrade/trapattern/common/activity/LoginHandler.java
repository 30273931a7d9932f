package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message unchanged to AtyLogin.access$3000 on this handler's thread.
 */
final class LoginHandler extends Handler {
  final AtyLogin login;

  LoginHandler(AtyLogin paramAtyLogin) {
    this.login = paramAtyLogin;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    AtyLogin.access$3000(this.login, paramMessage);
  }
}
