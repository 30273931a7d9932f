package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message unchanged to AtyNewLogin.access$3400 on this handler's thread.
 */
final class NewLoginHandler extends Handler {
  final AtyNewLogin login;

  NewLoginHandler(AtyNewLogin paramAtyNewLogin) {
    this.login = paramAtyNewLogin;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    AtyNewLogin.access$3400(this.login, paramMessage);
  }
}
