/*
 * Marker singleton; the private constructor keeps INSTANCE the only instance.
 */
package com.dratetia.libraries.clcommunity.model.dratetia;

/**
 * 占位符
 */
public final class Placeholder {

    public static final Placeholder INSTANCE = new Placeholder();

    private Placeholder() {
    }
}
