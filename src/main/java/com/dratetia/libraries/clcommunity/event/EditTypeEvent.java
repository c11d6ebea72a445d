/*
 * Immutable event for changing a topic's tag, carrying the topic id, a type string and an int
 * iType; both strings are null-checked. All three fields decide equality and feed hashCode. Any
 * field added to hashCode must also be compared in equals, or equal events could hash differently.
 */
package com.dratetia.libraries.clcommunity.event;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述 编辑标签
 */
public final class EditTypeEvent {
    private final String tid;
    private final String type;
    private final int iType;

    public EditTypeEvent(String tid, String type, int iType) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        Intrinsics.checkNotNullParameter(type, "type");
        this.tid = tid;
        this.type = type;
        this.iType = iType;
    }

    public final String getTid() {
        return tid;
    }

    public final String getType() {
        return type;
    }

    public final int getIType() {
        return iType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EditTypeEvent)) return false;
        EditTypeEvent editTypeEvent = (EditTypeEvent) o;
        if (!Intrinsics.areEqual(this.tid, editTypeEvent.tid)) return false;
        if (!Intrinsics.areEqual(this.type, editTypeEvent.type)) return false;
        if (!(this.iType == editTypeEvent.iType)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = tid != null ? tid.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        // For tid "a" (97), type "b" (98) and iType 1: 31*97+98 = 3105, then 31*3105+1 = 96256.
        result = 31 * result + iType;
        return result;
    }

    @Override
    public String toString() {
        return "EditTypeEvent(tid=" + this.tid + ", type=" + this.type + ", iType=" + this.iType + ")";
    }
}
