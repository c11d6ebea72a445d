/*
 * Value holder for a single, possibly null title string; its equality, hash and string form all
 * derive from that title.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import kotlin.jvm.internal.Intrinsics;

public final class UnLimitedTitle {

    private String title;

    public UnLimitedTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UnLimitedTitle)) return false;

        UnLimitedTitle that = (UnLimitedTitle) other;

        // Intrinsics.areEqual treats two null titles as equal and calls equals otherwise.
        if (!Intrinsics.areEqual(title, that.title)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null title hashes to 0, which stays consistent with equals.
        return title != null ? title.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "UnLimitedTitle(title=" + title + ")";
    }

}
