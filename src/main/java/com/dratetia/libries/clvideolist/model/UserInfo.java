/*
 * User profile entry holding uid, nick, avatar, admin type, following state and head link. Gson
 * parses it, and it passes between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor use the same field order, and the static CREATOR rebuilds instances from a
 * parcel.
 */
package com.dratetia.libries.clvideolist.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class UserInfo implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR((DefaultConstructorMarker) null);
    private String admin_type = "";
    /**
     * Public, unlike the other fields, and null after the no-argument constructor.
     */
    public String uid;
    /**
     * Mapped to the JSON key head_link.
     */
    @SerializedName("head_link")
    private String headUrl = "";
    private String nick = "";
    private String avatar = "";
    private String is_following = "";

    public UserInfo() {
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final String getNick() {
        return this.nick;
    }

    public final void setNick(String nick) {
        this.nick = nick;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final String getAdmin_type() {
        return this.admin_type;
    }

    public final void setAdmin_type(String adminType) {
        this.admin_type = adminType;
    }

    /**
     * Returns the stored string as is, without converting it to a boolean.
     */
    public final String is_following() {
        return this.is_following;
    }

    public final void set_following(String isFollowing) {
        this.is_following = isFollowing;
    }

    public final String getHeadUrl() {
        return this.headUrl;
    }

    public final void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public UserInfo(Parcel parcel) {
        // Only uid is replaced by "" when null was written. The other five fields may come back
        // null despite their "" defaults.
        String uid = parcel.readString();
        if (uid == null) {
            uid = "";
        }
        this.uid = uid;
        this.nick = parcel.readString();
        this.avatar = parcel.readString();
        this.admin_type = parcel.readString();
        this.is_following = parcel.readString();
        this.headUrl = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order uid, nick, avatar, admin_type, is_following, headUrl must match the reads in
        // the Parcel constructor. A new field has to go at the same position in both.
        parcel.writeString(this.uid);
        parcel.writeString(this.nick);
        parcel.writeString(this.avatar);
        parcel.writeString(this.admin_type);
        parcel.writeString(this.is_following);
        parcel.writeString(this.headUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CREATOR implements Parcelable.Creator<UserInfo> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public UserInfo createFromParcel(Parcel parcel) {
            return new UserInfo(parcel);
        }

        @Override
        public UserInfo[] newArray(int i) {
            return new UserInfo[i];
        }
    }
}
