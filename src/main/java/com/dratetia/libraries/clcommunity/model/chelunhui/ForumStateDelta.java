/*
 * Stateless singleton subtype of ForumStateBase; reach it through INSTANCE, since the constructor
 * is private.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

public final class ForumStateDelta extends ForumStateBase {


    public static final ForumStateDelta INSTANCE = new ForumStateDelta();

    private ForumStateDelta() {
        super(null);
    }
}
