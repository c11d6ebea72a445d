package cn.branonex.violationqueryverycool.model.main.search;

/**
 * A user found by a search.
 */
public class SearchUser {
    private String uid;
    private String nick;
    private String avatar;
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

    public cn.branonex.violationqueryverycool.model.dratetia.UserInfo.UserIdentity getUserIdentity() {
        return userIdentity;
    }
}
