package com.lanvelix.cyberpay.assist.ui.view;

import android.os.CountDownTimer;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.common.util.Util;

/**
 * Counts down on the get-code button until a new code may be asked for.
 */
class PayCheckVercodeView$2 extends CountDownTimer
{
    final PayCheckVercodeView vercodeView;

    PayCheckVercodeView$2(PayCheckVercodeView vercodeView, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.vercodeView = vercodeView;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        vercodeView.getCodeButton.setText(millisUntilFinished / 1000L + "秒后重新获取");
    }

    @Override
    public void onFinish()
    {
        vercodeView.enableGetCodeButton();
        if (Util.isEmpty(vercodeView.btnText))
            vercodeView.btnText = vercodeView.context.getString(R.string.cyberpay_common_get_vercode);
        vercodeView.getCodeButton.setText(vercodeView.btnText);
    }
}
