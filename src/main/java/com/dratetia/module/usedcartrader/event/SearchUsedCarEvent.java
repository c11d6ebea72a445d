/*
 * Carries a name and a field string as a value event, with getters for both and equality, hash and
 * text form over both. A null for either constructor argument makes checkNotNullParameter throw,
 * so neither field starts null.
 */
package com.dratetia.module.usedcartrader.event;

import kotlin.jvm.internal.Intrinsics;

public final class SearchUsedCarEvent {
    private String name;
    private String field;

    public SearchUsedCarEvent(String name, String field) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(field, "field");
        this.name = name;
        this.field = field;
    }

    public final String getName() {
        return this.name;
    }

    public final String getField() {
        return this.field;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof SearchUsedCarEvent) {
                SearchUsedCarEvent that = (SearchUsedCarEvent) other;
                if (Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.field, that.field)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the name's hash plus the field's hash, so name "a" and field "b"
        // give 97*31+98 = 3105.
        String value = this.name;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.field;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SearchUsedCarEvent(name=" + this.name + ", field=" + this.field + ")";
    }
}
