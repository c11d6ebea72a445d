/*
 * Handles the JSON reply of a file upload and posts a single UploadImageResult carrying the slot
 * index. On code 0 it is Idle with the string at data.temp as the URL; on an absent body or a
 * non-zero code it is Loading with an empty URL; on a transport failure it is Failure with an
 * empty URL.
 */
package com.dratetia.module.inspection.repository;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.module.inspection.cache.UiState;
import com.dratetia.module.inspection.viewmodel.UploadImageResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class UploadImgNewCallback implements Callback<JsonObject> {

    final MutableLiveData liveData;
    final int index;

    UploadImgNewCallback(MutableLiveData liveData, int index) {
        this.liveData = liveData;
        this.index = index;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // body() is null for a non-2xx status, which skips the parsing and falls through to the
        // Loading result below.
        JsonObject result = response.body();
        if (result != null) {
            JsonElement element = result.get("code");
            Intrinsics.checkNotNullExpressionValue(element, "result.get(\"code\")");
            // For example, {"code":0,"data":{"temp":"a.jpg"}} posts Idle with URL "a.jpg", while
            // {"code":2} posts Loading with an empty URL.
            if (element.getAsInt() == 0) {
                element = result.get("data");
                Intrinsics.checkNotNullExpressionValue(element, "result.get(\"data\")");
                element = element.getAsJsonObject().get("temp");
                Intrinsics.checkNotNullExpressionValue(element, "result.get(\"data\").asJsonObject.get(\"temp\")");
                // getAsString throws if temp is a JSON object or array, which leaves the LiveData
                // without a value.
                String url = element.getAsString();
                Intrinsics.areEqual((Object) url, "url");
                liveData.setValue(new UploadImageResult(UiState.Idle.instance, this.index, url));
                return;
            }
        }

        liveData.setValue(new UploadImageResult(UiState.Loading.instance, this.index, ""));
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        liveData.setValue(new UploadImageResult(UiState.Failure.instance, this.index, ""));
    }
}
