/*
 * Event recording a follow state: a topic id, a string follow flag and a user id, all three
 * null-checked at construction. tid is read only by equals, hashCode and toString. Two events for
 * different topics therefore stay distinct even when the flag and user match.
 */
package com.dratetia.libraries.clcommunity.event;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述 关注
 */
public final class FollowEvent {
    private String tid;          //帖子tid
    /**
     * equals compares this as text, so any difference in spelling or case makes two events
     * unequal.
     */
    private final String isFollow;
    private String uid;

    public FollowEvent(String tid, String isFollow, String uid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        Intrinsics.checkNotNullParameter(isFollow, "isFollow");
        Intrinsics.checkNotNullParameter(uid, "uid");
        this.tid = tid;
        this.isFollow = isFollow;
        this.uid = uid;
    }

    public final String getIsFollow() {
        return isFollow;
    }

    public final String getUid() {
        return uid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FollowEvent)) return false;
        FollowEvent followEvent = (FollowEvent) o;
        if (!Intrinsics.areEqual(this.tid, followEvent.tid)) return false;
        if (!Intrinsics.areEqual(this.isFollow, followEvent.isFollow)) return false;
        if (!Intrinsics.areEqual(this.uid, followEvent.uid)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = tid != null ? tid.hashCode() : 0;
        result = 31 * result + (isFollow != null ? isFollow.hashCode() : 0);
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FollowEvent(tid=" + this.tid + ", isFollow=" + this.isFollow + ", uid=" + this.uid + ")";
    }
}
