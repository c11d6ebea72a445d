/*
 * Stateless singleton subtype of ForumStateBase; use INSTANCE, since the constructor is private.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

public final class ForumStateEta extends ForumStateBase {


    public static final ForumStateEta INSTANCE = new ForumStateEta();

    private ForumStateEta() {
        super(null);
    }
}
