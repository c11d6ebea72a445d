package com.dratetia.libraries.clcommunity.model.chelunhui;

public final class ForumStateSingleImg extends ForumStateBase {

    /**
     * The only instance, so states can be compared by identity.
     */
    public static final ForumStateSingleImg INSTANCE = new ForumStateSingleImg();

    private ForumStateSingleImg() {
        super(null);
    }
}
