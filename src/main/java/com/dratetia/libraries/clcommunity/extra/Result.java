/*
 * Pairs a ViewState with an optional value, and instances come from the factory in FACTORY.
 * success picks the state from the data: non-null data gives Ready with that value, null gives
 * Hidden. failure, withState and busy all carry a null value.
 */
package com.dratetia.libraries.clcommunity.extra;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Result<T> {

    public static final Factory FACTORY = new Factory(null);

    private ViewState state;
    private T value;

    private Result(ViewState state, T value) {
        this.state = state;
        this.value = value;
    }

    public Result(ViewState state, Object value, DefaultConstructorMarker defaultConstructorMarker) {
        this(state, (T) value);
    }

    public final ViewState getState() {
        return state;
    }

    public final T getValue() {
        return value;
    }

    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final <T> Result<T> success(T data) {
            // For example, success("a") yields Ready holding "a", while success(null) yields
            // Hidden and getValue() returns null.
            if (data != null) {
                return new Result(ViewState.Ready.INSTANCE, data);
            } else {
                return new Result(ViewState.Hidden.INSTANCE, data);
            }
        }

        public final <T> Result<T> failure(String message) {
            // Mask 2 drops the throwable, so the error keeps only the message.
            return new Result(new ViewState.Error(message, null, 2, null), null);
        }

        public final <T> Result<T> withState(ViewState state) {
            return new Result(state, null);
        }

        public final <T> Result<T> busy() {
            return new Result(ViewState.Busy.INSTANCE, null);
        }
    }
}
