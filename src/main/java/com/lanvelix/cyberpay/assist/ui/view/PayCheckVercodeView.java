/*
 * Shows a verification-code input and a get-code button inside this RelativeLayout. A click works
 * out the mobile number and checks it, then locks the button under a 60-second countdown and runs
 * SmsCodeRequest. The result comes back as a Message to the view's Handler, whose handleMessage
 * runs on the thread that built the view. On success the Vercode's vaid goes to the
 * VercodeListener. On failure the listener gets "" and an error dialog appears, and the button
 * unlocks either at once or when that dialog is dismissed. The nested classes hold the view and
 * use its package-private fields directly, and after canceled() every further message is ignored.
 */
package com.lanvelix.cyberpay.assist.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.util.DialogCreater;
import com.lanvelix.cyberpay.assist.common.util.ProgressDialogCreater;
import com.lanvelix.cyberpay.assist.common.util.ThreadUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.main.CyberPayService;
import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

public class PayCheckVercodeView extends RelativeLayout
  implements Handler.Callback
{
  /**
   * Sent as the TEMPLATE value of each request that SmsCodeRequest builds.
   */
  public static final String SMS_TEMPLATE_CARD_PAY = "0006";
  public static String CHANNEL_MOBILE = "1";
  public static String CHANNEL_EMAIL = "2";
  /**
   * A message with this what carries a String, which handleMessage writes into the code input.
   */
  public static int WHAT_MSG_GET_SMSCODE_OK = 10001;
  /**
   * Set by canceled() and never cleared, so from then on handleMessage drops every message, late
   * request results included.
   */
  private boolean isCanceled;
  private EditText codeInput;
  Button getCodeButton;
  CountDownTimer countDownTimer;
  EditText rcvEdit = null;

  Context context = null;
  String btnText;
  /**
   * These message codes must stay distinct from each other and from WHAT_MSG_GET_SMSCODE_OK,
   * because handleMessage tells messages apart only by what.
   */
  int msgGetCodeOk = 100;
  int msgGetCodeFail = 101;
  int msgShowProgress = 900;
  /**
   * Created with no Looper, so it binds to the thread that builds the view. Messages sent from
   * SmsCodeRequest's run() are then handled on that thread, where views may be touched.
   */
  Handler handler = new Handler(this);
  CardInfo cardInfo = null;
  /**
   * Shown in a warning dialog when a click finds no mobile number; setInputErrorMsg replaces it.
   */
  String inputErrorMsg = "请输入手机号";

  private Vercode vercode = null;
  private VercodeListener vercodeListener = null;
  /**
   * The number the request uses. It is set by setRcvObj(String), but when rcvEdit is set it is
   * rewritten from that field on every click.
   */
  String mobile;
  /**
   * Base fields of each SMS request. getSmsRequestParameters returns this same map, so callers can
   * fill it before a click.
   */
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
    // These keys start as empty strings, so each request carries them even if no caller ever sets
    // them.
    this.smsRequestParameters.put("LABLENO", "");
    this.smsRequestParameters.put("SHOP", "");
    this.smsRequestParameters.put("AMT", "");
    // The layout is inflated without a parent and then added as a child, so this view wraps it one
    // level deep.
    RelativeLayout layout = (RelativeLayout)RelativeLayout.inflate(this.context, R.layout.cyberpay_pay_check_vercode, null);
    this.codeInput = ((EditText)layout.findViewById(R.id.id_edt_card_validno));
    this.getCodeButton = ((Button)layout.findViewById(R.id.id_common_check_vercode_btn_get_code));
    this.getCodeButton.setOnClickListener(new GetCodeClickListener(this));
    addView(layout);
  }

  /**
   * Acts only on a disabled button, and clears the pressed look that the click listener set when
   * it disabled the button.
   */
  final void enableGetCodeButton()
  {
    if ((this.getCodeButton != null) && (!this.getCodeButton.isEnabled()))
    {
      this.getCodeButton.setEnabled(true);
      this.getCodeButton.setPressed(false);
    }
  }

  /**
   * Cancels the countdown without calling onFinish, so the button keeps its disabled state and its
   * last countdown text.
   */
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

  /**
   * msgGetCodeOk stores the Vercode if the message has one and passes its vaid to the listener.
   * msgGetCodeFail passes "" and shows an error. msgShowProgress shows the progress dialog that
   * both result branches hide. Returning true marks every message as handled, even one with an
   * unknown what.
   */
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
          this.vercode = ((Vercode)message.obj);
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
        // The code CPFO010 in either retCode or respCode leads to the second branch. Any other
        // failure unlocks the button at once.
        if ((!"CPFO010".equals(responseInfo.getRetCode())) && (!"CPFO010".equals(responseInfo.getRespCode())))
        {
          DialogCreater.showOneBtnDialogForErrorWithImg(this.context, responseInfo.toString());
          // Cancels the countdown now so the button can be pressed again right away. The label
          // goes back to btnText, or to the default get-code string when btnText is empty.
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
          // The countdown keeps running here. RefusedCodeDialogListener calls stopTimer only when
          // the dialog button is pressed.
          DialogCreater.showOneBtnDialogForErrorWithImg(this.context, responseInfo.getRetMsg(), new RefusedCodeDialogListener(this));
        }
      }
      else if (message.what == this.msgShowProgress)
      {
        ProgressDialogCreater.showProgressDialog(this.context);
      }
    }
    return true;
  }

  /**
   * Saves the label that is restored whenever the countdown ends or is stopped.
   */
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

  public void setOnVercodeListener(VercodeListener listener)
  {
    this.vercodeListener = listener;
  }

  /**
   * When this field is set it overrides a number given through setRcvObj(String), since every
   * click reads the number from it.
   */
  public void setRcvObj(EditText rcvEdit)
  {
    this.rcvEdit = rcvEdit;
  }

  public void setRcvObj(String mobile)
  {
    this.mobile = mobile;
  }

  /**
   * CountDownTimer.cancel does not call onFinish, so it is called here by hand to restore the
   * button, and the code input is cleared too. Nothing happens when no countdown is held.
   */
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

  static class GetCodeClickListener
    implements View.OnClickListener
  {
    final PayCheckVercodeView vercodeView;

    GetCodeClickListener(PayCheckVercodeView vercodeView)
    {
      this.vercodeView = vercodeView;
    }

    @Override
    public void onClick(View v)
    {
      // Steps on a click: work out the number, check it is present, check its format, lock the
      // button, start the countdown, then run the request.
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
      // Stored globally before the format check, so Parameters.phoneNumber holds the number even
      // when that check then rejects it.
      Parameters.phoneNumber = vercodeView.mobile;
      // The format is checked after trimAll removes whitespace, and the same trimmed form is sent
      // as MOBILE.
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
      // The timer is built once and reused; start() runs it again from the full 60000 ms in 1000
      // ms steps.
      if (vercodeView.countDownTimer == null)
        vercodeView.countDownTimer = new GetCodeCountDownTimer(vercodeView, 60000L, 1000L);
      vercodeView.countDownTimer.start();
      ThreadUtil.run(new SmsCodeRequest(vercodeView));
    }
  }

  /**
   * Counts down on the get-code button until a new code may be asked for.
   */
  static class GetCodeCountDownTimer extends CountDownTimer
  {
      final PayCheckVercodeView vercodeView;

      GetCodeCountDownTimer(PayCheckVercodeView vercodeView, long millisInFuture, long countDownInterval)
      {
          super(millisInFuture, countDownInterval);
          this.vercodeView = vercodeView;
      }

      @Override
      public void onTick(long millisUntilFinished)
      {
          // Integer division drops the remainder, so 45700 ms left shows 45.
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

  /**
   * Closes the error dialog of a refused code request and makes the button ready for a new request.
   */
  static class RefusedCodeDialogListener
    implements DialogInterface.OnClickListener
  {
      final PayCheckVercodeView vercodeView;

      RefusedCodeDialogListener(PayCheckVercodeView vercodeView)
      {
          this.vercodeView = vercodeView;
      }

      @Override
      public void onClick(DialogInterface dialog, int which)
      {
          dialog.dismiss();
          vercodeView.stopTimer();
      }
  }

  /**
   * Asks the pay service for an SMS code (off the main thread) and hands the answer to the view's
   * handler.
   */
  static class SmsCodeRequest
    implements Runnable
  {
      final PayCheckVercodeView vercodeView;

      SmsCodeRequest(PayCheckVercodeView vercodeView)
      {
          this.vercodeView = vercodeView;
      }

      @Override
      public void run()
      {
          // The handler shows the progress dialog on its own thread, and whichever result message
          // follows hides it.
          vercodeView.handler.sendEmptyMessage(vercodeView.msgShowProgress);
          // A copy, so caller keys are kept. TEMPLATE, CHANNEL and MOBILE below overwrite any
          // caller values under those names, and later edits to the shared map don't reach this
          // request.
          Map<String, String> request = new HashMap<String, String>(vercodeView.smsRequestParameters);
          request.put("TEMPLATE", PayCheckVercodeView.SMS_TEMPLATE_CARD_PAY);
          request.put("CHANNEL", PayCheckVercodeView.CHANNEL_MOBILE);
          request.put("MOBILE", Util.trimAll(vercodeView.mobile));
          ResponseInfo response = CyberPayService.sendSmsCode(request);
          Message message = vercodeView.handler.obtainMessage();
          // On success, msgGetCodeOk is sent with a Vercode built from getVaid(). Otherwise
          // msgGetCodeFail carries the whole response for the error dialog.
          if (response.isSuccess())
          {
              message.what = vercodeView.msgGetCodeOk;
              message.obj = new Vercode(response.getVaid());
          }
          else
          {
              message.what = vercodeView.msgGetCodeFail;
              message.obj = response;
          }
          vercodeView.handler.sendMessage(message);
      }
  }

  /**
   * A sent SMS code: vaid is the pay service's id of it, handed to the listener.
   */
  static class Vercode
  {
      final String vaid;

      Vercode(String vaid)
      {
          this.vaid = vaid;
      }
  }

  /**
   * Told when a code request ends: the vaid of the sent code, or "" when it failed.
   */
  public interface VercodeListener
  {
      void onGeted(String vaid);
  }
}
