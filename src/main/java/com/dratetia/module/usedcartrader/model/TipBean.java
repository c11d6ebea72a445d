/*
 * Immutable holder for one tip string. The no-argument constructor passes mask 1, so it goes
 * through the masked constructor and leaves the tip null.
 */
package com.dratetia.module.usedcartrader.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TipBean {
    private final String tip;

    // Bit 0 of the mask selects the default (null) tip.
    public TipBean(String tip, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? (String) null : tip);
    }

    public TipBean(String tip) {
        this.tip = tip;
    }

    public final String getTip() {
        return this.tip;
    }

    public TipBean() {
        this(null, 1, null);
    }
}
