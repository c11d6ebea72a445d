/*
 * Immutable holder for a success flag, an optional payload and an optional message, compared by
 * value. A second constructor fills omitted arguments with null based on a bit mask. equals
 * compares all three fields null-safely, hashCode combines them with the multiplier 31, and
 * toString prints them in declaration order.
 */
package com.dratetia.module.usedcartrader.utils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ResponseResult<T> {
    private final T data;
    private final String message;
    private final boolean success;

    public ResponseResult(boolean success, T t, String message) {
        this.success = success;
        this.data = t;
        this.message = message;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final T getData() {
        return this.data;
    }

    public ResponseResult(boolean success, Object data, String message, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask nulls the data and bit 4 nulls the message. For example, mask 6 nulls
        // both, while mask 4 keeps the data; the success flag is always taken as given.
        this(success, (T) ((mask & 2) != 0 ? null : data), (mask & 4) != 0 ? null : message);
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseResult)) {
            return false;
        }
        ResponseResult responseResult = (ResponseResult) obj;
        // areEqual treats two nulls as equal, so results with null data and null message match
        // when their success flags agree.
        if (!(this.success == responseResult.success) || !Intrinsics.areEqual(this.data, responseResult.data) || !Intrinsics.areEqual((Object) this.message, (Object) responseResult.message)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        boolean z = this.success;
        // Example: success true, null data and message "ok" give (1*31 + 0)*31 + "ok".hashCode().
        int i = (z ? 1 : 0) * 31;
        T t = this.data;
        int hashCode = (i + (t != null ? t.hashCode() : 0)) * 31;
        String str = this.message;
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseResult(success=");
        sb.append(this.success);
        sb.append(", data=");
        sb.append(this.data);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(")");
        return sb.toString();
    }
}
