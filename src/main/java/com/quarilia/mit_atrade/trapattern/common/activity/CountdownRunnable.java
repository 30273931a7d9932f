/*
 * Counts down from 50 while AtyBindMobile.codeSent stays true, sleeping about a second per step
 * and posting the remaining count to the activity's handler as message 11111's arg1.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Message;

final class CountdownRunnable implements Runnable {
  final AtyBindMobile mobile;

  CountdownRunnable(AtyBindMobile paramAtyBindMobile) {
    this.mobile = paramAtyBindMobile;
  }

  @Override
  public final void run() {
    int i = 50;
    while (this.mobile.codeSent) {
      Message localMessage = this.mobile.handler.obtainMessage(11111);
      try {
        Thread.sleep(1000L);
        i--;
      } catch (InterruptedException localInterruptedException) {
        localInterruptedException.printStackTrace();
      }
      // At zero codeSent is cleared, so the loop ends after sending a final message with arg1 0;
      // an interrupted sleep skips that step's decrement.
      if (i == 0) {
        this.mobile.codeSent = false;
      }
      localMessage.arg1 = i;
      localMessage.sendToTarget();
    }
  }
}
