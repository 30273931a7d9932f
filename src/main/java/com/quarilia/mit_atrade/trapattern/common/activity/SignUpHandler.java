package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message, whatever its what code, unchanged to AtySignUp.handleCheckCodeMessage on this
 * handler's thread.
 */
final class SignUpHandler extends Handler {
  final AtySignUp activity;

  SignUpHandler(AtySignUp paramAtySignUp) {
    this.activity = paramAtySignUp;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    this.activity.handleCheckCodeMessage(paramMessage);
  }
}
