/*
 * Community user model that Gson fills from JSON and that Android passes between components as a
 * Parcel. writeToParcel lets BaseUserInfo write its part first, then writes this class's fields;
 * the Parcel constructor reads them back with the same types in the same order, so the two lists
 * must be changed together. The nested UserIdentity is parceled the same way, both as the single
 * userIdentity and as the typed list label_identity. CREATOR rebuilds instances from a Parcel.
 */
package com.dratetia.libraries.clcommunity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfo extends BaseUserInfo implements Parcelable {

    public static final String ADMIN_TYPE_MANAGER = "1";    //圈主
    public static final String ADMIN_TYPE_YUNYHING = "2";   //运营

    public int auth;
    public String nick;
    public String small_logo;
    public int level;
    public String type;
    public int is_ban;
    public String admin_type;
    public String sign;
    public String sex;
    public String vip;
    public int isBlocked;
    /**
     * Gson maps the JSON key user_identity onto this differently named field.
     */
    @SerializedName("user_identity")
    public UserIdentity userIdentity;
    public List<UserIdentity> label_identity;
    @SerializedName("head_link")
    public String headUrl;
    /**
     * VIP标识，三种类型，逗号分开：钻石会员:r,金卡会员:g,白金会员:d
     */
    @SerializedName("vip_logo")
    public String vipLogo;

    @Override
    public int describeContents() {
        // None of the written values is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first because the reading constructor calls super(in) before reading
        // anything else.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.auth);
        dest.writeString(this.nick);
        dest.writeString(this.small_logo);
        dest.writeInt(this.level);
        dest.writeString(this.type);
        dest.writeInt(this.is_ban);
        dest.writeString(this.admin_type);
        dest.writeString(this.sign);
        dest.writeString(this.sex);
        dest.writeString(this.vip);
        dest.writeInt(this.isBlocked);
        // writeParcelable records the class name before the content and also accepts null;
        // readParcelable below needs a class loader to resolve that name.
        dest.writeParcelable(this.userIdentity, flags);
        // writeTypedList writes a count and then each element without class names;
        // createTypedArrayList with UserIdentity.CREATOR reads that layout back.
        dest.writeTypedList(this.label_identity);
        dest.writeString(this.headUrl);
        dest.writeString(this.vipLogo);
    }

    /**
     * No-arg constructor for building an empty user, for example by Gson.
     */
    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        super(in);
        this.auth = in.readInt();
        this.nick = in.readString();
        this.small_logo = in.readString();
        this.level = in.readInt();
        this.type = in.readString();
        this.is_ban = in.readInt();
        this.admin_type = in.readString();
        this.sign = in.readString();
        this.sex = in.readString();
        this.vip = in.readString();
        this.isBlocked = in.readInt();
        // Uses the UserIdentity class loader to resolve the class name stored by writeParcelable.
        this.userIdentity = in.readParcelable(UserIdentity.class.getClassLoader());
        this.label_identity = in.createTypedArrayList(UserIdentity.CREATOR);
        this.headUrl = in.readString();
        this.vipLogo = in.readString();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * One identity entry with picture, link, type, level, title, colours and logo, parceled on its
     * own.
     */
    public static class UserIdentity implements Parcelable {

        /**
         * type : 0 //0，丰富认证 1，重要认证 2，所有权认证
         * level : 0
         * title : 暂未认证
         * bg_color : #e4e4e4
         */
        public String link;
        public String pic;
        public int type;
        public int level;
        public String title;

        @SerializedName("title_color")
        public String titleColor;

        @SerializedName("bg_color")
        public String bgColor;
        public String logo;

        /**
         * Reads pic before link, unlike the field declaration order; this order has to match
         * writeToParcel exactly or the two strings swap.
         */
        protected UserIdentity(Parcel in) {
            this.type = in.readInt();
            this.level = in.readInt();
            this.pic = in.readString();
            this.link = in.readString();
            this.title = in.readString();
            this.titleColor = in.readString();
            this.bgColor = in.readString();
            this.logo = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeInt(this.level);
            dest.writeString(this.pic);
            dest.writeString(this.link);
            dest.writeString(this.title);
            dest.writeString(this.titleColor);
            dest.writeString(this.bgColor);
            dest.writeString(this.logo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserIdentity> CREATOR = new Creator<UserIdentity>() {
            @Override
            public UserIdentity createFromParcel(Parcel source) {
                return new UserIdentity(source);
            }

            @Override
            public UserIdentity[] newArray(int size) {
                return new UserIdentity[size];
            }
        };
    }
}
