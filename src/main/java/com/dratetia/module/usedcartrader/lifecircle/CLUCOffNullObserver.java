package com.dratetia.module.usedcartrader.lifecircle;

import kotlin.Unit;
import O00000Oo.O0000O0o.O000000o.O00000Oo_2;

import androidx.lifecycle.Observer;

/**
 * Forwards a change to the callback only when the value is non-null; null emissions are dropped
 * without a call.
 */
public final class CLUCOffNullObserver<T> implements Observer<T> {
    private final O00000Oo_2<T, Unit> callback;

    public CLUCOffNullObserver(O00000Oo_2<? super T, Unit> function1) {
        this.callback = (O00000Oo_2<T, Unit>) function1;
    }

    @Override
    public void onChanged(T t) {
        if (t != null) {
            this.callback.invoke(t);
        }
    }
}
