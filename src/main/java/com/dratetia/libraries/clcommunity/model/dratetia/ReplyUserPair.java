/*
 * Pairs a reply model with a user and a toUser, plus an isAuth flag; model and user are final,
 * while toUser and isAuth can change through setters.
 */
package com.dratetia.libraries.clcommunity.model.dratetia;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

public class ReplyUserPair {

    private final UserInfo user;
    private final ReplyToMeModel model;
    private UserInfo toUser;
    private boolean isAuth;

    public ReplyUserPair(ReplyToMeModel model, UserInfo user, UserInfo toUser, boolean isAuth) {
        this.model = model;
        this.user = user;
        this.toUser = toUser;
        this.isAuth = isAuth;
    }

    public ReplyUserPair(ReplyToMeModel model, UserInfo user, UserInfo toUser, boolean isAuth, int mask,
            kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 8 of the mask replaces isAuth with false; FloorReplyItem passes mask 8, so its
        // superclass part always starts with isAuth false.
        this(model, user, toUser, (mask & 8) != 0 ? false : isAuth);
    }

    public ReplyToMeModel getModel() {
        return this.model;
    }

    public UserInfo getToUser() {
        return this.toUser;
    }

    public UserInfo getUser() {
        return this.user;
    }

    public boolean isAuth() {
        return this.isAuth;
    }

    public void setAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    public void setToUser(UserInfo userInfo) {
        this.toUser = userInfo;
    }
}
