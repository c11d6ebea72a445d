/*
 * Immutable pair of a body and a state; both are set once and either may be null. NetworkState is
 * a type parameter here, not a class.
 */
package com.dratetia.module.usedcartrader.model;

public final class Resource<T, NetworkState> {
    private final T body;
    private final NetworkState state;

    public Resource(T t, NetworkState s) {
        this.body = t;
        this.state = s;
    }

    public final T getBody() {
        return this.body;
    }

    public final NetworkState getState() {
        return this.state;
    }
}
