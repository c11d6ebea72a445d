package com.dratetia.module.usedcartrader.lifecircle;

import kotlin.jvm.internal.DefaultConstructorMarker;

import O00000o0.O00000Oo_2;
import O00000o0.O00000o;
import O00000o0.O000OO0o;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.module.usedcartrader.state.Outcome;
import com.dratetia.module.usedcartrader.model.Resource;

/**
 * Maps a call's result into Resource values; with autoFetch set the request starts when the first
 * observer becomes active.
 */
public final class RetrofitLiveData<T> extends MutableLiveData<Resource<T, Outcome>> implements O00000o<T> {
    private final boolean autoFetch;
    private O00000Oo_2<T> source;

    public RetrofitLiveData(O00000Oo_2 call2, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 0 of the mask selects a null call, bit 1 selects autoFetch false.
        this((i & 1) != 0 ? (O00000Oo_2) null : call2, (i & 2) != 0 ? false : z);
    }

    public RetrofitLiveData(O00000Oo_2<T> call2, boolean z) {
        this.source = call2;
        this.autoFetch = z;
    }

    @Override
    protected void onActive() {
        if (this.autoFetch) {
            fetch();
        }
    }

    @Override
    protected void onInactive() {
        // Cancels only when no observers remain at all.
        if (!hasObservers()) {
            cancel();
        }
    }

    @Override
    public void O000000o(O00000Oo_2<T> call2, Throwable th) {
        setValue(new Resource<>(null, new Outcome.Failure(th)));
    }

    @Override
    public void O000000o(O00000Oo_2<T> call2, O000OO0o<T> response2) {
        // A response with a null body produces a Resource with no body and state Ready.
        if ((response2 != null ? response2.O00000oO() : null) == null) {
            setValue(new Resource<>(null, Outcome.Ready.INSTANCE));
            return;
        }
        setValue(new Resource<>(response2.O00000oO(), Outcome.Pending.INSTANCE));
    }

    private final RetrofitLiveData<T> fetch() {
        O00000Oo_2<T> call2 = this.source;
        // Starts the call only if neither of the two status checks on it is true, so repeated
        // activation does not enqueue it again.
        if (call2 != null && !call2.O00000o() && !call2.O000000o()) {
            call2.O000000o((O00000o<T>) this);
        }
        return this;
    }

    private final void cancel() {
        O00000Oo_2<T> call2 = this.source;
        if (call2 != null && !call2.O00000o() && !call2.O000000o()) {
            call2.O00000o0();
        }
    }

    public RetrofitLiveData() {
        this(null, false, 3, null);
    }
}
