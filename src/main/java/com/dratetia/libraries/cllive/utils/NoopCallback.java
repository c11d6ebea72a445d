package com.dratetia.libraries.cllive.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Empty fallback used when no callback for the empty case is given
final class NoopCallback extends Lambda implements Function0 {
    /**
     * Shared stateless instance, so no new lambda is allocated per call.
     */
    public static final NoopCallback INSTANCE = new NoopCallback();

    NoopCallback() {
        super(0);
    }

    public final void doNothing() {
    }

    @Override
    public Object invoke() {
        // Does nothing and returns Unit, as a Function0 must return a value.
        doNothing();
        return Unit.INSTANCE;
    }
}
