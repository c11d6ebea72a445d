/*
 * Declares the Retrofit call that fetches the car series category list, with per-environment hosts
 * supplied through the ApiHost annotation.
 */
package com.dratetia.module.garage.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.garage.model.CLGarageCarSeriesCategoryList;
import com.dratetia.support.http.ApiHost;

@ApiHost(releaseUrl = "https://main.example/",
        preUrl = "http://main-pre.example/",
        testUrl = "http://community-test.example/",
        protocolName = "dratetia_https",
        type = 1)
public interface CarTypeApi {

    /**
     * The uptime value goes out as a query parameter, and the body is parsed as a JsonResult
     * holding the category list.
     */
    @GET("common/cartype")
    Call<JsonResult<CLGarageCarSeriesCategoryList>> getCarTypeList(@Query("uptime") long uptime);
}
