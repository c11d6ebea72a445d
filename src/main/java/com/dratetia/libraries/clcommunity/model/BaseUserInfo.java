/*
 * Parcelable holder for a user id and avatar. It writes the two strings in a fixed order and reads
 * them back in the same order.
 */
package com.dratetia.libraries.clcommunity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息那块的基类，包含基本的用户id和头像
 */
public class BaseUserInfo implements Parcelable {
    public String uid;
    public String avatar;

    public BaseUserInfo() {
    }

    /**
     * Reads uid before avatar to mirror writeToParcel. Swapping either side would put each value
     * in the other field. The constructor is protected so subclasses can chain to it.
     */
    protected BaseUserInfo(Parcel in) {
        uid = in.readString();
        avatar = in.readString();
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<BaseUserInfo> CREATOR = new Creator<BaseUserInfo>() {
        @Override
        public BaseUserInfo createFromParcel(Parcel in) {
            return new BaseUserInfo(in);
        }

        @Override
        public BaseUserInfo[] newArray(int size) {
            return new BaseUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(avatar);
    }
}
