/*
 * Asks the middleware through api MO0024 whether an update exists, sending the update_market
 * string and currentVersion, then posts message 123456 to AtySet's handler. arg1 is 0 on success,
 * with obj set to the data string, and 1 otherwise, with obj holding the server msg or the
 * exception text.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.HashMap;
import java.util.Map;

final class VersionCheckTask implements Runnable {
  final AtySet set;

  VersionCheckTask(AtySet paramAtySet) {
    this.set = paramAtySet;
  }

  @Override
  public final void run() {
    Message localMessage = this.set.handler.obtainMessage(123456);
    new MidServiceApi();
    Map localMap = new HashMap();
    localMap.put("tp", this.set.getResources().getString(R.string.update_market));
    localMap.put("ver", this.set.currentVersion);
    try {
      localMap = MidServiceApi.callApi(localMap, "MO0024");
      AppLog.logInfo(AtySet.LOG_TAG, "1、版本检测返回=====>" + localMap);
      // callApi returns an empty map on a bad reply, so size 0 counts as failure with obj left
      // null.
      if (localMap.size() > 0) {
        // Only result 000000 counts as success; any other code is a failure, and obj stays null
        // unless a non-null msg is present.
        if ("000000".equals(localMap.get("result").toString())) {
          localMessage.arg1 = 0;
          localMessage.obj = localMap.get("data").toString();
        } else {
          localMessage.arg1 = 1;
          if ((localMap.containsKey("msg")) && (localMap.get("msg") != null)) {
            localMessage.obj = localMap.get("msg");
          }
        }
      } else localMessage.arg1 = 1;
    } catch (Exception localException) {
      localMessage.arg1 = 1;
      localMessage.obj = localException.getMessage();
      localException.printStackTrace();
    }
    localMessage.sendToTarget();
  }
}
