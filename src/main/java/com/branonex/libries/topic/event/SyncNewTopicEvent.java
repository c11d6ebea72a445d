/*
 * Event value identified solely by a non-null fid string, with equality, hashing and text output
 * all derived from that one field.
 */
package com.branonex.libries.topic.event;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description: 触发刷新新帖列表
 */
public final class SyncNewTopicEvent {
    private final String fid;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SyncNewTopicEvent) {
                SyncNewTopicEvent syncNewTopicEvent = (SyncNewTopicEvent) obj;
                // Equality rests only on fid, so two events for the same fid compare equal and
                // hash alike.
                if (!Intrinsics.areEqual((Object) this.fid, (Object) syncNewTopicEvent.fid)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        String fid = this.fid;
        if (fid != null) {
            return fid.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "SyncNewTopicEvent(fid=" + this.fid + ")";
    }

    public SyncNewTopicEvent(String fid) {
        // Rejects null at construction, so every instance has a fid to compare.
        Intrinsics.checkParameterIsNotNull((Object) fid, "");
        this.fid = fid;
    }
}
