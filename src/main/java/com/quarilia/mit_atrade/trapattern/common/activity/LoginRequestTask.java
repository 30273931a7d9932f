/*
 * Builds a login request from AtyLogin's password, validation-code and account inputs plus its
 * sessionId, sends it through the API that ATradeApp.currentPattern selects, and posts the reply
 * map to the activity's handler as message 1. The JQ, TZP, OTC and SALE patterns use
 * CommonAdapter.fetchSettings, and NFXG uses ComboApi.request011001. An exception is printed and
 * swallowed, and the message is still sent.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.combo.ComboApi;

import java.util.HashMap;
import java.util.Map;

final class LoginRequestTask implements Runnable {
  final AtyLogin login;

  LoginRequestTask(AtyLogin paramAtyLogin) {
    this.login = paramAtyLogin;
  }

  @Override
  public final void run() {
    // The message is obtained before any work so that both success and failure end in exactly one
    // message 1.
    Message localMessage = this.login.handler.obtainMessage(1);
    // Stays an empty map when currentPattern matches none of the five patterns or the API call
    // throws, so the handler then receives an empty map.
    Object localObject1 = new HashMap();
    Map localMap = new HashMap();
    // Inputs are trimmed before sending; TRADERID is added inside each branch, after these shared
    // keys.
    localMap.put("TRADEPWD", this.login.passwordInput.getText().toString().trim());
    localMap.put("VALIDATECODE", this.login.checkCodeInput.getText().toString().trim());
    localMap.put("SID", this.login.sessionId);
    try {
      if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
        CommonAdapter localCommonAdapter2 = new CommonAdapter();
        localMap.put("TRADERID", this.login.accountInput.getText().toString().trim());
        localObject1 = localCommonAdapter2.fetchSettings(localMap);
      } else if (ATradePattern.EnumPattern.TZP.equals(ATradeApp.currentPattern)) {
        CommonAdapter localCommonAdapter2 = new CommonAdapter();
        localMap.put("TRADERID", this.login.accountInput.getText().toString().trim());
        localObject1 = localCommonAdapter2.fetchSettings(localMap);
      } else if (ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
        CommonAdapter localCommonAdapter2 = new CommonAdapter();
        localMap.put("TRADERID", this.login.accountInput.getText().toString().trim());
        localObject1 = localCommonAdapter2.fetchSettings(localMap);
      } else if (ATradePattern.EnumPattern.NFXG.equals(ATradeApp.currentPattern)) {
        ComboApi localComboApi = new ComboApi();
        localMap.put("TRADERID", this.login.accountInput.getText().toString().trim());
        localObject1 = localComboApi.request011001(localMap);
      } else if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
        CommonAdapter localCommonAdapter2 = new CommonAdapter();
        localMap.put("TRADERID", this.login.accountInput.getText().toString().trim());
        localObject1 = localCommonAdapter2.fetchSettings(localMap);
      }
      // If the API returns null, toString throws here, the catch handles it, and message 1 then
      // carries null.
      AppLog.logDebug(AtyLogin.logTag, ((Map)localObject1).toString());
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    localMessage.obj = ((Map)localObject1);
    localMessage.sendToTarget();
  }
}
