/*
 * A LiveData observer that forwards each non-null value to a Kotlin function and skips nulls
 * without calling it.
 */
package com.dratetia.libraries.clcommunity.base.arch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

public class NonNullObserver<T> implements Observer<T> {
    private final Function1<T, Unit> change;

    public NonNullObserver(Function1<? super T, Unit> change) {
        Intrinsics.checkNotNullParameter(change, "change");
        // The unchecked cast narrows the contravariant type so the function can be stored as
        // Function1 of T; it only ever receives T values.
        this.change = (Function1<T, Unit>) change;
    }

    @Override
    public void onChanged(T t) {
        if (t != null) {
            this.change.invoke(t);
        }
    }
}
