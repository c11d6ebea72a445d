/*
 * Pairs an optional data value with a LoadState; instances are built through the shared FACTORY,
 * whose methods choose the state from what they are given.
 */
package com.dratetia.libraries.clinfo.resource;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Resource<T> {
    public static final ResourceFactory FACTORY = new ResourceFactory(null);
    private T data;
    private LoadState state;

    public final T getData() {
        return this.data;
    }

    public final LoadState getState() {
        return this.state;
    }

    private Resource(LoadState loadState, T t) {
        this.state = loadState;
        this.data = t;
    }

    public Resource(LoadState loadState, Object obj, DefaultConstructorMarker defaultConstructorMarker) {
        this(loadState, (T) obj);
    }

    public static final class ResourceFactory {
        private ResourceFactory() {
        }

        public ResourceFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final <T> Resource<T> wrap(T t) {
            // Non-null data is tagged Loading and null data Empty; wrap("x") gives state Loading
            // with data "x", while wrap(null) gives Empty with null data.
            if (t != null) {
                return new Resource<>(LoadState.Loading.INSTANCE, t, null);
            }
            return new Resource<>(LoadState.Empty.INSTANCE, t, null);
        }

        public final <T> Resource<T> error(String message) {
            // Mask 2 drops the throwable, so the result holds only the message, with null data.
            return new Resource<>(new LoadState.Error(message, null, 2, null), null, null);
        }

        public final <T> Resource<T> withState(LoadState loadState) {
            // Data is always null here; the caller picks the state.
            return new Resource<>(loadState, null, null);
        }
    }
}
