/*
 * Declares the Retrofit endpoints for ad messages; both send a caller-supplied User-Agent header
 * plus a map of query parameters.
 */
package com.dratetia.support.ad.net;

import com.dratetia.support.ad.model.JsonAdInfo;
import com.dratetia.support.http.ApiHost;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * <code>AdService</code>是广告接口
 */
@ApiHost(baseUrl = "https://msg.adserver.example/", testUrl = "http://msg-test.adserver.example/", tag = "advert", retryCount = 3)
public interface AdService {

    /**
     * Returns the response body as a String, leaving parsing to the caller.
     */
    @GET("msg/get_msg")
    Call<String> fetchMessages(
            @Header("User-Agent") String userAgent,
            @QueryMap Map<String, String> query
    );

    /**
     * Adds zoneIds and preloadedKeys as query parameters and has the response converted into
     * JsonAdInfo.
     */
    @GET("msg/supplier/msgs")
    Call<JsonAdInfo> fetchSupplierMessages(
            @Header("User-Agent") String userAgent,
            @QueryMap Map<String, String> query,
            @Query("zoneIds") String zoneIds,
            @Query("preloadedKeys") String preloadKeys
    );

}
