/*
 * Wraps a single title string so it can cross component boundaries as a Parcelable.
 */
package com.dratetia.module.carservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CLCSNearbyViolation implements Parcelable {

    public String title;

    /**
     * Leaves title null until it is assigned directly.
     */
    public CLCSNearbyViolation() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
    }

    /**
     * Reads title from the one slot writeToParcel fills, so a null title comes back as null.
     */
    protected CLCSNearbyViolation(Parcel in) {
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CLCSNearbyViolation> CREATOR = new Creator<CLCSNearbyViolation>() {
        @Override
        public CLCSNearbyViolation createFromParcel(Parcel source) {
            return new CLCSNearbyViolation(source);
        }

        @Override
        public CLCSNearbyViolation[] newArray(int size) {
            return new CLCSNearbyViolation[size];
        }
    };
}
