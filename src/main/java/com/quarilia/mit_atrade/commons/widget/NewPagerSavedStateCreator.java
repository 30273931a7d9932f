/*
 * Rebuilds NewWidgetPagerSlidingTabStrip.SavedState objects from a Parcel and allocates arrays of
 * them; that class uses it as its CREATOR when state is restored.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class NewPagerSavedStateCreator implements Parcelable.Creator<NewWidgetPagerSlidingTabStrip.SavedState> {
	@Override
	public NewWidgetPagerSlidingTabStrip.SavedState createFromParcel(Parcel in) {
		return new NewWidgetPagerSlidingTabStrip.SavedState(in);
	}
	
	@Override
	public NewWidgetPagerSlidingTabStrip.SavedState[] newArray(int size) {
		return new NewWidgetPagerSlidingTabStrip.SavedState[size];
	}
}
