/*
 * Delivers the result of a person user info request into a LiveData. A successful call posts the
 * body's data, while a missing body or a failed call posts null, so observers see null for every
 * kind of failure. setValue must run on the main thread, which is where Retrofit delivers
 * callbacks on Android by default.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.profile.PersonUserInfo;

public final class InfoCallback implements Callback<ApiResponse<PersonUserInfo>> {

    /**
     * Shared with the caller that created this callback; every outcome is written here.
     */
    final MutableLiveData<PersonUserInfo> liveData;

    InfoCallback(MutableLiveData<PersonUserInfo> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onResponse(Call<ApiResponse<PersonUserInfo>> call,
            Response<ApiResponse<PersonUserInfo>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        MutableLiveData<PersonUserInfo> liveData = this.liveData;
        // For a non-2xx status, Retrofit's body() is null, so such a response also yields null
        // info.
        ApiResponse body = response != null ? response.body() : null;
        PersonUserInfo info;
        if (body != null) {
            info = (PersonUserInfo) body.data;
        }
        else {
            info = null;
        }

        liveData.setValue(info);
    }

    @Override
    public void onFailure(Call<ApiResponse<PersonUserInfo>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        this.liveData.setValue((PersonUserInfo)null);
    }
}
