/*
 * A Retrofit interface that fetches banner messages as a JsonResult of BannerBase, from the host
 * that ApiHost picks for the current environment.
 */
package com.dratetia.module.inspection.api;

import retrofit2.Call;
import retrofit2.http.GET;

import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.inspection.model.BannerBase;
import com.dratetia.support.http.ApiHost;

@ApiHost(prod = "https://news.portal.example/",
        pre = "http://news-pre.portal.example",
        test = "http://news-test.portal.example/",
        version = 2)
public interface BannerApi {
    /**
     * The message type filter is fixed in the path's query string, so callers pass nothing.
     */
    @GET("Message/Gets?type=chezhu_nianjian")
    Call<JsonResult<BannerBase>> fetchBanners();
}
