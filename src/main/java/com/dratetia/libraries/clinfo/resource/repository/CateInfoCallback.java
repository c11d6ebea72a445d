/*
 * Retrofit callback that writes the outcome of a category list request into the given
 * MutableLiveData, so observers receive the parsed page or null.
 */
package com.dratetia.libraries.clinfo.resource.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;

public final class CateInfoCallback implements Callback<ApiResponse<TopicPage<InfoItem>>> {
    final MutableLiveData data;

    CateInfoCallback(MutableLiveData mutableLiveData) {
        this.data = mutableLiveData;
    }

    @Override
    public void onResponse(Call<ApiResponse<TopicPage<InfoItem>>> call,
                           Response<ApiResponse<TopicPage<InfoItem>>> response) {
        // The body is stored without checking isSuccessful; Retrofit gives a null body for error
        // responses, so observers see null in that case too.
        this.data.setValue(response.body());
    }

    @Override
    public void onFailure(Call<ApiResponse<TopicPage<InfoItem>>> call,
                          Throwable th) {
        this.data.setValue(null);
    }
}
