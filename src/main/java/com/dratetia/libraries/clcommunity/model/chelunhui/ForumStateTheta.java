/*
 * Stateless singleton subtype of ForumStateBase; reach it through INSTANCE, since the constructor
 * is private.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

public final class ForumStateTheta extends ForumStateBase {


    public static final ForumStateTheta INSTANCE = new ForumStateTheta();

    private ForumStateTheta() {
        super(null);
    }
}
