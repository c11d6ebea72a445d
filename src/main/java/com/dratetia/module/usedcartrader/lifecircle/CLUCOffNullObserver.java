package com.dratetia.module.usedcartrader.lifecircle;

import O00000Oo.O000Oo0;
import O00000Oo.O0000O0o.O000000o.O00000Oo_2;

import androidx.lifecycle.Observer;

/**
 * Forwards a change to the callback only when the value is non-null; null emissions are dropped
 * without a call.
 */
public final class CLUCOffNullObserver<T> implements Observer<T> {
    private final O00000Oo_2<T, O000Oo0> callback;

    public CLUCOffNullObserver(O00000Oo_2<? super T, O000Oo0> function1) {
        this.callback = (O00000Oo_2<T, O000Oo0>) function1;
    }

    @Override
    public void onChanged(T t) {
        if (t != null) {
            this.callback.invoke(t);
        }
    }
}
