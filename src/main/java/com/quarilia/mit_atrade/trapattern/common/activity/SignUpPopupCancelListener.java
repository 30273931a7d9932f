/*
 * Dismisses its popup window on any click, leaving AtySignUp open and its stored selections
 * unchanged.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.PopupWindow;

final class SignUpPopupCancelListener implements View.OnClickListener {
  final AtySignUp activity;
  final PopupWindow popupWindow;

  SignUpPopupCancelListener(AtySignUp paramAtySignUp, PopupWindow paramPopupWindow) {
    this.activity = paramAtySignUp;
    this.popupWindow = paramPopupWindow;
  }

  @Override
  public final void onClick(View paramView) {
    this.popupWindow.dismiss();
  }
}
