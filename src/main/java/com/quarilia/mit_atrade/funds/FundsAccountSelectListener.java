/*
 * Keeps FundsPayFragment's selectedAccountId in step with its account spinner, so the sub-account
 * the user picks is the one that SubmitTask later sends as FIRMSUBID.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 资金账号选择监听器
 * 
 */
final class FundsAccountSelectListener implements AdapterView.OnItemSelectedListener {
	
	  final FundsPayFragment owner; // FundsPayFragment

	    FundsAccountSelectListener(FundsPayFragment fragment) {
	
	        owner = fragment;
	    }
	
	    @Override
	    public final void onItemSelected(AdapterView<?> parent, View view,
	            int position, long id) {
				// The rows are the product maps handed to the spinner's SimpleAdapter, so the
				// selected item casts back to a map that holds PRORET_ID.
				Map<String,String>selectItem = (Map<String, String>) owner.accountTypeSpinner.getSelectedItem();
				owner.selectedAccountId = selectItem.get("PRORET_ID").toString();
	    }

	    @Override
	    public final void onNothingSelected(AdapterView<?> parent) {
	
	    }
}
