package cn.branonex.violationqueryverycool.model.main.search;

/**
 * An author found by a search: profile, counts and whether the user follows them.
 */
public class SearchUserModel {
    private String uid;
    private String nick;
    private String avatar;
    private String sign;
    private String works;
    private String followertotal;
    private int isfollowing;
    private String headlink;
    private cn.branonex.violationqueryverycool.model.dratetia.UserInfo.UserIdentity userIdentity;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSign() {
        return sign;
    }

    public String getWorks() {
        return works;
    }

    public String getFollowertotal() {
        return followertotal;
    }

    public int getIsfollowing() {
        return isfollowing;
    }

    public String getHeadlink() {
        return headlink;
    }

    public cn.branonex.violationqueryverycool.model.dratetia.UserInfo.UserIdentity getUserIdentity() {
        return userIdentity;
    }
}
