/*
 * Stateless singleton subtype of ForumStateBase; reach it through INSTANCE, since the constructor
 * is private.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

public final class ForumStateZeta extends ForumStateBase {


    public static final ForumStateZeta INSTANCE = new ForumStateZeta();

    private ForumStateZeta() {
        super(null);
    }
}
