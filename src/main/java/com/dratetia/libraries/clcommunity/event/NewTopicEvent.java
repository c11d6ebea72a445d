/*
 * Immutable event carrying a forum id, null-checked at construction. equals needs the other object
 * to be a NewTopicEvent with an equal fid. hashCode returns the fid's own string hash, so a fid of
 * "a" hashes to 97.
 */
package com.dratetia.libraries.clcommunity.event;

import kotlin.jvm.internal.Intrinsics;

public final class NewTopicEvent {
    private final String fid;

    public NewTopicEvent(String fid) {
        Intrinsics.checkNotNullParameter(fid, "fid");
        this.fid = fid;
    }

    public final String getFid() {
        return fid;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof NewTopicEvent) {
                NewTopicEvent other = (NewTopicEvent) o;
                if (Intrinsics.areEqual(this.fid, other.fid)) {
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
        int hash = this.fid != null ? this.fid.hashCode() : 0;
        return hash;
    }

    @Override
    public String toString() {
        return "NewTopicEvent(fid=" + this.fid + ")";
    }
}
