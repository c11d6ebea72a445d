/*
 * Holds either a success value or a Failure marker in one untyped field. Success and failure
 * differ only by whether that field is a Failure instance, so any other value, null included,
 * counts as success. exceptionOrNull unwraps the marker's exception, and FailureKt.failure builds
 * such a marker.
 */
package com.dratetia.architecture.repo;

import java.util.Objects;

public final class RepoResult<T> {
    public static final Companion Companion = new Companion();
    private final Object value;

    public RepoResult(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }

    public final boolean isSuccess() {
        return !(value instanceof Failure);
    }

    public final boolean isFailure() {
        return value instanceof Failure;
    }

    public final Throwable exceptionOrNull() {
        Object result = value;
        // Returns null for every success, including a success whose stored value is itself null.
        return result instanceof Failure ? ((Failure) result).exception : null;
    }

    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            // Two Failures are equal when their exceptions are equal by equals, or when both
            // exceptions are null.
            return other instanceof Failure && Objects.equals(exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            return exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }

    /**
     * Has no members; its one instance is exposed through the static Companion field.
     */
    public static final class Companion {
        private Companion() {}
    }
}
