/*
 * Wraps optional data with a UiState; Factory maps results to states, so callers read getState to
 * decide how to show getData.
 */
package cn.branonex.violationqueryverycool.state;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StateValue<T> {

    public static final Factory FACTORY = new Factory(null);
    private T data;
    private UiState state;

    private StateValue(UiState uiState, T data) {
        this.state = uiState;
        this.data = data;
    }

    public StateValue(UiState uiState, Object data, DefaultConstructorMarker defaultConstructorMarker) {
        this(uiState, (T) data);
    }

    public final UiState getState() {
        return this.state;
    }

    public final T getData() {
        return this.data;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final <T> StateValue<T> success(T data) {
            // A null result is reported as Empty, not Success, so success(null) gives an Empty
            // state with null data.
            if (data != null) {
                return new StateValue<>(UiState.Success.INSTANCE, data, null);
            }
            return new StateValue<>(UiState.Empty.INSTANCE, data, null);
        }

        public final <T> StateValue<T> error(String message) {
            // Mask 2 makes UiState.Error drop its cause, so this error carries only the message.
            return new StateValue<>(new UiState.Error(message, null, 2, null), null, null);
        }

        public final <T> StateValue<T> ofState(UiState state) {
            // ofState attaches no data, so getData returns null for any state passed here.
            return new StateValue<>(state, null, null);
        }

        public final <T> StateValue<T> loading() {
            return new StateValue<>(UiState.Loading.INSTANCE, null, null);
        }
    }
}
