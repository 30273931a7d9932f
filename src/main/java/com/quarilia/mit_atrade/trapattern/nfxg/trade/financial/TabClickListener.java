/*
 * Reacts to clicks on the three tab buttons of FinancialServicesFragment by setting its tabIndex
 * and the visibility of the left and right dividers, then rebuilding the content page.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 切换标签时调整分隔线并切换内容页
  */
final class TabClickListener implements View.OnClickListener {

	
	final FinancialServicesFragment owner;

	TabClickListener(FinancialServicesFragment owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.xg_trade_financial_apply_for:
			owner.tabIndex = 0;
			owner.leftDivider.setVisibility(View.GONE);
			owner.rightDivider.setVisibility(View.VISIBLE);
			break;
		case R.id.xg_trade_today_apply_for:
			owner.tabIndex = 1;
			owner.leftDivider.setVisibility(View.GONE);
			owner.rightDivider.setVisibility(View.GONE);
			
			break;
		case R.id.xg_trade_financial_query:
			owner.tabIndex = 2;
			owner.leftDivider.setVisibility(View.VISIBLE);
			owner.rightDivider.setVisibility(View.GONE);
			
			break;
		default:
			break;
		}
		
		// Runs for every click, even on the tab already shown, so the current page is recreated.
		// An unknown id keeps the previous tabIndex.
		owner.switchFragment();
	}
}
