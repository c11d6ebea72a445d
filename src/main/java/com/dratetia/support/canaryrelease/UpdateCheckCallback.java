/*
 * Turns the Retrofit result of the release request into one listener call. Transport failures go
 * to onError. A response counts as available only when it has a body, code 0, data and a non-blank
 * release link; every other response, including one with no body, becomes onUnavailable.
 */
package com.dratetia.support.canaryrelease;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dratetia.support.canaryrelease.model.CanaryReleaseResponse;

public final class UpdateCheckCallback implements Callback<CanaryReleaseResponse> {
    @Override
    public void onFailure(Call<CanaryReleaseResponse> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        // The message may be null when the throwable has none, so listeners must tolerate a null
        // message.
        this.listener.onError(t.getMessage(), t);
    }

    @Override
    public void onResponse(Call<CanaryReleaseResponse> call, Response<CanaryReleaseResponse> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        CanaryReleaseResponse body = response.body();
        Integer code = null;
        if(body != null) {
            code = body.getCode();
        }

        // All three conditions must hold. For example, code 0 with a null data field, or data
        // whose link is whitespace, still reports no release.
        if(code != null && code.intValue() == 0 && body.getData() != null) {
            CharSequence releaseLink = (CharSequence)body.getData().getReleaseLink();
            if(releaseLink != null && !StringsKt.isBlank(releaseLink)) {
                this.listener.onAvailable(body.getData());
                return;
            }
        }

        this.listener.onUnavailable();
    }

    UpdateCheckCallback(CanaryReleaseListener listener) {
        this.listener = listener;
    }

    final CanaryReleaseListener listener;
}
