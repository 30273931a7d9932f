package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message unchanged to AtySet.handleVersionMessage, including 123456 from VersionCheckTask.
 */
final class SetHandler extends Handler
{
  final AtySet set;

  SetHandler(AtySet paramAtySet)
  {
    this.set = paramAtySet;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    AtySet.handleVersionMessage(this.set, paramMessage);
  }
}
