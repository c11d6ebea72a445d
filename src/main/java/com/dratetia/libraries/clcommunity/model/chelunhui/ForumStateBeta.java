/*
 * Stateless singleton subtype of ForumStateBase; use INSTANCE, since the constructor is private.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

public final class ForumStateBeta extends ForumStateBase {

    public static final ForumStateBeta INSTANCE = new ForumStateBeta();

    private ForumStateBeta() {
        super(null);
    }
}
