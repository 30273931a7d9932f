package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Message;

import com.quarilia.mit_atrade.adapter.CommonAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends phoneInfo through CommonAdapter.postPhoneInfo and posts message 2. obj holds the reply,
 * or an empty map if the call throws.
 */
final class NewLoginInfoTask implements Runnable {
  final AtyNewLogin login;

  NewLoginInfoTask(AtyNewLogin paramAtyNewLogin) {
    this.login = paramAtyNewLogin;
  }

  @Override
  public final void run() {
    Message localMessage = this.login.handler.obtainMessage(2);
    Map localMap = new HashMap();
    CommonAdapter localCommonAdapter = new CommonAdapter();
    try {
      localMap = localCommonAdapter.postPhoneInfo(this.login.phoneInfo);
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    localMessage.obj = localMap;
    localMessage.sendToTarget();
  }
}
