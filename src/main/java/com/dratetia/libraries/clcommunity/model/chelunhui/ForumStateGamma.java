/*
 * Stateless singleton subtype of ForumStateBase; reach it through INSTANCE, since the constructor
 * is private.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

public final class ForumStateGamma extends ForumStateBase {


    public static final ForumStateGamma INSTANCE = new ForumStateGamma();

    private ForumStateGamma() {
        super(null);
    }
}
