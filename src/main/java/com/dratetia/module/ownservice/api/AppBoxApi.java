/*
 * Retrofit interface that fetches the app box category list as a list result of
 * CLOSHomeAppBoxModel, with a base URL per release, pre-publish and test setting plus a version
 * number on ApiHost.
 */
package com.dratetia.module.ownservice.api;

import com.dratetia.module.ownservice.model.CLOSHomeAppBoxModel;
import com.dratetia.module.ownservice.model.CLOSJsonListResult;
import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.GET;

@ApiHost(
        release = "https://appbox.example/",
        prePublish = "http://appbox-pre.example/",
        test = "http://appbox-test.example/",
        version = 3
)
public interface AppBoxApi {

    /**
     * The channel value is fixed inside the relative path, so callers cannot change it.
     */
    @GET("appbox/CategoryList?channel=19")
    Call<CLOSJsonListResult<CLOSHomeAppBoxModel>> fetchAppBoxCategories();
}
