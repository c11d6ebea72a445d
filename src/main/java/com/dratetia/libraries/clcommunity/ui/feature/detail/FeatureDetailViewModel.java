/*
 * Loads a feature's detail and its comments for the UI. Each call returns a new LiveData that
 * starts in a loading state, and an asynchronous Retrofit callback later sets it to success or
 * error. The class inherits the community service field and the list query from
 * FeatureQueryViewModel, and adds a second service for comments. Because every call builds its own
 * LiveData, callers must observe the instance returned, not a shared one.
 */
package com.dratetia.libraries.clcommunity.ui.feature.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.dratetia.libraries.clcommunity.extra.mvvm.RequestResultKt;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.comment.CommentUser;
import com.dratetia.libraries.clcommunity.model.PagedList;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.feature.FeatureDetail;
import com.dratetia.support.http.ApiClient;
import com.dratetia.libraries.clcommunity.api.StudioApi;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeatureDetailViewModel extends FeatureQueryViewModel {

    /**
     * Built once per view model instance and shared by every getComments call.
     */
    StudioApi studioApi = ApiClient.createService(StudioApi.class);

    /**
     * Fetches through the auto-show config endpoint of the inherited communityService. A transport
     * failure posts a fixed network-error message. Any HTTP response is handed to
     * RequestResultKt.isSuccessful, which calls either the success lambda or the error lambda.
     */
    public LiveData<Resource<FeatureDetail>> getFeatureDetail(String id) {
        MutableLiveData<Resource<FeatureDetail>> liveData = new MutableLiveData<>();
        // Set before enqueueing, so observers see loading before any result from the callback.
        liveData.setValue(Resource.Companion.loading());

        communityService.getAutoShowConfig(id).enqueue(new Callback<ApiResponse<FeatureDetail>>() {
            @Override
            public void onFailure(Call<ApiResponse<FeatureDetail>> call, Throwable t) {
                liveData.setValue(Resource.Companion.error("网络错误"));
            }

            @Override
            public void onResponse(Call<ApiResponse<FeatureDetail>> call, Response<ApiResponse<FeatureDetail>> response) {
                RequestResultKt.isSuccessful(response, new Function1<FeatureDetail, Unit>() {
                    @Override
                    public Unit invoke(FeatureDetail featureDetail) {
                        liveData.setValue(Resource.Companion.success(featureDetail));
                        // The Java lambda returns null where Kotlin expects Unit.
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

    /**
     * Follows the same loading, success and error flow as getFeatureDetail, but goes through
     * studioApi. It unwraps the PagedList, so observers get only the comment list and none of the
     * paging data.
     */
    public LiveData<Resource<List<CommentUser>>> getComments(String id) {

        MutableLiveData<Resource<List<CommentUser>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.Companion.loading());

        studioApi.fetchComments(id).enqueue(new Callback<ApiResponse<PagedList<CommentUser>>>() {

            @Override
            public void onFailure(Call<ApiResponse<PagedList<CommentUser>>> call, Throwable t) {
                liveData.setValue(Resource.Companion.error("网络错误"));
            }

            @Override
            public void onResponse(Call<ApiResponse<PagedList<CommentUser>>> call, Response<ApiResponse<PagedList<CommentUser>>> response) {
                // handleResult is typed to the PagedList page, and only its data list is exposed.
                RequestResultKt.isSuccessful(response, new Function1<PagedList<CommentUser>, Unit>() {
                    @Override
                    public Unit invoke(PagedList<CommentUser> page) {
                        // A null page gives a success that carries null, not an error, so
                        // observers must handle a null list.
                        liveData.setValue(Resource.Companion.success((page == null) ? null : page.getData()));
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
