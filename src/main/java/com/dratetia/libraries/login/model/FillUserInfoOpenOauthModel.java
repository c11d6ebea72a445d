package com.dratetia.libraries.login.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A third-party account's sign-in data that the phone-binding screens carry: the platform's
 * tokens and ids, the profile, and the phone that PhoneNumberActivity fills in.
 */
public class FillUserInfoOpenOauthModel implements Parcelable {

    private String access_token;
    private String refresh_token;
    private String unionid;
    private String openid;
    private String avatar;
    private String username;
    private String phone;

    public FillUserInfoOpenOauthModel() {
    }

    protected FillUserInfoOpenOauthModel(Parcel in) {
        access_token = in.readString();
        refresh_token = in.readString();
        unionid = in.readString();
        openid = in.readString();
        avatar = in.readString();
        username = in.readString();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(access_token);
        dest.writeString(refresh_token);
        dest.writeString(unionid);
        dest.writeString(openid);
        dest.writeString(avatar);
        dest.writeString(username);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FillUserInfoOpenOauthModel> CREATOR = new Creator<FillUserInfoOpenOauthModel>() {
        @Override
        public FillUserInfoOpenOauthModel createFromParcel(Parcel in) {
            return new FillUserInfoOpenOauthModel(in);
        }

        @Override
        public FillUserInfoOpenOauthModel[] newArray(int size) {
            return new FillUserInfoOpenOauthModel[size];
        }
    };

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
