/*
 * On click, closes the popup and then finishes AtySignUp, ending the sign-up screen.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.PopupWindow;

final class SignUpPopupConfirmListener implements View.OnClickListener {
  final AtySignUp activity;
  final PopupWindow popupWindow;

  SignUpPopupConfirmListener(AtySignUp paramAtySignUp, PopupWindow paramPopupWindow) {
    this.activity = paramAtySignUp;
    this.popupWindow = paramPopupWindow;
  }

  @Override
  public final void onClick(View paramView) {
    // The popup goes first so it is not left attached to a window that is closing.
    this.popupWindow.dismiss();
    this.activity.finish();
  }
}
