package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses its popup window when clicked; unlike the confirm listener it leaves AtySignUp running
 * and its state unchanged.
 */
final class SignUpPopupCloseListener implements View.OnClickListener {
  final AtySignUp activity;
  final PopupWindow popupWindow;

  SignUpPopupCloseListener(AtySignUp paramAtySignUp, PopupWindow paramPopupWindow) {
    this.activity = paramAtySignUp;
    this.popupWindow = paramPopupWindow;
  }

  @Override
  public final void onClick(View paramView) {
    this.popupWindow.dismiss();
  }
}
