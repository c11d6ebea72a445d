/*
 * Groups a reply model with a user profile and a changeable target profile; the model is fixed and
 * required, and both profiles may be null.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;

import kotlin.jvm.internal.Intrinsics;

public class ReplyHolder {

    private final ReplyToMeModel model;
    private final UserProfile user;
    private UserProfile toUser;

    public ReplyToMeModel getModel() {
        return this.model;
    }

    public UserProfile getToUser() {
        return this.toUser;
    }

    public UserProfile getUser() {
        return user;
    }

    public void setToUser(UserProfile toUser) {
        this.toUser = toUser;
    }

    /**
     * Throws on a null model before any field is set; user and toUser are stored without a check.
     */
    public ReplyHolder(ReplyToMeModel model, UserProfile user, UserProfile toUser) {
        Intrinsics.checkNotNullParameter(model, "model");
        this.model = model;
        this.user = user;
        this.toUser = toUser;
    }
}
