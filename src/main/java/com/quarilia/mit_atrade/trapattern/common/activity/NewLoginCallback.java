package com.quarilia.mit_atrade.trapattern.common.activity;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

final class NewLoginCallback implements ResponseHandler.MessageCallback {
  final AtyNewLogin login;

  NewLoginCallback(AtyNewLogin paramAtyNewLogin) {
    this.login = paramAtyNewLogin;
  }

  @Override
  public final void handle(int paramInt, String paramString) {
    // Only code 102 calls AtyNewLogin.collectPhoneInfo. Other codes and the text are ignored.
    if (paramInt == 102)
      AtyNewLogin.collectPhoneInfo(this.login);
  }
}
