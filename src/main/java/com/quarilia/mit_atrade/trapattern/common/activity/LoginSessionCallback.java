/*
 * Listens to ResponseHandler codes and calls AtyLogin.collectPhoneInfo only for code 102; other
 * codes and the message text are ignored.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

final class LoginSessionCallback implements ResponseHandler.MessageCallback {
  final AtyLogin login;

  LoginSessionCallback(AtyLogin paramAtyLogin) {
    this.login = paramAtyLogin;
  }

  @Override
  public final void handle(int paramInt, String paramString) {
    if (paramInt == 102)
      this.login.collectPhoneInfo();
  }
}
