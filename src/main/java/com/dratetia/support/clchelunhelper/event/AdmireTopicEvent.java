/*
 * An immutable event that holds a topic id, an is_admire int and an admires string, compared by
 * value over all three fields.
 */
package com.dratetia.support.clchelunhelper.event;

import kotlin.jvm.internal.Intrinsics;

public final class AdmireTopicEvent {
    private final String tid;
    private final int is_admire;
    private final String admires;

    public AdmireTopicEvent(String tid, int is_admire, String admires) {
        // Both strings are checked for null; is_admire is an int and needs no check.
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        Intrinsics.checkParameterIsNotNull(admires, "admires");
        this.tid = tid;
        this.is_admire = is_admire;
        this.admires = admires;
    }


    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AdmireTopicEvent) {
                AdmireTopicEvent admireTopicEvent = (AdmireTopicEvent) obj;
                if (Intrinsics.areEqual(this.tid, admireTopicEvent.tid)) {
                    if ((this.is_admire == admireTopicEvent.is_admire) && Intrinsics.areEqual(this.admires, admireTopicEvent.admires)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }


    /**
     * Folds the fields in order as (tidHash * 31 + is_admire) * 31 + admiresHash. For example,
     * tidHash 1, is_admire 1 and admiresHash 2 give 32 * 31 + 2 = 994.
     */
    public int hashCode() {
        int admiresHash = 0;
        int head = ((this.tid != null ? this.tid.hashCode() : 0) * 31) + this.is_admire;
        if (this.admires != null) {
            admiresHash = this.admires.hashCode();
        }
        return (head * 31) + admiresHash;
    }


    public String toString() {
        return "AdmireTopicEvent(tid=" + this.tid + ", is_admire=" + this.is_admire + ", admires=" + this.admires + ")";
    }
}
