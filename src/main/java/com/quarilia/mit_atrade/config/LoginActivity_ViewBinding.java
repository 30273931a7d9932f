/*
 * Binds LoginActivity's title bar, SMS code, captcha and password-reset views to its fields, and
 * clears them again. The one-argument constructor looks the views up in the activity window's
 * decor view, while the two-argument one accepts any root view. unbind nulls the target reference
 * and every bound field, and a second call throws IllegalStateException.
 */
package com.quarilia.mit_atrade.config;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Needs the activity's window to exist, since every view is searched for from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the source view or the view is not of the given
    // class; the quoted text names the field in that error.
    target.mIbtnBack = Utils.findRequiredViewAsType(source, R.id.ibtnBack, "field 'mIbtnBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTvTitle'", TextView.class);
    target.mTvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'mTvSet'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'mLlTitleBar'", LinearLayout.class);
    target.mEdtSmsCode = Utils.findRequiredViewAsType(source, R.id.trade_edit_login_sms_code, "field 'mEdtSmsCode'", EditText.class);
    target.mBtnGetSms = Utils.findRequiredViewAsType(source, R.id.trade_btn_sms_code, "field 'mBtnGetSms'", Button.class);
    target.mLlCaptcha = Utils.findRequiredViewAsType(source, R.id.trade_ll_captcha, "field 'mLlCaptcha'", LinearLayout.class);
    target.mLlSms = Utils.findRequiredViewAsType(source, R.id.trade_ll_sms, "field 'mLlSms'", LinearLayout.class);
    target.tvRestPwd = Utils.findRequiredViewAsType(source, R.id.tv_reset_pwd, "field 'tvRestPwd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;

    target.mIbtnBack = null;
    target.mTvTitle = null;
    target.mTvSet = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;
    target.mEdtSmsCode = null;
    target.mBtnGetSms = null;
    target.mLlCaptcha = null;
    target.mLlSms = null;
    target.tvRestPwd = null;
  }
}
