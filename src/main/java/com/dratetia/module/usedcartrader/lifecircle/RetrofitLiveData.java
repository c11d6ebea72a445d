package com.dratetia.module.usedcartrader.lifecircle;

import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.module.usedcartrader.state.Outcome;
import com.dratetia.module.usedcartrader.model.Resource;

/**
 * Maps a call's result into Resource values; with autoFetch set the request starts when the first
 * observer becomes active.
 */
public final class RetrofitLiveData<T> extends MutableLiveData<Resource<T, Outcome>> implements Callback<T> {
    private final boolean autoFetch;
    private Call<T> source;
    private boolean completed;

    public RetrofitLiveData(Call call2, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 0 of the mask selects a null call, bit 1 selects autoFetch false.
        this((i & 1) != 0 ? (Call) null : call2, (i & 2) != 0 ? false : z);
    }

    public RetrofitLiveData(Call<T> call2, boolean autoFetch) {
        this.source = call2;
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
        // Cancels only when no observers remain at all.
        if (!hasObservers()) {
            cancel();
        }
    }

    @Override
    public void onFailure(Call<T> call2, Throwable th) {
        if (call2.isCanceled()) {
            return;
        }
        completed = true;
        setValue(new Resource<>(null, new Outcome.Error(th)));
    }

    @Override
    public void onResponse(Call<T> call2, Response<T> response2) {
        // A response with a null body produces a Resource with no body and state Ready.
        completed = true;
        if ((response2 != null ? response2.body() : null) == null) {
            setValue(new Resource<>(null, Outcome.Ready.INSTANCE));
            return;
        }
        setValue(new Resource<>(response2.body(), Outcome.Pending.INSTANCE));
    }

    private final RetrofitLiveData<T> fetch() {
        Call<T> call2 = this.source;
        // A request canceled in flight is restarted from a clone.
        if (call2 != null && !completed && call2.isExecuted() && call2.isCanceled()) {
            call2 = call2.clone();
            this.source = call2;
        }
        // Starts the call only if neither of the two status checks on it is true, so repeated
        // activation does not enqueue it again.
        if (call2 != null && !call2.isExecuted() && !call2.isCanceled()) {
            call2.enqueue((Callback<T>) this);
        }
        return this;
    }

    private final void cancel() {
        Call<T> call2 = this.source;
        // A call not yet completed is canceled, including one already enqueued.
        if (call2 != null && !completed && !call2.isCanceled()) {
            call2.cancel();
        }
    }

    public RetrofitLiveData() {
        this(null, false, 3, null);
    }
}
