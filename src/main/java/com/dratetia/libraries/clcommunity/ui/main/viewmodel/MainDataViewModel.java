/*
 * Fetches one tab's forum page data and exposes the outcome as a Resource in LiveData.
 * loadMainData enqueues the request with a RequestCallback bound to one new LiveData. The callback
 * then sets either a success Resource or an error message on it. Retrofit on Android runs enqueue
 * callbacks on the main thread, which setValue requires.
 */
package com.dratetia.libraries.clcommunity.ui.main.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.LoadState;
import com.dratetia.libraries.clcommunity.extra.mvvm.MvvmBase;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.model.home.ForumPageModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MainDataViewModel extends MvvmBase {

    /**
     * Each call returns a new LiveData that is empty until the callback fires; code 1 counts as
     * success.
     */
    public final LiveData<Resource<ForumPageModel>> loadMainData(String tabId) {
        MutableLiveData<Resource<ForumPageModel>> result = new MutableLiveData<>();
        // The same LiveData serves as both error and success target, so an observer sees whichever
        // outcome arrives.
        RequestCallback callback = new RequestCallback(1, result, result);
        CommunityExtKt.getCommunityService().getMainData(tabId).enqueue(callback);
        return result;
    }

    public static final class RequestCallback implements Callback<ForumPageModel> {

        final int expectedCode;
        final MutableLiveData<Resource<ForumPageModel>> errorData;
        final MutableLiveData<Resource<ForumPageModel>> successData;

        public RequestCallback(final int expectedCode, MutableLiveData<Resource<ForumPageModel>> errorData, MutableLiveData<Resource<ForumPageModel>> successData) {
            this.expectedCode = expectedCode;
            this.errorData = errorData;
            this.successData = successData;
        }

        @Override
        public void onFailure(Call<ForumPageModel> call, Throwable throwable) {
            // Both sides are the same singleton, so any transport failure posts the "网络错误"
            // message.
            if (Intrinsics.areEqual(LoadState.Loading.INSTANCE, LoadState.Loading.INSTANCE)) {
                errorData.setValue(Resource.Companion.error("网络错误"));
            } else {
                errorData.setValue(Resource.Companion.error("服务器异常，无法获取数据"));
            }
        }

        @Override
        public void onResponse(Call<ForumPageModel> call, Response<ForumPageModel> response) {
            // A missing response or body is reported as an error rather than as an empty success.
            BaseResponse baseResponse = response == null ? null : response.body();
            if (baseResponse == null) {
                RequestCallback requestCallback = (RequestCallback) this;
                if (Intrinsics.areEqual(LoadState.Idle.INSTANCE, LoadState.Loading.INSTANCE)) {
                    errorData.setValue(Resource.Companion.error("网络错误"));
                } else {
                    errorData.setValue(Resource.Companion.error("服务器异常，无法获取数据"));
                }
            } else {
                int code = baseResponse.getCode();
                // Only an exact code match succeeds: with expectedCode 1, a body with code 1 is
                // posted as success and code 0 goes to the error branch.
                if (code == this.expectedCode) {
                    successData.setValue(Resource.Companion.success((ForumPageModel) baseResponse));
                } else {
                    String msg = baseResponse.getMsg();
                    LoadState.Error errorState;
                    // An Error is never the Loading singleton, so a code mismatch always posts
                    // the server-error message and the server's msg is not shown.
                    if (Intrinsics.areEqual(errorState = new LoadState.Error(msg), LoadState.Loading.INSTANCE)) {
                        errorData.setValue(Resource.Companion.error("网络错误"));
                    } else {
                        errorData.setValue(Resource.Companion.error("服务器异常，无法获取数据"));
                    }
                }
            }
        }
    }
}
