/*
 * Converts the keyword service search's response into a StateValue on the given LiveData. Success
 * carries the whole AssistantMatchList, not a nested data field, and requires a 2xx status and a
 * body code of 0. A transport failure posts the throwable's message, and a non-2xx status posts
 * the HTTP status message. Any other code, or a missing body, posts the model's msg, or null.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchList;

public final class TitleQueryCallback implements Callback<AssistantMatchList> {
    /**
     * Each callback path sets exactly one value on it.
     */
    final MutableLiveData data;

    TitleQueryCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onFailure(Call<AssistantMatchList> call, Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(throwable, "t");
        // A network failure posts an error with the failure's message.
        this.data.setValue(StateValue.FACTORY.error(throwable.getMessage()));
    }

    @Override
    public void onResponse(Call<AssistantMatchList> call, Response<AssistantMatchList> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // A non-2xx response posts an error carrying the HTTP status message.
        if (response.isSuccessful()) {
            AssistantMatchList model = response.body();
            Integer code = model != null ? model.getCode() : null;
            // Here the success code is 0, unlike the 1 that ImageUploadCallback expects.
            if (code != null && code == 0) {
                this.data.setValue(StateValue.FACTORY.success(model));
            } else {

                // A missing body or a null code gives an error with a null message.
                this.data.setValue(StateValue.FACTORY.error(model != null ? model.getMsg() : null));

            }
        } else {
            this.data.setValue(StateValue.FACTORY.error(response.message()));
        }

    }
}
