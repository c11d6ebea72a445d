/*
 * Singleton ExtraHolder of Void for models that carry no extra value.
 */
package com.dratetia.libraries.clcommunity.model.dratetia;

public final class NoExtra extends ExtraHolder<Void> {

    public static final NoExtra INSTANCE = new NoExtra();

    private NoExtra() {
    }

}
