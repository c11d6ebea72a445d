/*
 * Adapts a Kotlin one-argument function into a LiveData Observer that forwards each emitted value
 * to it and drops every null emission.
 */
package com.dratetia.architecture.livedata;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NonNullObserver<T> implements Observer<T> {
    private final Function1<T, Unit> onChange;

    public NonNullObserver(Function1<? super T, Unit> onChange) {
        // The cast changes only the static type; the function object passed in is kept as it is.
        this.onChange = (Function1<T, Unit>) onChange;
    }

    @Override
    public void onChanged(T t) {
        if (t != null) {
            onChange.invoke(t);
        }
    }
}
