/*
 * Sends a click on the revoke fragment's submit button to its confirmation dialog; clicks from
 * other view ids are ignored.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;

final class RevokeClickListener implements View.OnClickListener {
	
	final RevokeFragment fragment;
	
	RevokeClickListener(RevokeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.xg_revoke_btn_submit:
			// 撤销委托
			fragment.showRevokeConfirmDialog();
			
			break;
		}
	}

}
