/*
 * Rebuilds WidgetPagerSlidingTabStrip.SavedState objects from a Parcel and allocates arrays of
 * them; that class uses it as its CREATOR when state is restored.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class PagerSavedStateCreator implements Parcelable.Creator<WidgetPagerSlidingTabStrip.SavedState> {
	@Override
	public WidgetPagerSlidingTabStrip.SavedState createFromParcel(Parcel in) {
		return new WidgetPagerSlidingTabStrip.SavedState(in);
	}
	
	@Override
	public WidgetPagerSlidingTabStrip.SavedState[] newArray(int size) {
		return new WidgetPagerSlidingTabStrip.SavedState[size];
	}
}
