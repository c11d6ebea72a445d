/*
 * Immutable value describing a request's progress: a NetworkStatus plus an optional Throwable and
 * message. The nested Factory builds the three usual shapes. equals, hashCode and toString cover
 * all three fields, so two states match only when status, exception and message all match.
 */
package com.dratetia.module.ownservice.api;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkState {

    /**
     * A shared factory, built through the marker constructor with null.
     */
    public static final Factory factory = new Factory(null);

    private final NetworkStatus state;
    private final Throwable exception;
    private final String message;

    public NetworkState(NetworkStatus state, Throwable exception, String message) {
        // The status is required, and a null state is rejected here. The exception and message may
        // be null.
        Intrinsics.checkParameterIsNotNull(state, "state");
        this.state = state;
        this.exception = exception;
        this.message = message;
    }

    public final NetworkStatus getState() {
        return state;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof NetworkState) {
            NetworkState otherNetworkState = (NetworkState) other;
            // Intrinsics.areEqual handles nulls on either side. Throwable does not override
            // equals, so two error states with different exception instances are unequal even when
            // their messages match.
            return (Intrinsics.areEqual(state, otherNetworkState.state) && Intrinsics.areEqual(exception, otherNetworkState.exception) && Intrinsics.areEqual(message, otherNetworkState.message));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        NetworkStatus networkState = state;

        // With a null exception and a null message, the hash works out to state.hashCode() * 961.
        int result = (networkState != null ? networkState.hashCode() : 0) * 31;

        Throwable tempException = exception;
        result = (result + (tempException != null ? tempException.hashCode() : 0)) * 31;

        String tempMessage = message;
        result += (tempMessage != null ? tempMessage.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        return "NetworkState(state=" + state + ", exception=" + exception + ", message=" + message + ")";
    }

    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Loading and success carry no exception or message.
         */
        public final NetworkState loading() {
            return new NetworkState(NetworkStatus.Loading.instance, null, null);
        }

        /**
         * Error keeps whatever it is given, and either argument may be null.
         */
        public final NetworkState error(Throwable exception, String message) {
            return new NetworkState(NetworkStatus.Error.instance, exception, message);
        }

        public final NetworkState success() {
            return new NetworkState(NetworkStatus.Success.instance, null, null);
        }
    }
}
