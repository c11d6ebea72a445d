/*
 * A post record with its author, its reply list, a reply count and an auth flag. ReplyModel
 * instances point back to it as their parent. Only num and isAuth can be changed after
 * construction.
 */
package com.dratetia.libries.clvideolist.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;

public class PostModel {
    private final ReplyToMeModel model;
    /**
     * Boxed, so it may be null when no count was given.
     */
    private Integer num;
    private final List<ReplyModel> list;
    private boolean isAuth;
    private final UserInfo user;

    public PostModel(ReplyToMeModel replyToMeModel, UserInfo user, List<ReplyModel> list, Integer num, boolean isAuth) {
        this.model = replyToMeModel;
        this.user = user;
        this.list = list;
        this.num = num;
        this.isAuth = isAuth;
    }

    // Bit 0x10 of mask makes isAuth default to false.
    @SuppressWarnings("unchecked")
    public PostModel(ReplyToMeModel replyToMeModel, UserInfo user, List list, Integer num, boolean isAuth, int mask, DefaultConstructorMarker marker) {
        // The raw List is accepted without element checks. The marker is ignored and other mask
        // bits have no effect.
        this(replyToMeModel, user, list, num, (mask & 0x10) != 0 ? false : isAuth);
    }

    public List<ReplyModel> getList() {
        return this.list;
    }

    public ReplyToMeModel getModel() {
        return this.model;
    }

    public Integer getNum() {
        return this.num;
    }

    public UserInfo getUser() {
        return this.user;
    }

    public final boolean isAuth() {
        return this.isAuth;
    }

    public final void setAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    public void setNum(Integer num) {
        this.num = num;
    }
}
