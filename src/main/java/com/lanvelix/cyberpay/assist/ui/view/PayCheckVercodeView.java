package com.lanvelix.cyberpay.assist.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.common.util.DialogCreater;
import com.lanvelix.cyberpay.assist.common.util.ProgressDialogCreater;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

public class PayCheckVercodeView extends RelativeLayout
  implements Handler.Callback
{
  public static final String SMS_TEMPLATE_CARD_PAY = "0006";
  public static String CHANNEL_MOBILE = "1";
  public static String CHANNEL_EMAIL = "2";
  public static int WHAT_MSG_GET_SMSCODE_OK = 10001;
  private boolean isCanceled;
  private EditText codeInput;
  Button getCodeButton;
  CountDownTimer countDownTimer;
  EditText rcvEdit = null;

  Context context = null;
  String btnText;
  int msgGetCodeOk = 100;
  int msgGetCodeFail = 101;
  int msgShowProgress = 900;
  Handler handler = new Handler(this);
  CardInfo cardInfo = null;
  String inputErrorMsg = "请输入手机号";

  private PayCheckVercodeView$Vercode vercode = null;
  private PayCheckVercodeView$VercodeListener vercodeListener = null;
  String mobile;
  Map smsRequestParameters = new HashMap();

  public PayCheckVercodeView(Context context)
  {
      super(context);
      this.context = context;
      initView();
  }
  public PayCheckVercodeView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initView();
  }

  private void initView()
  {
    this.smsRequestParameters.put("LABLENO", "");
    this.smsRequestParameters.put("SHOP", "");
    this.smsRequestParameters.put("AMT", "");
    RelativeLayout layout = (RelativeLayout)RelativeLayout.inflate(this.context, R.layout.cyberpay_pay_check_vercode, null);
    this.codeInput = ((EditText)layout.findViewById(R.id.id_edt_card_validno));
    this.getCodeButton = ((Button)layout.findViewById(R.id.id_common_check_vercode_btn_get_code));
    this.getCodeButton.setOnClickListener(new PayCheckVercodeView$1(this));
    addView(layout);
  }

  final void enableGetCodeButton()
  {
    if ((this.getCodeButton != null) && (!this.getCodeButton.isEnabled()))
    {
      this.getCodeButton.setEnabled(true);
      this.getCodeButton.setPressed(false);
    }
  }

  public void canceled()
  {
    this.isCanceled = true;
    if (this.countDownTimer != null)
    {
      this.countDownTimer.cancel();
      this.countDownTimer = null;
    }
  }

  public EditText getCodeInput()
  {
    return this.codeInput;
  }

  public Map getSmsRequestParameters()
  {
    return this.smsRequestParameters;
  }

  public String getVercode()
  {
    return this.codeInput.getText().toString();
  }

  public EditText getVercodeEditText()
  {
    return this.codeInput;
  }

  @Override
  public boolean handleMessage(Message message)
  {
    if (!this.isCanceled)
    {
      int what = message.what;
      if (what == this.msgGetCodeOk)
      {
        ProgressDialogCreater.hideProgressDialog();
        if (message.obj != null)
          this.vercode = ((PayCheckVercodeView$Vercode)message.obj);
        if (this.vercodeListener != null)
          this.vercodeListener.onGeted(this.vercode.vaid);
      }
      else if (what == WHAT_MSG_GET_SMSCODE_OK)
      {
        this.codeInput.setText((String)message.obj);
      }
      else if (what == this.msgGetCodeFail)
      {
        ProgressDialogCreater.hideProgressDialog();
        if (this.vercodeListener != null)
          this.vercodeListener.onGeted("");
        ResponseInfo responseInfo = (ResponseInfo)message.obj;
        if ((!"CPFO010".equals(responseInfo.getRetCode())) && (!"CPFO010".equals(responseInfo.getRespCode())))
        {
          DialogCreater.showOneBtnDialogForErrorWithImg(this.context, responseInfo.toString());
          if (this.countDownTimer != null)
          {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
          }
          enableGetCodeButton();
          if (Util.isEmpty(this.btnText))
            this.btnText = this.context.getString(R.string.cyberpay_common_get_vercode);
          this.getCodeButton.setText(this.btnText);
        }
        else
        {
          DialogCreater.showOneBtnDialogForErrorWithImg(this.context, responseInfo.getRetMsg(), new PayCheckVercodeView$3(this));
        }
      }
      else if (message.what == this.msgShowProgress)
      {
        ProgressDialogCreater.showProgressDialog(this.context);
      }
    }
    return true;
  }

  public void setBtnText(String btnText)
  {
    this.btnText = btnText;
    this.getCodeButton.setText(btnText);
  }

  public void setCurrentCardInfo(CardInfo cardInfo)
  {
    this.cardInfo = cardInfo;
  }

  public void setEDTHint(int resId)
  {
    this.codeInput.setHint(resId);
  }

  public void setInputErrorMsg(String errorMsg)
  {
    this.inputErrorMsg = errorMsg;
  }

  public void setOnVercodeListener(PayCheckVercodeView$VercodeListener listener)
  {
    this.vercodeListener = listener;
  }

  public void setRcvObj(EditText rcvEdit)
  {
    this.rcvEdit = rcvEdit;
  }

  public void setRcvObj(String mobile)
  {
    this.mobile = mobile;
  }

  public void stopTimer()
  {
    if (this.countDownTimer != null)
    {
      this.countDownTimer.cancel();
      this.countDownTimer.onFinish();
      this.countDownTimer = null;
      enableGetCodeButton();
      this.codeInput.setText("");
      if (Util.isEmpty(this.btnText))
        this.btnText = this.context.getString(R.string.cyberpay_common_get_vercode);
      this.getCodeButton.setText(this.btnText);
    }
  }
}
