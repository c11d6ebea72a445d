/*
 * Wraps one nullable title string with value semantics: two CarTitle objects are equal when their
 * titles are equal, with null equal only to null.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import kotlin.jvm.internal.Intrinsics;

public final class CarTitle {
    private String title;

    public final String getTitle() {
        return this.title;
    }

    public CarTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CarTitle) {
                CarTitle otherTitle = (CarTitle) other;
                if (Intrinsics.areEqual((Object) this.title, (Object) otherTitle.title)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.title;
        // A null title hashes to 0, which matches equals treating two null titles as equal.
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CarTitle(title=" + this.title + ")";
    }
}
