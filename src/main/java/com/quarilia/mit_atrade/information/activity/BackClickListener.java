/*
 * Closes the article detail activity when the clicked view is its title-bar back button; any other
 * view id is ignored.
 */
package com.quarilia.mit_atrade.information.activity;

import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;

final class BackClickListener implements View.OnClickListener {
	final AtyInforDetails details;

	BackClickListener(AtyInforDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
			case R.id.infor_detail_img_back://返回键处理
				details.finish();
				break;
			default:
				break;
		}
	}
}
