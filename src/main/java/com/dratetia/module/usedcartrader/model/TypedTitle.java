/*
 * Mutable pair of a title and an integer type, both settable after construction. The masked
 * constructor passes the title through unchanged for every mask, so only the type has a default.
 * Mask 1, for example, keeps the given type.
 */
package com.dratetia.module.usedcartrader.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TypedTitle {
    private String title;
    private int type;

    public TypedTitle(String title, int type) {
        this.title = title;
        this.type = type;
    }

    // Bit 1 of the mask selects the default type 0.
    public TypedTitle(String title, int type, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(title, (mask & 2) != 0 ? 0 : type);
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getType() {
        return this.type;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
