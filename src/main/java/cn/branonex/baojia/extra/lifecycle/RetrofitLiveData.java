/*
 * Wraps a single Retrofit Call as LiveData and also acts as that Call's callback, so each response
 * or failure becomes a DataState set as the value. Becoming active calls fetch when autoFetch is
 * set, and onInactive cancels once no observer is left. The completed flag, set by either
 * callback, is shared by fetch and cancel so that a finished call is neither cloned nor cancelled.
 */
package cn.branonex.baojia.extra.lifecycle;

import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.baojia.result.DataState;
import cn.branonex.baojia.result.Result;

/**
 * 打包成Retrofit call liveData, 网络请求状态data,
 * 没有观察者时取消网络请求
 */
public final class RetrofitLiveData<T> extends MutableLiveData<DataState<T, Result>> implements Callback<T> {
    private Call<T> call;
    private final boolean autoFetch;
    private boolean completed;

    public RetrofitLiveData(Call call, boolean autoFetch, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask replaces the call with null and bit 2 forces autoFetch to false; the
        // no-arg constructor passes 3, so it holds no call and never fetches.
        this((mask & 1) != 0 ? (Call) null : call, (mask & 2) != 0 ? false : autoFetch);
    }

    public RetrofitLiveData(Call<T> call, boolean autoFetch) {
        this.call = call;
        this.autoFetch = autoFetch;
    }

    @Override
    protected void onActive() {
        if (autoFetch) {
            fetch();
        }
    }

    @Override
    protected void onInactive() {
        // hasObservers also counts observers that are registered but not active, so the request is
        // kept while any observer remains registered.
        if (!hasObservers()) {
            cancel();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A cancel made through cancel also arrives here; returning early leaves completed false,
        // so a later fetch restarts the request from a clone.
        if (call.isCanceled()) {
            return;
        }
        completed = true;
        setValue(new DataState<>(null, new Result.Error(t)));
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        completed = true;
        // A missing body, as with a non-2xx response, gives Idle; a present body is delivered with
        // Loading.
        setValue((response != null ? response.body() : null) == null ? new DataState<>(null, Result.Idle.INSTANCE)
                : new DataState<>(response.body(), Result.Loading.INSTANCE));
    }

    public final RetrofitLiveData<T> fetch() {
        Call<T> current = call;
        // A Retrofit Call runs once; a request canceled in flight is restarted from a clone,
        // otherwise an executed or canceled call is skipped and repeated fetch calls are no-ops.
        if (current != null && !completed && current.isExecuted() && current.isCanceled()) {
            current = current.clone();
            call = current;
        }
        if (current != null && !current.isCanceled() && !current.isExecuted()) {
            current.enqueue(this);
        }
        return this;
    }

    public final void cancel() {
        Call<T> current = call;
        // A call not yet completed is canceled here, including one already enqueued.
        if (current != null && !completed && !current.isCanceled()) {
            current.cancel();
        }
    }

    public RetrofitLiveData() {
        this(null, false, 3, null);
    }
}
