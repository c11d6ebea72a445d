/*
 * LiveData observer that hands every non-null value to the change function, so that function never
 * receives null.
 */
package com.dratetia.libraries.clinfo.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

public final class OffNullObserver<T> implements Observer<T> {
    private final Function1<T, Unit> change;

    public OffNullObserver(Function1<? super T, Unit> change) {
        // A null function fails here at construction rather than on the first update.
        Intrinsics.checkNotNullParameter(change, "change");
        this.change = (Function1<T, Unit>) change;
    }

    @Override
    public void onChanged(T it) {
        if (it != null) {
            this.change.invoke(it);
        }
    }
}
