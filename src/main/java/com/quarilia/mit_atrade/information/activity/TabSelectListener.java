/*
 * Switches the article list to the tapped tab's category. The tab text becomes the current
 * catalogue, paging is reset to a first page, and that page is requested.
 */
package com.quarilia.mit_atrade.information.activity;


import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTabInfor;

final class TabSelectListener implements WidgetSlidingTabInfor.TabTextSelectListener {
	final AtyInformation	information;

	TabSelectListener(AtyInformation information) {
		this.information = information;
	}

	@Override
	public final void onTabTextSelected(String text) {
		AtyInformation.currentCatalogue = text;
		AtyInformation.startPos = "0";
		AtyInformation.queryType = "";
		AtyInformation.lastTime = "";
		information.queryInformationList(AtyInformation.currentCatalogue, AtyInformation.startPos, AtyInformation.queryType, AtyInformation.lastTime);
		// Scrolls the list to the top immediately, before the new rows arrive.
		information.listView.getRefreshableView().setSelection(0);
	}
}
