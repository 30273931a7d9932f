/*
 * Stops entry of a certificate number before a type is chosen: when the field gains focus and
 * certificateTypes has no ID, it shows a toast and clears the field.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;

final class SignUpCertFocusListener implements View.OnFocusChangeListener {
  final AtySignUp activity;

  SignUpCertFocusListener(AtySignUp paramAtySignUp) {
    this.activity = paramAtySignUp;
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean) {
    if ((paramBoolean) && ((this.activity.certificateTypes == null) || (!this.activity.certificateTypes.containsKey("ID")))) {
      this.activity.showToast("请先选择证件类型！");
      this.activity.certificateEdit.setText("");
    }
  }
}
