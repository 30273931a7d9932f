/*
 * Focus listener for AtySignUp whose onFocusChange has an empty body, so focus changes have no
 * effect.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;

final class SignUpEmptyFocusListener implements View.OnFocusChangeListener {
  final AtySignUp activity;

  SignUpEmptyFocusListener(AtySignUp paramAtySignUp) {
    this.activity = paramAtySignUp;
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean) {
  }
}
