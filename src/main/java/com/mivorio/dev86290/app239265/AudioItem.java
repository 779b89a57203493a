package com.mivorio.dev86290.app239265;

import android.os.Parcel;
import android.os.Parcelable;

/** A parcelable audio item; it carries no fields, so its parcel is empty. */
public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new AudioItemCreator();

    AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
