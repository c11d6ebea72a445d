/*
 * Adapts a callback into an Observer that drops nulls: onChanged passes each non-null value to
 * change and ignores null, so the callback never receives null.
 */
package com.dratetia.libraries.cllive.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

public final class OffNullObserver<T> implements Observer<T> {
    private final Function1<T, Unit> change;

    public OffNullObserver(Function1<? super T, Unit> function1) {
        Intrinsics.checkParameterIsNotNull(function1, "change");
        this.change = (Function1<T, Unit>) function1;
    }

    @Override
    public void onChanged(T t) {
        if (t != null) {
            this.change.invoke(t);
        }
    }
}
