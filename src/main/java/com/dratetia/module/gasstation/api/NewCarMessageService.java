/*
 * Declares two banner-message GETs whose type query is fixed in the path string, so callers pass
 * nothing and both responses parse into a JsonResult of BannerBase.
 */
package com.dratetia.module.gasstation.api;

import retrofit2.Call;
import retrofit2.http.GET;

import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.gasstation.model.BannerBase;
import com.dratetia.support.http.ApiHost;

/**
 * 横幅消息
 */
@ApiHost(
        releaseUrl = "https://bulletin.example/",
        preUrl = "http://bulletinpre.example",
        testUrl = "http://bulletin-test.example/",
        type = 2
)
public interface NewCarMessageService {

    @GET("Message/Gets?type=chezhu_jiayou")
    Call<JsonResult<BannerBase>> getOilMessages();

    @GET("Message/Gets?type=chezhu_gas_detail")
    Call<JsonResult<BannerBase>> getGasDetailMessages();

}
