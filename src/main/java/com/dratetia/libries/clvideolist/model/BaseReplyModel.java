/*
 * Holds one reply record together with its author, the user it answers and an auth flag. model and
 * user are fixed at construction, while toUser and isAuth can be changed later through the
 * setters.
 */
package com.dratetia.libries.clvideolist.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

public class BaseReplyModel {
    private boolean isAuth;
    private final UserInfo user;
    private final ReplyToMeModel model;
    private UserInfo toUser;

    public BaseReplyModel(ReplyToMeModel replyToMeModel, UserInfo user, UserInfo toUser, boolean isAuth) {
        this.model = replyToMeModel;
        this.user = user;
        this.toUser = toUser;
        this.isAuth = isAuth;
    }

    // Bit 8 of mask makes isAuth default to false.
    public BaseReplyModel(ReplyToMeModel replyToMeModel, UserInfo user, UserInfo toUser, boolean isAuth, int mask, DefaultConstructorMarker marker) {
        // Other mask bits change nothing here and the marker argument is ignored, so mask 9
        // behaves like mask 8.
        this(replyToMeModel, user, toUser, (mask & 8) != 0 ? false : isAuth);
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

    public void setToUser(UserInfo toUser) {
        this.toUser = toUser;
    }
}
