package cn.branonex.baojia.utils;

import android.text.TextUtils;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CarIntroResponse;
import com.dratetia.support.http.ApiClient;

public class ModelRequester {

    /**
     * An empty id is ignored, and the callback is never called in that case.
     */
    public static void fetchModel(String modelId, O00000o0.O00000o<CarIntroResponse> callback) {
        if (TextUtils.isEmpty(modelId)) {
            return;
        }
        CarApi carApi = ApiClient.createService(CarApi.class);
        carApi.getCarIntro(modelId).O000000o(callback);
    }
}
