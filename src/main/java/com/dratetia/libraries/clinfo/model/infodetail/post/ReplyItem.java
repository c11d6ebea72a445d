/*
 * Reply entry tied to a parent PostModel, with a bottom flag and a number in addition to what it
 * inherits. It stores model, user and toUser in its own fields and also passes them to
 * ReplyHolder. Its getters and setToUser read and write only its own copies.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;

import kotlin.jvm.internal.Intrinsics;

public final class ReplyItem extends ReplyHolder {
    /**
     * These fields shadow ReplyHolder's fields, so setToUser here leaves ReplyHolder's toUser at
     * its constructor value.
     */
    private final ReplyToMeModel model;
    private final PostModel parent;
    private final UserProfile user;
    private UserProfile toUser;
    private boolean bottom;
    private int num;

    @Override
    public ReplyToMeModel getModel() {
        return this.model;
    }

    public final PostModel getParent() {
        return this.parent;
    }

    @Override
    public UserProfile getToUser() {
        return this.toUser;
    }

    @Override
    public UserProfile getUser() {
        return user;
    }

    @Override
    public void setToUser(UserProfile toUser) {
        this.toUser = toUser;
    }

    public final boolean getBottom() {
        return this.bottom;
    }

    public final void setBottom(boolean bottom) {
        this.bottom = bottom;
    }

    public final int getNum() {
        return this.num;
    }

    public final void setNum(int num) {
        this.num = num;
    }

    /**
     * The parent constructor rejects a null model first, so the model check here cannot fail; a
     * null parent throws after the ReplyHolder part is built.
     */
    public ReplyItem(ReplyToMeModel model, PostModel parent, UserProfile user, UserProfile toUser) {
        super(model, user, toUser);
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(parent, "parent");
        this.model = model;
        this.parent = parent;
        this.user = user;
        this.toUser = toUser;
    }

    /**
     * Delegates to the four-argument constructor, which already checks model and parent, and then
     * sets bottom and num; without this they stay false and 0.
     */
    public ReplyItem(ReplyToMeModel model, PostModel parent, UserProfile user, UserProfile toUser, boolean bottom, int num) {
        this(model, parent, user, toUser);
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(parent, "parent");
        this.bottom = bottom;
        this.num = num;
    }
}
