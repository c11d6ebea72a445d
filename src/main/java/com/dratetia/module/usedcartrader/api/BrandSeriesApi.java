/*
 * Declares the brand and series lookups for Retrofit, against the release, pre-release and test
 * hosts listed in ApiHost with its app code and sign method. Both calls wrap their lists in
 * ApiResponse; only getBrands carries a cache annotation.
 */
package com.dratetia.module.usedcartrader.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratetia.module.usedcartrader.model.ApiResponse;
import cn.branonex.baojia.model.car.CarTypeBrandModel;
import com.dratetia.module.usedcartrader.model.JsonCarSeriesGroupData;
import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.cache.CacheStrategy;

import java.util.List;
import java.util.concurrent.TimeUnit;

@ApiHost(
        release = "https://brands.example/",
        preRelease = "http://brands-pre.example/",
        test = "http://brands-test.example/",
        appCode = "chaweizhang_new",
        signMethod = 3)
public interface BrandSeriesApi {

    /**
     * Cached for one day under strategy 2; brandCertification is sent as an int query value.
     */
    @GET("valuation_new/get_brands")
    @CacheStrategy(
            timeUnit = TimeUnit.DAYS,
            duration = 1L,
            strategy = 2
    )
    Call<ApiResponse<List<CarTypeBrandModel>>> getBrands(@Query("city") String city, @Query("brandCertification") int brandCertification);

    /**
     * brandId goes out under brand_id and dataType under data_type.
     */
    @GET("valuation_new/get_series")
    Call<ApiResponse<List<JsonCarSeriesGroupData>>> getSeries(@Query("brand_id") String brandId, @Query("data_type") String dataType);
}
