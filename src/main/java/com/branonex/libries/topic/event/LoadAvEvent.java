package com.branonex.libries.topic.event;

import kotlin.jvm.internal.Intrinsics;

public final class LoadAvEvent {
    private final int code;
    private final String msg;

    public final int getCode() {
        return this.code;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LoadAvEvent) {
                LoadAvEvent loadAvEvent = (LoadAvEvent) obj;
                if (this.code != loadAvEvent.code || !Intrinsics.areEqual((Object) this.msg, (Object) loadAvEvent.msg)) {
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
        int i = this.code * 31;
        String str = this.msg;
        return i + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LoadAVEvent(code=" + this.code + ", msg=" + this.msg + ")";
    }

    public LoadAvEvent(int i, String str) {
        Intrinsics.checkParameterIsNotNull((Object) str, "msg");
        this.code = i;
        this.msg = str;
    }
}
