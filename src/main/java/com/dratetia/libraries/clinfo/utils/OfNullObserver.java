package com.dratetia.libraries.clinfo.utils;

import O00000Oo.O000Oo0;
import O00000Oo.O0000O0o.O000000o.O00000Oo_2;
import O00000Oo.O0000O0o.O00000Oo.O0000o;

import androidx.lifecycle.Observer;

public final class OfNullObserver<T> implements Observer<T> {
    private final O00000Oo_2<T, O000Oo0> callback;

    public OfNullObserver(O00000Oo_2<? super T, O000Oo0> callback) {
        O0000o.O00000Oo(callback, "callback");
        this.callback = (O00000Oo_2<T, O000Oo0>) callback;
    }

    @Override
    public void onChanged(T t) {
        if (t != null) {
            this.callback.invoke(t);
        }
    }
}
