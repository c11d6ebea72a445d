/*
 * Holds a user's profile as public fields filled from JSON by Gson, which by default matches each
 * key to the field of the same name, except vip_logo, which its annotation maps to vipLogo.
 */
package com.dratetia.support.clchelunhelper.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfile {

    /**
     * 管理员类型，取值见 ADMIN_TYPE_MANAGER、ADMIN_TYPE_YUNYHING
     */
    public String admin_type;
    /**
     * admin_type is a String, so these codes are matched with equals.
     */
    public static final String ADMIN_TYPE_MANAGER = "1";
    public static final String ADMIN_TYPE_YUNYHING = "2";
    public String admires;
    public String avatar;
    public IdentityBadge ask_daren;
    public IdentityBadge identity_auth;
    public int auth;
    public String small_logo;
    public int big_player;
    public int is_manager;
    public int is_son_manager;
    public int level;
    public String nick;
    public String posts;
    public String sex;
    public String type;
    public String uid;
    public String vip;
    @SerializedName("vip_logo")
    public String vipLogo;
    /**
     * 用户标签
     */
    public List<UserLabel> label_identity;

    /**
     * The nested classes are static so Gson can create them without an enclosing UserProfile.
     */
    public static class UserLabel {
        public int level;
        /**
         * 跳转链接
         */
        public String link;
        public int type;
        /**
         * 标签图标
         */
        public String pic;
    }

    public static class IdentityBadge {
        public String icon;
        public String title;
        public String url;
        public String name;
        public int id;
        public String content;
        public String color;
    }
}
