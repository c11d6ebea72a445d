/*
 * Event value holding an integer code and a non-null message, with equality, hashing and text
 * output all defined over both fields.
 */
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
                // Two events are equal only when both code and msg match; the same code with a
                // different msg compares unequal.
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
        // Combines the fields in the usual way: code 2 and msg "a" give 2 × 31 + 97 = 159.
        int result = this.code * 31;
        String msg = this.msg;
        return result + (msg != null ? msg.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LoadAVEvent(code=" + this.code + ", msg=" + this.msg + ")";
    }

    public LoadAvEvent(int code, String msg) {
        Intrinsics.checkParameterIsNotNull((Object) msg, "msg");
        this.code = code;
        this.msg = msg;
    }
}
