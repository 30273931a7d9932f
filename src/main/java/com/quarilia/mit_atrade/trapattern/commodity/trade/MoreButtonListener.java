/*
 * Click handler for the activity's more button. It hides the soft keyboard if any view holds
 * focus, then toggles the trade pattern's menu, and ignores clicks from any other view id.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.kjds.n01.R;

final class MoreButtonListener
  implements View.OnClickListener
{
  final AtyFragmentTransaction activity;

  MoreButtonListener(AtyFragmentTransaction paramAtyFragmentTransaction)
  {
    this.activity = paramAtyFragmentTransaction;
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.more_ibt:
      // getCurrentFocus is null when no view has focus, and then there is no window token to hide
      // the keyboard from.
      if (this.activity.getCurrentFocus() != null)
        ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
      this.activity.tradePattern.toggleMenu();
      break;
    default:
      break;
    }
  }
}
