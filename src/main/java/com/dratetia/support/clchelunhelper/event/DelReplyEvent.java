/*
 * An immutable event that names a reply by its topic id and reply id, with value equality over
 * both ids.
 */
package com.dratetia.support.clchelunhelper.event;

import kotlin.jvm.internal.Intrinsics;

public final class DelReplyEvent {
    private final String tid;
    private final String pid;

    public DelReplyEvent(String tid, String pid) {
        // Neither id may be null, because the Kotlin runtime check throws otherwise; so for
        // instances built here, the null branches in hashCode are never taken.
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        Intrinsics.checkParameterIsNotNull(pid, "pid");
        this.tid = tid;
        this.pid = pid;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DelReplyEvent) {
                DelReplyEvent delReplyEvent = (DelReplyEvent) obj;
                if (Intrinsics.areEqual(this.tid, delReplyEvent.tid) && Intrinsics.areEqual(this.pid, delReplyEvent.pid)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    /**
     * Computes tidHash * 31 + pidHash, the same scheme that AddReplyEvent uses for its two fields.
     */
    public int hashCode() {
        int pidHash = 0;
        int hashCode = (this.tid != null ? this.tid.hashCode() : 0) * 31;
        if (this.pid != null) {
            pidHash = this.pid.hashCode();
        }
        return hashCode + pidHash;
    }


    public String toString() {
        return "DelReplyEvent(tid=" + this.tid + ", pid=" + this.pid + ")";
    }
}
