/*
 * A single Retrofit call that reads promotion settings by code and type into an
 * OilCardBannerListModel, and it carries the same cache strategy annotation as the other cached
 * calls.
 */
package cn.branonex.oilcardrecharg.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import cn.branonex.oilcardrecharg.model.OilCardBannerListModel;
import cn.branonex.violationqueryverycool.model.ApiResponse;

import com.dratetia.support.http.ApiHost;

/**
 * Both query values are strings sent as they are, and Retrofit leaves a null code or type out of
 * the request.
 */
@ApiHost(
        releaseUrl = "https://promotion.example/",
        testUrl = "http://promotion-test.example/",
        configKey = "promotion",
        type = 1)
public interface PromotionApi {

    /**
     * 系统配置项
     */
    @GET("Operation/GetSettings")
    @com.dratetia.support.http.cache.CacheStrategy(strategy = 4)
    Call<ApiResponse<OilCardBannerListModel>> getSettings(@Query("code") String code, @Query("type") String type);
}
