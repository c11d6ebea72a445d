/*
 * Immutable event naming a reply to delete by its topic id and reply id, both required non-null.
 * equals needs both ids to match. hashCode is 31 times the tid hash plus the pid hash, so the same
 * pair always gives the same hash.
 */
package com.dratetia.libraries.clcommunity.event;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description 删除回复用
 */
public final class DelReplyEvent {
    private final String tid;
    private final String pid;

    public DelReplyEvent(String tid, String pid) {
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
        if (this == o) return true;
        if (!(o instanceof DelReplyEvent)) return false;
        DelReplyEvent delReplyEvent = (DelReplyEvent) o;
        if (!Intrinsics.areEqual(this.tid, delReplyEvent.tid)) return false;
        if (!Intrinsics.areEqual(this.pid, delReplyEvent.pid)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = tid != null ? tid.hashCode() : 0;
        // With tid "a" (97) and pid "b" (98) the result is 31*97+98 = 3105. Swapping the ids gives
        // 31*98+97 = 3135, so field order matters.
        result = 31 * result + (pid != null ? pid.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DelReplyEvent(tid=" + this.tid + ", pid=" + this.pid + ")";
    }
}
