/*
 * Converts a raw JsonObject response into a StateValue, reading only the body's "code", "msg" and
 * "data" fields. Unlike ImageUploadCallback it never checks the HTTP status; success means the
 * body's code is 0. A transport failure posts an error with the throwable's message.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.state.StateValue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class JsonResponseCallback implements Callback<JsonObject> {
    final MutableLiveData data;

    JsonResponseCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(throwable, "t");
        this.data.setValue(StateValue.FACTORY.error(throwable.getMessage()));
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        // For a non-2xx response the body is null, so the code stays null and the error branch
        // posts a null message.
        JsonObject json = response.body();
        Integer code = null;

        if(json != null){
            JsonElement codeElement = null;

            if ((codeElement = json.get("code")) != null) {
                // A code that cannot be read as an int makes getAsInt throw.
                code = codeElement.getAsInt();
            }
        }

        if (code == null || code != 0) {
            MutableLiveData liveData = this.data;
            StateValue.Factory factory = StateValue.FACTORY;
            String message = null;
            if (json != null) {
                JsonElement msgElement = null;
                // An absent or JSON-null msg leaves the message null.
                if((msgElement = json.get("msg")) != null && !msgElement.isJsonNull()) message = msgElement.getAsString();
            }

            liveData.setValue(factory.error(message));
        } else {
            // If "data" is absent this posts success with a null value.
            this.data.setValue(StateValue.FACTORY.success(json.getAsJsonObject("data")));
        }

    }

}
