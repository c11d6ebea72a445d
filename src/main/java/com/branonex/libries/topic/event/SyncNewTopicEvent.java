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
        String str = this.fid;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "SyncNewTopicEvent(fid=" + this.fid + ")";
    }

    public SyncNewTopicEvent(String str) {
        Intrinsics.checkParameterIsNotNull((Object) str, "");
        this.fid = str;
    }
}
