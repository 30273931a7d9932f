package com.lanvelix.cyberpay.assist.ui.view;

import android.os.Message;

import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.main.CyberPayService;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the pay service for an SMS code (off the main thread) and hands the answer to the view's
 * handler.
 */
class PayCheckVercodeView$4
  implements Runnable
{
    final PayCheckVercodeView vercodeView;

    PayCheckVercodeView$4(PayCheckVercodeView vercodeView)
    {
        this.vercodeView = vercodeView;
    }

    @Override
    public void run()
    {
        vercodeView.handler.sendEmptyMessage(vercodeView.msgShowProgress);
        Map<String, String> request = new HashMap<String, String>(vercodeView.smsRequestParameters);
        request.put("TEMPLATE", PayCheckVercodeView.SMS_TEMPLATE_CARD_PAY);
        request.put("CHANNEL", PayCheckVercodeView.CHANNEL_MOBILE);
        request.put("MOBILE", Util.trimAll(vercodeView.mobile));
        ResponseInfo response = CyberPayService.sendSmsCode(request);
        Message message = vercodeView.handler.obtainMessage();
        if (response.isSuccess())
        {
            message.what = vercodeView.msgGetCodeOk;
            message.obj = new PayCheckVercodeView$Vercode(response.getVaid());
        }
        else
        {
            message.what = vercodeView.msgGetCodeFail;
            message.obj = response;
        }
        vercodeView.handler.sendMessage(message);
    }
}
