/*
 * Retrofit callback for the banner request that stores the parsed BannerJsonModel in LiveData, or
 * null when the request fails.
 */
package com.dratetia.libraries.clinfo.resource.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.model.info.BannerJsonModel;

public final class InfoCallback implements Callback<BannerJsonModel> {
    final MutableLiveData<BannerJsonModel> data;

    InfoCallback(MutableLiveData<BannerJsonModel> mutableLiveData) {
        this.data = mutableLiveData;
    }

    @Override
    public void onResponse(Call<BannerJsonModel> call,
                           Response<BannerJsonModel> response) {
        // Unlike the list callbacks, this checks for a successful status, so a non-2xx response
        // yields null, as does a network failure in onFailure.
        this.data.setValue(response.isSuccessful() ? response.body() : null);
    }

    @Override
    public void onFailure(Call<BannerJsonModel> call,
                          Throwable th) {
        this.data.setValue(null);
    }
}
