/*
 * Single shared instance with no state, created once when the class loads.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

public final class UnitHolder {
    public static final UnitHolder INSTANCE;

    private UnitHolder() {
        super();
    }

    static {
        UnitHolder instance = new UnitHolder();
        INSTANCE = instance;
    }
}
