package com.lanvelix.cyberpay.assist.ui.view;

import android.view.View;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.util.DialogCreater;
import com.lanvelix.cyberpay.assist.common.util.ThreadUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;

class PayCheckVercodeView$1
  implements View.OnClickListener
{
  final PayCheckVercodeView vercodeView;

  PayCheckVercodeView$1(PayCheckVercodeView vercodeView)
  {
    this.vercodeView = vercodeView;
  }

  @Override
  public void onClick(View v)
  {
    if (vercodeView.rcvEdit != null)
    {
      // a masked number means the card's stored mobile is used
      if (vercodeView.rcvEdit.getText().toString().trim().indexOf("*") != -1)
        vercodeView.mobile = vercodeView.cardInfo.getMOBILE();
      else
        vercodeView.mobile = vercodeView.rcvEdit.getText().toString();
    }
    if (Util.isEmpty(vercodeView.mobile))
    {
      DialogCreater.showOneBtnDialogForWranWithImg(vercodeView.context, vercodeView.inputErrorMsg);
      return;
    }
    Parameters.phoneNumber = vercodeView.mobile;
    if (!Util.isMobile(Util.trimAll(vercodeView.mobile)))
    {
      DialogCreater.showOneBtnDialogForWranWithImg(vercodeView.context, vercodeView.context.getString(R.string.cyberpay_pay_error_mobilefalse));
      return;
    }
    if ((vercodeView.getCodeButton != null) && (vercodeView.getCodeButton.isEnabled()))
    {
      vercodeView.getCodeButton.setEnabled(false);
      vercodeView.getCodeButton.setPressed(true);
    }
    if (vercodeView.countDownTimer == null)
      vercodeView.countDownTimer = new PayCheckVercodeView$2(vercodeView, 60000L, 1000L);
    vercodeView.countDownTimer.start();
    ThreadUtil.run(new PayCheckVercodeView$4(vercodeView));
  }
}
