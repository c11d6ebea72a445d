/*
 * Posts a Boolean for a string reply. A transport failure posts true; otherwise it posts whether
 * the body is exactly "0", matched case-sensitively. A null body, as Retrofit gives for a non-2xx
 * status, yields false.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

public final class FlagCallback implements Callback<String> {
    final MutableLiveData liveData;

    FlagCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

        liveData.setValue(true);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        liveData.setValue(StringsKt.equals(response.body(), "0", false));
    }
}
