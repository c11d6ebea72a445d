/*
 * A ReplyUserPair linked to a parent FloorReply, adding a bottom flag, a number and an isMyQuote
 * flag. It keeps its own model, user, toUser and isAuth fields and overrides every accessor of
 * ReplyUserPair to use them, so the copies stored in the superclass are never read through those
 * methods. The eight-argument constructors chain to the five-argument one and then set the extra
 * fields.
 */
package com.dratetia.libraries.clcommunity.model.dratetia;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

public class FloorReplyItem extends ReplyUserPair {

    private final ReplyToMeModel model;
    private final FloorReply parent;
    private final UserInfo user;
    private UserInfo toUser;
    private boolean isAuth;
    private boolean bottom;
    private int num;
    private boolean isMyQuote;

    public FloorReplyItem(ReplyToMeModel model, FloorReply parent, UserInfo user, UserInfo toUser, boolean isAuth) {
        // Mask 8 makes the superclass constructor store isAuth as false; the passed value lives
        // only in this class's own field.
        super(model, user, toUser, false, 8, null);
        this.model = model;
        this.parent = parent;
        this.user = user;
        this.toUser = toUser;
        this.isAuth = isAuth;
    }

    public FloorReplyItem(ReplyToMeModel replyToMeModel, FloorReply floorReply, UserInfo userInfo, UserInfo toUser, boolean isAuth, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 16 of the mask replaces isAuth with false; other bits are ignored.
        this(replyToMeModel, floorReply, userInfo, toUser, (mask & 16) != 0 ? false : isAuth);
    }

    @Override
    public ReplyToMeModel getModel() {
        return this.model;
    }

    public FloorReply getParent() {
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
    public void setToUser(UserInfo userInfo) {
        this.toUser = userInfo;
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

    public final boolean isMyQuote() {
        return this.isMyQuote;
    }

    public final void setMyQuote(boolean isMyQuote) {
        this.isMyQuote = isMyQuote;
    }

    public FloorReplyItem(ReplyToMeModel model, FloorReply parent, UserInfo user, UserInfo toUser, boolean bottom, int num, boolean isMyQuote, boolean isAuth) {
        // Chaining runs the five-argument setup first, so bottom, num and isMyQuote are set only
        // after the shared fields.
        this(model, parent, user, toUser, isAuth);
        this.bottom = bottom;
        this.num = num;
        this.isMyQuote = isMyQuote;
    }

    public FloorReplyItem(ReplyToMeModel replyToMeModel, FloorReply floorReply, UserInfo userInfo, UserInfo toUser, boolean bottom, int num, boolean isMyQuote, boolean isAuth, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 64 clears isMyQuote and bit 128 clears isAuth; with mask 192 both become false,
        // while bottom and num always pass through unchanged.
        this(replyToMeModel, floorReply, userInfo, toUser, bottom, num, (mask & 64) != 0 ? false : isMyQuote, (mask & 128) != 0 ? false : isAuth);
    }

}
