/*
 * Pairs a value with a ResultState, built through the static factory: wrap derives the state from
 * whether the value is null, and withState carries a state with no value.
 */
package com.dratetia.libraries.cllive.data;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Resource<T> {
    public static final Factory factory = new Factory(null);
    private ResultState state;
    private T value;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A non-null value yields Success; null yields Empty with a null value, so callers can
         * branch on state alone.
         */
        public final <T> Resource<T> wrap(T value) {
            if (value != null) {
                return new Resource<>(ResultState.Success.INSTANCE, value, null);
            }
            return new Resource<>(ResultState.Empty.INSTANCE, value, null);
        }

        public final <T> Resource<T> withState(ResultState resultState) {
            return new Resource<>(resultState, null, null);
        }
    }

    private Resource(ResultState state, T value) {
        this.state = state;
        this.value = value;
    }

    /**
     * The marker argument is ignored; this overload only delegates with an unchecked cast.
     */
    public Resource(ResultState resultState, Object value, DefaultConstructorMarker defaultConstructorMarker) {
        this(resultState, (T) value);
    }

    public final ResultState getState() {
        return this.state;
    }

    public final T getValue() {
        return this.value;
    }
}
