/*
 * Retrofit service declaring one GET call for gray release details, sent with the device API level
 * and package name; the annotation lists production, pre-release and test base URLs.
 */
package com.dratetia.support.canaryrelease.api;

import com.dratetia.support.canaryrelease.model.CanaryReleaseResponse;
import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@ApiHost(prodUrl = "https://appcontrol.example/",
        preUrl = "https://appcontrol-pre.example/",
        testUrl = "https://appcontrol-test.example/")
public interface GrayReleaseApi {

    @GET("App/gray_release")
    Call<CanaryReleaseResponse> getGrayRelease(@Query("apiLevel") int apiLevel,
                                               @Query("package") String packageName);
}
