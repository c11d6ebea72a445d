package com.dratetia.libraries.clinfo.utils;

import O00000Oo.O000Oo0;
import O00000Oo.O0000O0o.O000000o.O00000Oo_2;
import O00000Oo.O0000O0o.O00000Oo.O0000o;

import androidx.lifecycle.Observer;

public final class OffNullObserver<T> implements Observer<T> {
    private final O00000Oo_2<T, O000Oo0> change;

    public OffNullObserver(O00000Oo_2<? super T, O000Oo0> change) {
        O0000o.O00000Oo(change, "change");
        this.change = (O00000Oo_2<T, O000Oo0>) change;
    }

    @Override
    public void onChanged(T it) {
        if (it != null) {
            this.change.invoke(it);
        }
    }
}
