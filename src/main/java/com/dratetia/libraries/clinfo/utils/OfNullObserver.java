/*
 * LiveData observer that passes each non-null value to a Kotlin function and ignores null updates.
 */
package com.dratetia.libraries.clinfo.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

public final class OfNullObserver<T> implements Observer<T> {
    private final Function1<T, Unit> callback;

    public OfNullObserver(Function1<? super T, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The wildcard type is narrowed with an unchecked cast so that invoke accepts T.
        this.callback = (Function1<T, Unit>) callback;
    }

    @Override
    public void onChanged(T t) {
        if (t != null) {
            this.callback.invoke(t);
        }
    }
}
