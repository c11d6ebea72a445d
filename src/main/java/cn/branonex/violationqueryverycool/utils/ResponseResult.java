/*
 * Immutable holder of a load result: a success flag, optional data and a LoadState, with equals,
 * hashCode and toString all based on those three fields.
 */
package cn.branonex.violationqueryverycool.utils;

import cn.branonex.violationqueryverycool.state.LoadState;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ResponseResult<T> {
    private final T data;
    private final LoadState networkState;
    private final boolean success;

    public int hashCode() {
        boolean success = this.success;
        if (success) {
            success = true;
        }
        // Combines the fields as ((success ? 1 : 0) * 31 + hash(data)) * 31 + hash(state), with
        // null counting as 0; success true with null data and null state gives 961.
        int successHash = (success ? 1 : 0) * 31;
        T data = this.data;
        int stateHash = 0;
        int hashCode = (successHash + (data != null ? data.hashCode() : 0)) * 31;
        LoadState loadState = this.networkState;
        if (loadState != null) {
            stateHash = loadState.hashCode();
        }
        return hashCode + stateHash;
    }

    public String toString() {
        return "ResponseResult(success=" + this.success + ", data=" + this.data + ", networkState=" + this.networkState + ")";
    }

    public ResponseResult(boolean success, T data, LoadState networkState) {
        this.success = success;
        this.data = data;
        this.networkState = networkState;
    }

    // bit 2 of the mask: use the default value (null) for data
    public ResponseResult(boolean success, Object data, LoadState loadState, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Data becomes null whenever mask has the value-2 bit set, e.g. mask 2 or 3; with mask 0
        // or 1 the passed data is kept, and the cast is unchecked.
        this(success, (T) ((mask & 2) != 0 ? null : data), loadState);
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
                // Results are equal only when flag, data and state all match; Intrinsics.areEqual
                // treats two nulls as equal, which agrees with hashCode counting null as 0.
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
