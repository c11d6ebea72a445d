/*
 * Declares city lookups for Retrofit against the hosts in ApiHost: getHotCity returns its body
 * unwrapped, while getArea wraps the city data in ApiResponse.
 */
package com.dratetia.module.usedcartrader.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.JsonCityData;
import com.dratetia.module.usedcartrader.model.JsonHotCityData;
import com.dratetia.support.http.ApiHost;

@ApiHost(
        release = "https://ev.example/",
        preRelease = "http://ev-pre.example/",
        test = "http://ev-test.example/",
        signMethod = 1)
public interface ElectroCarApi {

    @GET("HomePage/getHotCity")
    Call<JsonHotCityData> getHotCity();

    /**
     * The uptime string is passed straight through as a query value.
     */
    @GET("Common/area")
    Call<ApiResponse<JsonCityData>> getArea(@Query("uptime") String uptime);

}
