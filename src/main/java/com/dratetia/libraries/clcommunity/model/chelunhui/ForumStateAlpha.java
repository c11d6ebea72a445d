package com.dratetia.libraries.clcommunity.model.chelunhui;

public final class ForumStateAlpha extends ForumStateBase {

    /**
     * The only instance, so states can be compared by identity.
     */
    public static final ForumStateAlpha INSTANCE = new ForumStateAlpha();

    private ForumStateAlpha() {
        super(null);
    }
}
