/*
 * Immutable event holding a tid and pid pair, both null-checked. equals matches only when both ids
 * are equal. hashCode multiplies the tid hash by 31 and then adds the pid hash, the same layout
 * DelReplyEvent uses, so both classes hash the same pair alike.
 */
package com.dratetia.libraries.clcommunity.event;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateWonderEvent {
    private final String tid;
    private final String pid;

    public UpdateWonderEvent(String tid, String pid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        Intrinsics.checkNotNullParameter(pid, "pid");
        this.tid = tid;
        this.pid = pid;
    }

    public final String getTid() {
        return tid;
    }

    public final String getPid() {
        return pid;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UpdateWonderEvent) {
                UpdateWonderEvent other = (UpdateWonderEvent) o;
                if (Intrinsics.areEqual(this.tid, other.tid) && Intrinsics.areEqual(this.pid, other.pid)) {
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
        int result = hash * 31;
        // hash is reused for the pid once the tid part is saved in result. For tid "a" and pid "b"
        // this returns 97*31+98 = 3105.
        hash = this.pid != null ? this.pid.hashCode() : 0;
        return result + hash;
    }

    @Override
    public String toString() {
        return "UpdateWonderEvent(tid=" + this.tid + ", pid=" + this.pid + ")";
    }
}
