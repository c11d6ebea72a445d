/*
 * Wraps a Kotlin function as a LiveData Observer that calls it only for non-null values; null
 * emissions are dropped without any callback.
 */
package com.dratetia.libraries.clcommunity.extra.mvvm;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 这是一个用于空安全LiveData的观察者类
 */
public final class OffNullObserver<T> implements Observer<T> {

    private final Function1<T, Unit> change;

    public OffNullObserver(Function1<? super T, Unit> change) {
        // The unchecked cast is sound, because a function that accepts any supertype of T also
        // accepts T.
        this.change = (Function1<T, Unit>) change;
    }

    @Override
    public void onChanged(T t) {
        if (t != null) {
            this.change.invoke(t);
        }
    }
}
