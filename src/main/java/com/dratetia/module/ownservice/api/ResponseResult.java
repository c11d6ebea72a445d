/*
 * Generic result pairing a success flag and an optional payload with the NetworkState of the
 * request that produced it. The Factory methods are the usual way to build one. Loading and error
 * set the flag to false and carry no data, while success sets it to true and carries the given
 * data. equals and hashCode cover all three fields.
 */
package com.dratetia.module.ownservice.api;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ResponseResult<T> {

    /**
     * A shared factory, built through the marker constructor with null.
     */
    public static final Factory factory = new Factory(null);

    private final boolean success;
    private final T data;
    private final NetworkState networkState;

    public ResponseResult(boolean success, T data, NetworkState networkState) {
        // The NetworkState is required, and null is rejected here.
        Intrinsics.checkParameterIsNotNull(networkState, "networkState");
        this.success = success;
        this.data = data;
        this.networkState = networkState;
    }

    public final boolean isSuccess() {
        return success;
    }

    // When bit 2 of mask is set, data falls back to its default of null.
    public ResponseResult(boolean success, Object data, NetworkState networkState, int mask, DefaultConstructorMarker marker) {
        // Only the 2 bit is tested, so mask 3 also yields null data while mask 1 keeps it. The
        // cast to T is unchecked.
        this(success, (T) ((mask & 2) != 0 ? null : data), networkState);
    }

    public final T getData() {
        return data;
    }

    public final NetworkState getNetworkState() {
        return networkState;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof ResponseResult) {
            ResponseResult otherResultState = (ResponseResult) other;
            // Data is compared with its own equals, so payload types without an equals override
            // compare by identity.
            if (success == otherResultState.success && Intrinsics.areEqual(data, otherResultState.data) && Intrinsics.areEqual(networkState, otherResultState.networkState)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        boolean resultState = success;

        // For example, success=true and null data give (1*31 + 0)*31 = 961, plus the NetworkState
        // hash.
        int result = (resultState ? 1 : 0) * 31;

        T tempData = data;
        result = (result + (tempData != null ? tempData.hashCode() : 0)) * 31;

        NetworkState tempNetworkState = networkState;
        result += tempNetworkState != null ? tempNetworkState.hashCode() : 0;

        return result;
    }

    @Override
    public String toString() {
        return "ResponseResult(success=" + success + ", data=" + data + ", networkState=" + networkState + ")";
    }

    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Loading has no data to carry, so the flag is false and data is null.
         */
        public final <T> ResponseResult<T> loading() {
            return new ResponseResult<>(false, null, NetworkState.factory.loading());
        }

        public final <T> ResponseResult<T> error(Throwable exception, String message) {
            return new ResponseResult<>(false, null, NetworkState.factory.error(exception, message));
        }

        /**
         * The flag is true even when the given data is null.
         */
        public final <T> ResponseResult<T> success(T data) {
            return new ResponseResult<>(true, data, NetworkState.factory.success());
        }
    }
}
