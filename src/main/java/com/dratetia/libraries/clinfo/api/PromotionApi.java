/*
 * Retrofit interface that fetches operation settings by code and type, sending updatedAt as
 * updated_at; the pre-release and release hosts are the same URL.
 */
package com.dratetia.libraries.clinfo.api;

import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.Call;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.info.InfoBannerResponse;
import com.dratetia.support.http.ApiHost;

@ApiHost(
        releaseUrl = "https://promotion.portal.example/",
        preUrl = "https://promotion.portal.example/",
        type = 1,
        testUrl = "http://promotion-test.portal.example/",
        name = "promotion")
public interface PromotionApi {

    /**
     * The result comes wrapped in ApiResponse, the same wrapper used by InfoApi's typed calls.
     */
    @GET("Operation/GetSettings")
    Call<ApiResponse<InfoBannerResponse>> getSettings(@Query("code") String code,
                                                             @Query("updated_at") long updatedAt,
                                                             @Query("type") String type);
}
