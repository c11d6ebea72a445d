/*
 * User record whose fields Gson fills, with SerializedName mapping isblocked, user_identity and
 * head_link onto Java names. Equality rests on uid alone. getBeizName prefers a name looked up
 * through InfoManager over the nickname. The nested UserIdentity carries role badge data and can
 * travel through an Android Parcel.
 */
package com.dratetia.libraries.clinfo.model.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dratetia.libraries.clinfo.InfoManager;
import com.google.gson.annotations.SerializedName;

public class ClInfoUserInfo {

    /**
     * These are strings, so compare admin_type against them with equals, not ==.
     */
    public static final String ADMIN_TYPE_NORMAL = "0";//普通用户
    public static final String ADMIN_TYPE_MANAGER = "1";//版主用户
    public static final String ADMIN_TYPE_YUNYHING = "2";//运营用户

    public String uid;
    public String nick;
    public String avatar;
    public String small_logo;
    public String type;
    public String admires;
    public String posts;
    @SerializedName("isblocked")
    public int isBlocked;
    public String sex;
    public String vip;
    public int is_ban;//是否禁言
    public String admin_type;//管理员类型
    public int level; //用户等级
    public int auth; //是否是认证用户
    public String sign; // 签名
    public int is_following;//用户是否已被关注

    @Override
    public boolean equals(Object userInfo) {
        // A null argument or a null uid on this instance gives false, so an instance with no uid
        // is not even equal to itself.
        if (userInfo == null || uid == null) {
            return false;
        }
        // Other fields may differ; two instances with the same uid are equal.
        return userInfo instanceof ClInfoUserInfo && uid.equals(((ClInfoUserInfo)
                userInfo).uid);
    }

    /**
     * @return 用户备注名字，无备注名时返回昵称
     */
    public String getBeizName() {
        String custommTName = InfoManager.lookup(uid);
        // A null or empty lookup result falls back to nick, which may itself be null.
        if (!TextUtils.isEmpty(custommTName)) {
            return custommTName;
        } else {
            return nick;
        }

    }

    /**
     *用户角色实体类
     */
    public static class UserIdentity implements Parcelable {

        public int type;
        public int level;
        public String pic;
        public String link;
        public String title;
        @SerializedName("title_color")
        public String titleColor;
        @SerializedName("bg_color")
        public String bgColor;
        public String logo;

        protected UserIdentity(Parcel in) {
            // Reads must follow writeToParcel's order exactly: two ints, then pic, link, title,
            // titleColor, bgColor, logo; changing either side alone shifts every later field.
            type = in.readInt();
            level = in.readInt();
            pic = in.readString();
            link = in.readString();
            title = in.readString();
            titleColor = in.readString();
            bgColor = in.readString();
            logo = in.readString();

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(level);
            dest.writeString(pic);
            dest.writeString(link);
            dest.writeString(title);
            dest.writeString(titleColor);
            dest.writeString(bgColor);
            dest.writeString(logo);
        }

        @Override
        public int describeContents() {
            // Zero: the parcel holds no special objects such as file descriptors.
            return 0;
        }

        /**
         * Android rebuilds UserIdentity from a Parcel through this CREATOR field.
         */
        public static final Creator<UserIdentity> CREATOR = new Creator<UserIdentity>() {
            @Override
            public UserIdentity createFromParcel(Parcel in) {
                return new UserIdentity(in);
            }

            @Override
            public UserIdentity[] newArray(int size) {
                return new UserIdentity[size];
            }
        };
    }

    @SerializedName("user_identity")
    public UserIdentity userIdentity;

    /**
     * 头像链接
     */
    @SerializedName("head_link")
    public String headUrl;

}
