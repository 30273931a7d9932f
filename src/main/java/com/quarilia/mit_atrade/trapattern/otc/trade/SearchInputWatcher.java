/*
 * Text watcher on a search field that does its work only in afterTextChanged. It acts while the
 * fragment's wares are not loaded, testing the trimmed text with NumberUtil.isNumeric.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

final class SearchInputWatcher implements TextWatcher
{
	final OtcOpenClosePositionFragment fragment;
	SearchInputWatcher(OtcOpenClosePositionFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		if (fragment.wareLoaded)
		{

		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (!fragment.wareLoaded)
		{
			// Trimming first means that surrounding spaces do not change the numeric test.
			if (!NumberUtil.isNumeric(s.toString().trim()))
			{
				fragment.wareLoaded = true;
				fragment.wareLoaded = false;
			}
		}
	}
}
