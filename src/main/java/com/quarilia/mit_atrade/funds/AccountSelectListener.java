/*
 * Keeps the fragment's FIRMSUBID in step with the account spinner: each selection copies the
 * chosen product's PRORET_ID into firmSubId and starts a new available-funds query for it.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
	 * 资金账号选择监听器。
	 * 
	 */
	final class AccountSelectListener implements AdapterView.OnItemSelectedListener{
		
		final FundsTransferFragment fragment;
		
		AccountSelectListener(FundsTransferFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public final void onItemSelected(
				AdapterView<?> parent, View view, int position, long id) {
			// The cast holds because the spinner's SimpleAdapter rows are maps copied from
			// ATradeApp.productList.
			Map<String, String> m = (Map<String, String>)(fragment.accountTypeSpinner.getSelectedItem());
			fragment.firmSubId = m.get("PRORET_ID").toString();
			fragment.queryAvailableFunds();
		}

		@Override
		public final void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
