package cn.branonex.violationqueryverycool.utils;

import cn.branonex.violationqueryverycool.state.LoadState;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable value holder with equals, hashCode and toString over all three fields; data and
 * networkState may be null.
 */
public final class ResponseResult<T> {
    private final T data;
    private final LoadState networkState;
    private final boolean success;

    public int hashCode() {
        boolean z = this.success;
        if (z) {
            z = true;
        }
        // Hash is built as (success ? 1 : 0) * 31 + hash(data), then * 31 + hash(networkState),
        // with null counting as 0; e.g. success=true and both null gives 31 * 31 = 961.
        int i2 = (z ? 1 : 0) * 31;
        T t = this.data;
        int i3 = 0;
        int hashCode = (i2 + (t != null ? t.hashCode() : 0)) * 31;
        LoadState loadState = this.networkState;
        if (loadState != null) {
            i3 = loadState.hashCode();
        }
        return hashCode + i3;
    }

    public String toString() {
        return "ResponseResult(success=" + this.success + ", data=" + this.data + ", networkState=" + this.networkState + ")";
    }

    public ResponseResult(boolean success2, T data2, LoadState networkState2) {
        this.success = success2;
        this.data = data2;
        this.networkState = networkState2;
    }

    // bit 2 of the mask: use the default value (null) for data
    public ResponseResult(boolean z, Object obj, LoadState loadState, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask selects null for data; success and loadState are always taken from the
        // arguments.
        this(z, (T) ((i & 2) != 0 ? null : obj), loadState);
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final T getData() {
        return this.data;
    }

    public final LoadState getNetworkState() {
        return this.networkState;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ResponseResult) {
                ResponseResult responseResult = (ResponseResult) other;
                // Equal only when success, data and networkState all match; the data comparison
                // treats two nulls as equal.
                if (!(this.success == responseResult.success) || !Intrinsics.areEqual(this.data, responseResult.data) || !Intrinsics.areEqual(this.networkState, responseResult.networkState)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }
}
