/*
 * Immutable event holding a forum's id and name, both required non-null at construction. Equality,
 * hashing and the string form all come from these two fields, so two events with the same id and
 * name act as the same key in a map or set.
 */
package com.dratetia.libraries.clcommunity.event;

import kotlin.jvm.internal.Intrinsics;

public final class AddForumEvent {
    private final String id;
    private final String name;

    public AddForumEvent(String id, String name) {
        // The null checks run before any field is set, so a null id or name fails construction
        // instead of yielding a half-built event.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AddForumEvent)) return false;
        AddForumEvent addForumEvent = (AddForumEvent) o;
        if (!Intrinsics.areEqual(this.id, addForumEvent.id)) return false;
        if (!Intrinsics.areEqual(this.name, addForumEvent.name)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AddForumEvent(id=" + this.id + ", name=" + this.name + ")";
    }
}
