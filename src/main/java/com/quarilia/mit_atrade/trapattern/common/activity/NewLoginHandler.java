package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message unchanged to AtyNewLogin.handleLoginMessage on this handler's thread.
 */
final class NewLoginHandler extends Handler {
  final AtyNewLogin login;

  NewLoginHandler(AtyNewLogin paramAtyNewLogin) {
    this.login = paramAtyNewLogin;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    AtyNewLogin.handleLoginMessage(this.login, paramMessage);
  }
}
