/*
 * Adapts a Kotlin one-argument function to a LiveData Observer that passes on only non-null
 * values, so a null emission never reaches the callback and is dropped.
 */
package cn.branonex.baojia.extra.lifecycle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import androidx.lifecycle.Observer;

public final class OfNullObserver<T> implements Observer<T> {

    private final Function1<T, Unit> callback;

    public OfNullObserver(Function1<? super T, Unit> function) {
        Intrinsics.checkParameterIsNotNull(function, "callback");
        this.callback = (Function1<T, Unit>) function;
    }

    @Override
    public void onChanged(T t) {
        if (t != null) {
            callback.invoke(t);
        }
    }
}
