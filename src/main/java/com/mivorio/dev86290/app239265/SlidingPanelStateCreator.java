/*
 * A Parcelable creator that rebuilds SlidingPanel.SavedState from a Parcel and allocates typed
 * SavedState arrays.
 */
package com.mivorio.dev86290.app239265;

import android.os.Parcel;

final class SlidingPanelStateCreator implements android.os.Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SlidingPanel.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SlidingPanel.SavedState[size];
    }
}
