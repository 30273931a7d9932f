/*
 * Rebuilds WidgetSlidingTabInfor.SavedState objects from a Parcel and allocates arrays of them;
 * that class uses it as its CREATOR when state is restored.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class InforSavedStateCreator implements Parcelable.Creator<WidgetSlidingTabInfor.SavedState> {
    @Override
    public WidgetSlidingTabInfor.SavedState createFromParcel(Parcel in) {
        return new WidgetSlidingTabInfor.SavedState(in);
    }

    @Override
    public WidgetSlidingTabInfor.SavedState[] newArray(int size) {
        return new WidgetSlidingTabInfor.SavedState[size];
    }
}
