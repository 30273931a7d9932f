/*
 * Rebuilds EntyMarket objects from a Parcel through the EntyMarket(Parcel) constructor, and makes
 * typed arrays of the requested size when unparceling.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行情对象的 Parcelable 构造器
 */
final class EntyMarketCreator implements Parcelable.Creator<EntyMarket> {

    @Override
    public final EntyMarket createFromParcel(Parcel in) {
        return new EntyMarket(in);
    }

    @Override
    public final EntyMarket[] newArray(int size) {
        return new EntyMarket[size];
    }
}
