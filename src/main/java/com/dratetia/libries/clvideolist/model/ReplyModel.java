/*
 * A reply inside a post that links to its parent PostModel and adds a bottom flag and a number to
 * the base reply data. It keeps its own copies of model, user, toUser and isAuth and overrides
 * every base getter and setter to use them, so callers through either type see the subclass
 * values.
 */
package com.dratetia.libries.clvideolist.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

public class ReplyModel extends BaseReplyModel {
    private boolean bottom;
    private boolean isAuth;
    private final ReplyToMeModel model;
    private int num;
    private final PostModel parent;
    private final UserInfo user;
    private UserInfo toUser;

    public ReplyModel(ReplyToMeModel replyToMeModel, PostModel postModel, UserInfo user, UserInfo toUser, boolean isAuth) {
        // Mask 8 makes the base class store isAuth false. The base class's private copies are
        // never read after this, because every base accessor is overridden here.
        super(replyToMeModel, user, toUser, false, 8, null);
        this.model = replyToMeModel;
        this.parent = postModel;
        this.user = user;
        this.toUser = toUser;
        this.isAuth = isAuth;
    }

    // Bit 0x10 of mask makes isAuth default to false.
    public ReplyModel(ReplyToMeModel replyToMeModel, PostModel postModel, UserInfo user, UserInfo toUser, boolean isAuth, int mask, DefaultConstructorMarker marker) {
        this(replyToMeModel, postModel, user, toUser, (mask & 0x10) != 0 ? false : isAuth);
    }

    @Override
    public ReplyToMeModel getModel() {
        return this.model;
    }

    public PostModel getParent() {
        return this.parent;
    }

    @Override
    public UserInfo getToUser() {
        return this.toUser;
    }

    @Override
    public UserInfo getUser() {
        return this.user;
    }

    @Override
    public boolean isAuth() {
        return this.isAuth;
    }

    @Override
    public void setAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    @Override
    public void setToUser(UserInfo toUser) {
        this.toUser = toUser;
    }

    public final boolean getBottom() {
        return this.bottom;
    }

    public final int getNum() {
        return this.num;
    }

    public final void setBottom(boolean b) {
        this.bottom = b;
    }

    public final void setNum(int num) {
        this.num = num;
    }

    public ReplyModel(ReplyToMeModel replyToMeModel, PostModel postModel, UserInfo user, UserInfo toUser, boolean bottom, int num, boolean isAuth) {
        // bottom and num are set after the five-argument constructor runs. Through the other
        // constructors they stay false and 0.
        this(replyToMeModel, postModel, user, toUser, isAuth);
        this.bottom = bottom;
        this.num = num;
    }

    // Bit 0x40 of mask makes isAuth default to false.
    public ReplyModel(ReplyToMeModel replyToMeModel, PostModel postModel, UserInfo user, UserInfo toUser, boolean bottom, int num, boolean isAuth, int mask, DefaultConstructorMarker marker) {
        // For example, mask 0x40 with isAuth true still gives isAuth false. bottom and num are
        // passed through unchanged.
        this(replyToMeModel, postModel, user, toUser, bottom, num, (mask & 0x40) != 0 ? false : isAuth);
    }
}
