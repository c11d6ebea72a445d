/*
 * Immutable event carrying the id of a topic to delete, null-checked at construction. Equality and
 * hashing rest on that id alone, so the hash is just the id string's own hash.
 */
package com.dratetia.libraries.clcommunity.event;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述 删除帖子的事件
 */
public final class DelTopicEvent {
    private final String tid;

    public DelTopicEvent(String tid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        this.tid = tid;
    }

    public final String getTid() {
        return tid;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance returns true at once. Otherwise only another DelTopicEvent with an
        // equal tid matches, and every other case falls through to false.
        if (this != o) {
            if (o instanceof DelTopicEvent) {
                DelTopicEvent other = (DelTopicEvent) o;
                if (Intrinsics.areEqual(this.tid, other.tid)) {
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
        int hash = this.tid != null ? this.tid.hashCode() : 0;
        return hash;
    }

    @Override
    public String toString() {
        return "DelTopicEvent(tid=" + this.tid + ")";
    }
}
