/*
 * Stateless singleton subtype of ForumStateBase; reach it through INSTANCE, since the constructor
 * is private.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

public final class ForumStateEpsilon extends ForumStateBase {


    public static final ForumStateEpsilon INSTANCE = new ForumStateEpsilon();

    private ForumStateEpsilon() {
        super(null);
    }
}
