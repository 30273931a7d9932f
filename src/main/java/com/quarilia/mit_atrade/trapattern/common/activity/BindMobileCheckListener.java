/*
 * Copies each checked-state change of a checkbox into AtyBindMobile.agreed, so the field holds the
 * latest state the checkbox reported.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.widget.CompoundButton;

final class BindMobileCheckListener implements CompoundButton.OnCheckedChangeListener {
  final AtyBindMobile mobile;

  BindMobileCheckListener(AtyBindMobile paramAtyBindMobile) {
    this.mobile = paramAtyBindMobile;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    this.mobile.agreed = paramBoolean;
  }
}
