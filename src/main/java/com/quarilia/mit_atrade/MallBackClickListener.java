/*
 * Click listener that hands the tap to the mall activity's onBackPressed, so it follows the
 * activity's normal back handling.
 */
package com.quarilia.mit_atrade;

import android.view.View;

final class MallBackClickListener
        implements View.OnClickListener
{
  final AtyMall activity;

  MallBackClickListener(AtyMall atyMall)
  {
    activity = atyMall;
  }

  @Override
  public final void onClick(View paramView)
  {
    activity.onBackPressed();
  }
}
