/*
 * Turns the outcome of a paged ticket banner request into a RepoResult posted to a
 * MutableLiveData. If the parsed body has non-null data, that data is posted. A missing body or
 * null data is wrapped via FailureKt.failure around a RepositoryException carrying the server
 * message. A network failure is wrapped around the original throwable instead.
 */
package com.dratetia.module.carservice.viewmodel2;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.carservice.bean.PagedTicketList;

public  final class TicketBannerCallback implements Callback<JsonResult<PagedTicketList>> {

    @Override
    public void onResponse(Call<JsonResult<PagedTicketList>> call, Response<JsonResult<PagedTicketList>> response) {
        // Kotlin null checks that throw on a null argument before anything is posted.
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        MutableLiveData liveData = this.data;

        Object value;
        // The labeled block lets the success path jump straight to building the result, while
        // every error path falls through to the throw and into the catch.
        parse:
        {
            try {
                RepoResult.Companion companion = RepoResult.Companion;
                JsonResult body = (JsonResult)response.body();
                if (body != null) {
                    // Success is decided by non-null data alone; the code value does not affect
                    // the outcome.
                    body.getCode();
                    Object responseData = body.getData();
                    if (responseData != null) {
                        value = responseData;
                        break parse;
                    }
                }

                // Example: with a null body the message is null and becomes "", so the
                // RepositoryException gets an empty message; with a body carrying "expired" and
                // null data, the message is "expired".
                String message = body != null ? body.getMessage(): null;
                if (message == null) {
                    message = "";
                }

                // Throwing here instead of building the failure directly sends this case through
                // the same catch as any unexpected exception.
                throw (Throwable)(new RepositoryException(message));
            } catch (Throwable e) {
                // Catching Throwable means exceptions raised while reading the body also become a
                // failure value instead of escaping into Retrofit.
                RepoResult.Companion failureCompanion = RepoResult.Companion;
                Throwable throwable =  e;
                value = FailureKt.failure(throwable);
            }
        }
        // value is either the PagedTicketList data or the FailureKt.failure result; RepoResult
        // wraps both the same way, so observers must check which one they got.
        RepoResult result = new RepoResult(value);
        liveData.setValue(result);
    }

    @Override
    public void onFailure(Call<JsonResult<PagedTicketList>> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        MutableLiveData liveData = this.data;
        RepoResult.Companion companion = RepoResult.Companion;
        Throwable throwable = t;
        // A transport error, such as no network or a timeout, is wrapped unchanged, so observers
        // see the original throwable rather than a RepositoryException.
        liveData.setValue(new RepoResult(FailureKt.failure(throwable)));
    }

    public TicketBannerCallback(MutableLiveData data) {
        this.data = data;
    }

    final MutableLiveData data;
}
