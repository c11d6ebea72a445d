/*
 * Retrofit interface for the scene-forwarding endpoint, posting five form-encoded fields and
 * returning a call that yields a CommonResponse.
 */
package com.dratetia.support.groundhog;

import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The annotation gives three environment base addresses and a retry count of 2 for ApiClient to
 * read when it builds this service.
 */
@ApiHost(
        url = "https://api.example/",
        preUrl = "http://api-pre.example",
        testUrl = "http://api-test.example/",
        retryCount = 2
)
public interface GroundhogApi {

    /**
     * @param bid 场景ID
     * @param event 场景对应的事件ID
     * @param ext 扩展字段
     */
    @FormUrlEncoded
    @POST("NewAutoForward/Index")
    Call<CommonResponse> newAutoForward(@Field("business_id") String bid,
                                        @Field("type") Integer event,
                                        @Field("response") String param,
                                        @Field("business_data") String response,
                                        @Field("ext_data") String ext);
}
