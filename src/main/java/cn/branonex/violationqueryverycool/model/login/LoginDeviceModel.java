/*
 * Carries one device entry of an account as four plain fields that can cross an Android Parcel.
 */
package cn.branonex.violationqueryverycool.model.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帐号的设备信息
 */
public class LoginDeviceModel implements Parcelable {

    /**
     * 设备标识码
     */
    public String device_mark;
    /**
     * 设备名称
     */
    public String device_name;
    public long update_time;

    /**
     * 是否是当前设备
     */
    public int current;

    /**
     * Writes the four fields in the order the Parcel constructor reads them. Changing one side
     * without the other shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(device_mark);
        dest.writeString(device_name);
        dest.writeLong(update_time);
        dest.writeInt(current);
    }

    /**
     * The no-arg constructor leaves the strings null and the numbers 0, ready to be filled field
     * by field.
     */
    public LoginDeviceModel() {
    }

    protected LoginDeviceModel(Parcel in) {
        device_mark = in.readString();
        device_name = in.readString();
        update_time = in.readLong();
        current = in.readInt();
    }

    public static final Creator<LoginDeviceModel> CREATOR = new Creator<LoginDeviceModel>() {
        @Override
        public LoginDeviceModel createFromParcel(Parcel source) {
            return new LoginDeviceModel(source);
        }

        @Override
        public LoginDeviceModel[] newArray(int size) {
            return new LoginDeviceModel[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so the content flags are 0.
        return 0;
    }
}
