/*
 * One shared ExtraHolder<Void>, created when the class loads; because the type is Void, its extra
 * can only hold null.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

public final class NoExtra extends ExtraHolder<Void> {
    public static final NoExtra INSTANCE;

    private NoExtra() {
        super();
    }

    static {
        NoExtra instance = new NoExtra();
        INSTANCE = instance;
    }
}
