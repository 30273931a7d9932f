package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

final class SearchTextWatcher implements TextWatcher
{
	final OtcOpenClosePositionFragment fragment;
	SearchTextWatcher(OtcOpenClosePositionFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Only trimmed numeric text recomputes the stop limits. Any other text leaves them as they
		// are.
		if (NumberUtil.isNumeric(s.toString().trim()))
			fragment.updateStopLimits(s.toString().trim());
	}
}
