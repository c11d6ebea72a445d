/*
 * Groups one reply model, a user and a list of FloorReplyItem entries with a mutable count and the
 * isMyQuote, isAuth and isSofaTie flags. Model, user and list are fixed at construction; num and
 * the flags change through setters. Each FloorReplyItem can point back to a FloorReply through
 * getParent.
 */
package com.dratetia.libraries.clcommunity.model.dratetia;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;

public class FloorReply {

    public FloorReply(ReplyToMeModel model, UserInfo user, List<FloorReplyItem> list, Integer num, boolean isMyQuote, boolean isAuth, boolean isSofaTie) {
        this.model = model;
        this.user = user;
        // The list is stored as given, not copied, so changes made through the caller's reference
        // show up in getList.
        this.list = list;
        this.num = num;
        this.isMyQuote = isMyQuote;
        this.isAuth = isAuth;
        this.isSofaTie = isSofaTie;
    }

    public FloorReply(ReplyToMeModel replyToMeModel, UserInfo userInfo, List list, Integer num, boolean isMyQuote, boolean isAuth, boolean isSofaTie, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        // Mask bits force flags to false: 16 clears isMyQuote, 32 clears isAuth, 64 clears
        // isSofaTie, other bits do nothing. With mask 48 (16 + 32) both isMyQuote and isAuth
        // become false while isSofaTie keeps the passed value.
        this(replyToMeModel, userInfo, list, num, (mask & 16) != 0 ? false : isMyQuote, (mask & 32) != 0 ? false : isAuth, (mask & 64) != 0 ? false : isSofaTie);
    }

    private final ReplyToMeModel model;
    private final UserInfo user;
    private final List<FloorReplyItem> list;
    /**
     * Boxed, so num may be null; unboxing getNum into an int would then throw.
     */
    private Integer num;
    private boolean isMyQuote;
    private boolean isAuth;
    private boolean isSofaTie;

    public List<FloorReplyItem> getList() {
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

    public final boolean isMyQuote() {
        return this.isMyQuote;
    }

    public final boolean isSofaTie() {
        return this.isSofaTie;
    }

    public final void setAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    public final void setMyQuote(boolean isMyQuote) {
        this.isMyQuote = isMyQuote;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public final void setSofaTie(boolean isSofaTie) {
        this.isSofaTie = isSofaTie;
    }
}
