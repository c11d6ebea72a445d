/*
 * Deep-copies a Parcelable by writing it into a pooled Parcel, rewinding to position 0 and reading
 * it back with its own class loader; the Parcel is recycled even if reading throws.
 */
package com.branonex.libries.send.util;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    @SuppressWarnings({"TryFinallyCanBeTryWithResources", "unchecked"})
    public static <T extends Parcelable> T copyParcelable(T parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(parcelable, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(parcelable.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
