/*
 * Starts an asynchronous Retrofit request for a car model's intro by id and hands the result to
 * the caller's callback; a null or empty id returns at once and the callback never runs.
 */
package cn.branonex.baojia.utils;

import android.text.TextUtils;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CarIntroResponse;
import com.dratetia.support.http.ApiClient;

import retrofit2.Callback;

public class ModelRequester {

    public static void fetchModel(String modelId, Callback<CarIntroResponse> callback) {
        if (TextUtils.isEmpty(modelId)) {
            return;
        }
        CarApi carApi = ApiClient.createService(CarApi.class);
        carApi.getModelById(modelId).enqueue(callback);
    }
}
