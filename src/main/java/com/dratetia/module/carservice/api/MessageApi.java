/*
 * Retrofit endpoints for the message list and for license images, with a host chosen per
 * environment.
 */
package com.dratetia.module.carservice.api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.Call;

import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.carservice.bean.PagedTicketList;
import com.dratetia.support.http.ApiHost;

import okhttp3.ResponseBody;

@ApiHost(release = "https://notice.example/",
        preRelease = "http://notice-staging.example",
        test = "http://notice-qa.example/",
        type = 2)
public interface MessageApi {

    @GET("Message/Gets?type=chezhu_fadan")
    Call<JsonResult<PagedTicketList>> getMessages();

    @GET("License/getImage")
    @Streaming
    Call<ResponseBody> getLicenseImage(@Query("license_img_url") String url);
}
