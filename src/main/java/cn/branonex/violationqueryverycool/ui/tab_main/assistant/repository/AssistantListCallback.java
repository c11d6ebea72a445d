/*
 * Retrofit callback for AssistantRepository.getAssistantItems that puts the data list of an
 * ApiResponse into its LiveData. A network failure and a null response body both publish null, so
 * an observer sees null in either case.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AssistantListCallback implements Callback {
    final MutableLiveData liveData;

    AssistantListCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(throwable, "");
        this.liveData.setValue(null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        MutableLiveData liveData = this.liveData;
        ApiResponse body = (ApiResponse) response.body();
        // The body's data is cast to List unchecked, and the server code is not consulted.
        liveData.setValue(body != null ? (List) body.data : null);
    }
}
