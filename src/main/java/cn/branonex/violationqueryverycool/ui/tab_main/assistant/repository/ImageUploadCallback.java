/*
 * Turns the result of a call whose body is a ResponseModel of JsonObject into a StateValue on the
 * LiveData it was given. AssistantSendRepository uses it for the post submission. A 2xx response
 * succeeds only when the body code is 1, and then only the body's data is posted. Any other code,
 * or a missing body, posts an error with the body's msg.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.state.StateValue;

import com.branonex.libries.send.model.ResponseModel;
import com.google.gson.JsonObject;

public final class ImageUploadCallback implements Callback<ResponseModel<JsonObject>> {
    /**
     * Each callback path sets exactly one value on it. setValue requires these callbacks to run on
     * the main thread.
     */
    final MutableLiveData data;

    ImageUploadCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onFailure(Call<ResponseModel<JsonObject>> call, Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(throwable, "t");
        // A network failure posts an error carrying the failure message.
        this.data.setValue(StateValue.FACTORY.error(throwable.getMessage()));
    }

    @Override
    public void onResponse(Call<ResponseModel<JsonObject>> call, Response<ResponseModel<JsonObject>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // A non-2xx response posts an error carrying the HTTP status message.
        if (response.isSuccessful()) {
            ResponseModel responseModel = (ResponseModel)response.body();
            Integer code = responseModel != null ? responseModel.getCode() : null;
            // A null body or a null code falls through to the error branch, the same as a code
            // other than 1.
            if (code != null && code == 1) {
                this.data.setValue(StateValue.FACTORY.success(responseModel.getData()));
            } else {
                MutableLiveData liveData = this.data;
                StateValue.Factory factory = StateValue.FACTORY;
                String message = null;
                if (responseModel != null) {
                    message = responseModel.getMsg();
                }
                // The message is null when there is no body, so observers must allow an error
                // without text.
                liveData.setValue(factory.error(message));

            }
        } else {
            this.data.setValue(StateValue.FACTORY.error(response.message()));
        }
    }


}
