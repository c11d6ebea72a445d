/*
 * Parcelable record of a login device with its mark, name, update time and an int named current.
 * The parcel constructor reads the fields in the same order writeToParcel writes them.
 */
package com.dratetia.libraries.login.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginDeviceModel implements Parcelable {
    public String device_mark;
    public String device_name;
    public long update_time;
    public int current;

    /**
     * Order must match writeToParcel exactly (string, string, long, int); a mismatch shifts every
     * later read.
     */
    protected LoginDeviceModel(Parcel in) {
        device_mark = in.readString();
        device_name = in.readString();
        update_time = in.readLong();
        current = in.readInt();
    }

    public static final Creator<LoginDeviceModel> CREATOR = new Creator<LoginDeviceModel>() {
        @Override
        public LoginDeviceModel createFromParcel(Parcel in) {
            return new LoginDeviceModel(in);
        }

        @Override
        public LoginDeviceModel[] newArray(int size) {
            return new LoginDeviceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(device_mark);
        dest.writeString(device_name);
        dest.writeLong(update_time);
        dest.writeInt(current);
    }

    /**
     * Leaves the strings null and the numbers 0, for building an instance without a parcel.
     */
    public LoginDeviceModel() {
    }
}
