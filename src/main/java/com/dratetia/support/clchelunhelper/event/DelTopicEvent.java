/*
 * An immutable event that identifies a topic by its tid, with equality and hashing based only on
 * that id.
 */
package com.dratetia.support.clchelunhelper.event;

import kotlin.jvm.internal.Intrinsics;

public final class DelTopicEvent {
    private final String tid;

    public DelTopicEvent(String tid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        this.tid = tid;
    }

    public final String getTid() {
        return this.tid;
    }


    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DelTopicEvent) {
                DelTopicEvent delTopicEvent = (DelTopicEvent) obj;
                if (Intrinsics.areEqual(this.tid, delTopicEvent.tid)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    /**
     * Uses the tid's own hash code, so two events for the same tid hash alike and compare equal.
     */
    public int hashCode() {
        return this.tid != null ? this.tid.hashCode() : 0;
    }


    public String toString() {
        return "DelTopicEvent(tid=" + this.tid + ")";
    }
}
