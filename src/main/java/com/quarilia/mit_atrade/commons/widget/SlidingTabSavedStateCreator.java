/*
 * Rebuilds WidgetSlidingTab.SavedState objects from a Parcel and allocates arrays of them; that
 * class uses it as its CREATOR.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SlidingTabSavedStateCreator implements Parcelable.Creator<WidgetSlidingTab.SavedState> {
    @Override
    public WidgetSlidingTab.SavedState createFromParcel(Parcel in) {
        return new WidgetSlidingTab.SavedState(in);
    }

    @Override
    public WidgetSlidingTab.SavedState[] newArray(int size) {
        return new WidgetSlidingTab.SavedState[size];
    }
}
