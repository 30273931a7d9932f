/*
 * Click handler that hides the soft keyboard, using the window token of the clicked view and the
 * activity's input method service.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardListener implements View.OnClickListener
{
    final PreOrderTradeFragment owner;
    
    HideKeyboardListener(final PreOrderTradeFragment fragment)
    {
        this.owner = fragment;
    }
    
    @Override
    public final void onClick(final View view)
    {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE. getActivity() must be
        // non-null, so the fragment has to be attached when the click arrives.
        final InputMethodManager inputMgr = (InputMethodManager) this.owner.getActivity()
                .getSystemService("input_method");
        // The flags value 0 requests a plain hide with no extra conditions.
        inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
