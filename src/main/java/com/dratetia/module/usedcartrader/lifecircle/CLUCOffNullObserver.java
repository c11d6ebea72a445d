/*
 * Wraps a Kotlin function as a LiveData Observer that forwards only non-null values, so null
 * emissions never reach the callback.
 */
package com.dratetia.module.usedcartrader.lifecircle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.lifecycle.Observer;

public final class CLUCOffNullObserver<T> implements Observer<T> {
    private final Function1<T, Unit> callback;

    public CLUCOffNullObserver(Function1<? super T, Unit> function1) {
        // The unchecked cast narrows the wildcard parameter type so that invoke can be called with
        // a T.
        this.callback = (Function1<T, Unit>) function1;
    }

    @Override
    public void onChanged(T t) {
        if (t != null) {
            this.callback.invoke(t);
        }
    }
}
