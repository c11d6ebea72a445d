/*
 * Marks a request as loading, error or success using three singleton subclasses. Each has exactly
 * one instance, so identity comparison tells states apart.
 */
package com.dratetia.module.ownservice.api;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class NetworkStatus {

    private NetworkStatus() {
    }

    /**
     * Overload taking a marker, which each nested subclass reaches through super(null).
     */
    public NetworkStatus(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Loading extends NetworkStatus {
        public static final Loading instance = new Loading();

        private Loading() {
            super(null);
        }
    }

    public static final class Error extends NetworkStatus {
        public static final Error instance = new Error();

        private Error() {
            super(null);
        }
    }

    public static final class Success extends NetworkStatus {
        public static final Success instance = new Success();

        private Success() {
            super(null);
        }
    }
}
