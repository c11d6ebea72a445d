/*
 * Stateless singleton subtype of ForumStateBase; reach it through INSTANCE, since the constructor
 * is private.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

public final class ForumStateLambda extends ForumStateBase {


    public static final ForumStateLambda INSTANCE = new ForumStateLambda();

    private ForumStateLambda() {
        super(null);
    }
}
