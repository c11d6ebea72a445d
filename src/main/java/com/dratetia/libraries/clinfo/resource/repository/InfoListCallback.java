/*
 * Retrofit callback for the wheel news list that writes the response body into the supplied
 * LiveData, and null when the call fails outright.
 */
package com.dratetia.libraries.clinfo.resource.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;

public final class InfoListCallback implements Callback<ApiResponse<TopicPage<InfoItem>>> {
    final MutableLiveData data;

    InfoListCallback(MutableLiveData mutableLiveData) {
        this.data = mutableLiveData;
    }

    @Override
    public void onResponse(Call<ApiResponse<TopicPage<InfoItem>>> call,
                           Response<ApiResponse<TopicPage<InfoItem>>> response) {
        // There is no success check: an HTTP error gives a null body from Retrofit, so observers
        // get null for both HTTP errors and failures.
        this.data.setValue(response.body());
    }

    @Override
    public void onFailure(Call<ApiResponse<TopicPage<InfoItem>>> call,
                          Throwable th) {
        this.data.setValue(null);
    }
}
