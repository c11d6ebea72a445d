/*
 * Retrofit interface that fetches operation messages filtered by a type string, using the platform
 * base URLs given on ApiHost.
 */
package com.dratetia.module.ownservice.api;

import com.dratetia.module.ownservice.model.CLOSJsonResult;
import com.dratetia.module.ownservice.model.CLOSOperationListModel;
import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@ApiHost(
        release = "https://platform.example/",
        prePublish = "http://platform-pre.example",
        test = "http://platform-test.example/",
        version = 2
)
public interface OperationMessageApi {

    @GET("Message/Gets")
    Call<CLOSJsonResult<CLOSOperationListModel>> getOperationMessages(@Query("type") String type);
}
