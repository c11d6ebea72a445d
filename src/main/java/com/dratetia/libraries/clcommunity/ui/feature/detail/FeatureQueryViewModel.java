/*
 * A base view model that pages through a feature list. Each getFeatureList call returns a new
 * LiveData set to loading, then to success with the page or to error with a message once the
 * Retrofit callback runs. The package-visible communityService field is reused by
 * FeatureDetailViewModel.
 */
package com.dratetia.libraries.clcommunity.ui.feature.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.dratetia.libraries.clcommunity.extra.mvvm.MvvmBase;
import com.dratetia.libraries.clcommunity.extra.mvvm.RequestResultKt;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.feature.FeatureListPage;
import com.dratetia.support.http.ApiClient;
import com.dratetia.libraries.clcommunity.api.CommunityService;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeatureQueryViewModel extends MvvmBase {

    /**
     * Built once, when the view model is constructed.
     */
    CommunityService communityService = ApiClient.createService(CommunityService.class);

    public LiveData<Resource<FeatureListPage>> getFeatureList(String id, String next) {
        MutableLiveData<Resource<FeatureListPage>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.Companion.loading());

        // The arguments go to the service as (next, id), the reverse of this method's parameter
        // order, so changing either signature means checking both.
        communityService.getFeatureList(next, id).enqueue(new Callback<ApiResponse<FeatureListPage>>() {
            @Override
            public void onFailure(Call<ApiResponse<FeatureListPage>> call, Throwable t) {
                // Every transport failure, cancellation included, maps to the same fixed
                // network-error text, and the Throwable is discarded.
                liveData.setValue(Resource.Companion.error("网络错误"));
            }

            @Override
            public void onResponse(Call<ApiResponse<FeatureListPage>> call, Response<ApiResponse<FeatureListPage>> response) {
                RequestResultKt.isSuccessful(response, new Function1<FeatureListPage, Unit>() {
                    @Override
                    public Unit invoke(FeatureListPage featureListPage) {
                        liveData.setValue(Resource.Companion.success(featureListPage));
                        return null;
                    }
                }, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String msg) {
                        liveData.setValue(Resource.Companion.error(msg));
                        return null;
                    }
                });
            }
        });

        return liveData;
    }

}
