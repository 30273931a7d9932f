/*
 * Click handler that hides the soft keyboard by asking the activity's InputMethodManager to close
 * input for the window holding the clicked view, with no extra flags.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardListener implements View.OnClickListener
{
	final OtcOpenClosePositionFragment fragment;
	HideKeyboardListener(OtcOpenClosePositionFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

}
