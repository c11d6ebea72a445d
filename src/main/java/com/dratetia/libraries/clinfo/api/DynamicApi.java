/*
 * Retrofit interface that POSTs a request body to a URL given at each call and parses a
 * JsonBaseResult.
 */
package com.dratetia.libraries.clinfo.api;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;
import retrofit2.Call;

import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.support.http.ApiHost;

import okhttp3.RequestBody;

@ApiHost(releaseUrl = "http://dynamic",
        enabled = false
)
public interface DynamicApi {

    @POST
    Call<JsonBaseResult> postDynamic(@Url String url, @Body RequestBody json);
}
