/*
 * Stateless singleton subtype of ForumStateBase; reach it through INSTANCE, since the constructor
 * is private.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

public final class ForumStateIota extends ForumStateBase {


    public static final ForumStateIota INSTANCE = new ForumStateIota();

    private ForumStateIota() {
        super(null);
    }
}
