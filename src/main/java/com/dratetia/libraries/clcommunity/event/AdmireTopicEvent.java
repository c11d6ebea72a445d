/*
 * Immutable event describing a like change on a topic: the topic id, an int flag and an admires
 * string, with both strings required non-null. equals compares all three fields, and hashCode
 * folds them with multiplier 31 in the same order, so equal events get equal hashes.
 */
package com.dratetia.libraries.clcommunity.event;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述 赞帖子
 */
public final class AdmireTopicEvent {
    private final String tid;
    private final int isAdmire;
    private final String admires;

    public AdmireTopicEvent(String tid, int isAdmire, String admires) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        Intrinsics.checkNotNullParameter(admires, "admires");
        this.tid = tid;
        this.isAdmire = isAdmire;
        this.admires = admires;
    }

    public final String getTid() {
        return tid;
    }

    public final int getIsAdmire() {
        return isAdmire;
    }

    public final String getAdmires() {
        return admires;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdmireTopicEvent)) return false;
        AdmireTopicEvent admireTopicEvent = (AdmireTopicEvent) o;
        if (!Intrinsics.areEqual(this.tid, admireTopicEvent.tid)) return false;
        if (!(this.isAdmire == admireTopicEvent.isAdmire)) return false;
        if (!Intrinsics.areEqual(this.admires, admireTopicEvent.admires)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = tid != null ? tid.hashCode() : 0;
        // The int flag is added directly. With tid "a" (hash 97) and isAdmire 1 the running value
        // is 31*97+1 = 3008 before admires is folded in.
        result = 31 * result + isAdmire;
        result = 31 * result + (admires != null ? admires.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AdmireTopicEvent(tid=" + this.tid + ", is_admire=" + this.isAdmire + ", admires=" + this.admires + ")";
    }
}
