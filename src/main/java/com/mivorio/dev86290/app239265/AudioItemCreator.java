/*
 * Supplies Android's parcel unmarshalling with AudioItem objects: each read returns a new
 * AudioItem built without reading the parcel, and arrays are typed as AudioItem.
 */
package com.mivorio.dev86290.app239265;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioItemCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new AudioItem();
	}

	@Override
	public final Object[] newArray(int size) {
		return new AudioItem[size];
	}
}
