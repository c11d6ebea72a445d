/*
 * Value object for a follow change, holding a follow flag and two identifiers; equality, hashing
 * and toString use all three fields, so two events with the same values compare equal.
 */
package com.dratetia.libraries.clinfo.event;

import kotlin.jvm.internal.Intrinsics;

public final class ClInfoFollowEvent {
    private String tid;
    private final int isFollow;
    private String uid;

    public final int getIsFollow() {
        return this.isFollow;
    }

    public final String getUid() {
        return this.uid;
    }

    public ClInfoFollowEvent(String tid, int isFollow, String uid) {
        this.tid = tid;
        this.isFollow = isFollow;
        this.uid = uid;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ClInfoFollowEvent) {
                ClInfoFollowEvent clInfoFollowEvent = (ClInfoFollowEvent) obj;
                // Intrinsics.areEqual treats two nulls as equal, so events with missing ids can
                // still match each other.
                if (Intrinsics.areEqual((Object) this.tid, (Object) clInfoFollowEvent.tid)) {
                    if ((this.isFollow == clInfoFollowEvent.isFollow) && Intrinsics.areEqual((Object) this.uid, (Object) clInfoFollowEvent.uid)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String tid = this.tid;
        // This combines the fields with a multiplier of 31 and counts a null field as 0; with tid
        // and uid null and isFollow 1 the result is (0*31+1)*31+0 = 31.
        int hashCode = (((tid != null ? tid.hashCode() : 0) * 31) + this.isFollow) * 31;
        String uid = this.uid;
        hashCode += uid != null ? uid.hashCode() : 0;
        return hashCode;
    }

    public String toString() {
        return "ClInfoFollowEvent(tid=" + this.tid + ", isFollow=" + this.isFollow + ", uid=" + this.uid + ")";
    }
}
