/*
 * Wraps one Retrofit Call as LiveData of Resource values, and the class also acts as that call's
 * callback. With autoFetch set, gaining an active observer enqueues the call. Going inactive with
 * no observers registered at all cancels the call unless a result already arrived. A completed
 * flag stops a finished call from being cloned or canceled. A call canceled before completion is
 * cloned and enqueued again on the next activation.
 */
package com.dratetia.module.usedcartrader.lifecircle;

import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.module.usedcartrader.state.Outcome;
import com.dratetia.module.usedcartrader.model.Resource;

public final class RetrofitLiveData<T> extends MutableLiveData<Resource<T, Outcome>> implements Callback<T> {
    private final boolean autoFetch;
    private Call<T> source;
    private boolean completed;

    public RetrofitLiveData(Call call, boolean autoFetch, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 0 of mask substitutes a null call and bit 1 substitutes false for autoFetch; the
        // no-argument constructor passes 3, so both defaults apply.
        this((mask & 1) != 0 ? (Call) null : call, (mask & 2) != 0 ? false : autoFetch);
    }

    public RetrofitLiveData(Call<T> call, boolean autoFetch) {
        this.source = call;
        this.autoFetch = autoFetch;
    }

    @Override
    protected void onActive() {
        if (this.autoFetch) {
            fetch();
        }
    }

    @Override
    protected void onInactive() {
        // hasObservers also counts inactive observers, so the call keeps running while any paused
        // observer is still registered.
        if (!hasObservers()) {
            cancel();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable th) {
        // A failure caused by cancel() is ignored and leaves completed false, so a later fetch can
        // clone and retry the call.
        if (call.isCanceled()) {
            return;
        }
        completed = true;
        setValue(new Resource<>(null, new Outcome.Error(th)));
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        completed = true;
        // A response without a body, such as a non-2xx status, still marks the call completed and
        // publishes a null body with Outcome.Ready.
        if ((response != null ? response.body() : null) == null) {
            setValue(new Resource<>(null, Outcome.Ready.INSTANCE));
            return;
        }
        setValue(new Resource<>(response.body(), Outcome.Pending.INSTANCE));
    }

    private final RetrofitLiveData<T> fetch() {
        Call<T> call = this.source;
        // A request canceled in flight is restarted from a clone.
        if (call != null && !completed && call.isExecuted() && call.isCanceled()) {
            call = call.clone();
            this.source = call;
        }
        if (call != null && !call.isExecuted() && !call.isCanceled()) {
            call.enqueue((Callback<T>) this);
        }
        return this;
    }

    private final void cancel() {
        Call<T> call = this.source;
        // A call not yet completed is canceled, including one already enqueued.
        if (call != null && !completed && !call.isCanceled()) {
            call.cancel();
        }
    }

    public RetrofitLiveData() {
        this(null, false, 3, null);
    }
}
