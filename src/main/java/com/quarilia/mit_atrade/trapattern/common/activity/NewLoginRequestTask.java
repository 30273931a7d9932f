/*
 * Builds a login request from AtyNewLogin's password, captcha input and captchaToken, plus a fixed
 * USERFLAG of 3 and the account, sends it through the API that ATradeApp.currentPattern selects,
 * and posts the reply map as message 1. JQ, TZP and SALE use CommonAdapter.fetchSettings, NFXG
 * uses ComboApi.request011001, and OTC uses MidServiceApi.callApi with api MT1100. Exceptions are
 * printed and swallowed, and the message is still sent.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.combo.ComboApi;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.HashMap;
import java.util.Map;

final class NewLoginRequestTask implements Runnable {
  final AtyNewLogin login;

  NewLoginRequestTask(AtyNewLogin paramAtyNewLogin) {
    this.login = paramAtyNewLogin;
  }

  @Override
  public final void run() {
    // The message is obtained first so that both success and failure end in exactly one message 1.
    Message localMessage = this.login.handler.obtainMessage(1);
    // Stays an empty map when no pattern matches or the call throws, so the handler then receives
    // an empty map.
    Object localObject1 = new HashMap();
    Map localMap = new HashMap();
    // These shared keys go to every backend; only the account key differs by branch.
    localMap.put("pwd", this.login.passwordInput.getText().toString().trim());
    localMap.put("VERIFYCODE", this.login.captchaInput.getText().toString().trim());
    localMap.put("CAPTCHA_TOKEN", this.login.captchaToken);
    localMap.put("USERFLAG", "3");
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
        new MidServiceApi();
        // OTC sends the account under the key account instead of TRADERID, and callApi returns an
        // empty map rather than throwing when the reply has no result.
        localMap.put("account", this.login.accountInput.getText().toString().trim());
        localObject1 = MidServiceApi.callApi(localMap, "MT1100");
      } else if (ATradePattern.EnumPattern.NFXG.equals(ATradeApp.currentPattern)) {
        ComboApi localComboApi = new ComboApi();
        localMap.put("TRADERID", this.login.accountInput.getText().toString().trim());
        localObject1 = localComboApi.request011001(localMap);
      } else if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
        CommonAdapter localCommonAdapter2 = new CommonAdapter();
        localMap.put("TRADERID", this.login.accountInput.getText().toString().trim());
        localObject1 = localCommonAdapter2.fetchSettings(localMap);
      }
      // A null reply makes toString throw here; the catch handles it and message 1 then carries
      // null.
      AppLog.logDebug(AtyNewLogin.logTag, ((Map)localObject1).toString());
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    localMessage.obj = ((Map)localObject1);
    localMessage.sendToTarget();
  }
}
