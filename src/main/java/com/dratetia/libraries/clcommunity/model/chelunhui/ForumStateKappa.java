/*
 * Stateless singleton subtype of ForumStateBase; reach it through INSTANCE, since the constructor
 * is private.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

public final class ForumStateKappa extends ForumStateBase {


    public static final ForumStateKappa INSTANCE = new ForumStateKappa();

    private ForumStateKappa() {
        super(null);
    }
}
