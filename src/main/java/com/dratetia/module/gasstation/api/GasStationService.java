/*
 * Declares Retrofit calls to the gas-station hosts listed in ApiHost: checking a user's identity
 * for a station, oil number and price, starting a payment, loading the station oil list, and
 * fetching oil types. Each method returns an unexecuted Call that the caller must execute or
 * enqueue, and the body is parsed into JsonResult or JsonListResult.
 */
package com.dratetia.module.gasstation.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratetia.architecture.repo.retrofit.JsonListResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.gasstation.model.GasStationHomeModel;
import com.dratetia.module.gasstation.model.OilTypeItem;
import com.dratetia.module.gasstation.model.UserIdentity;
import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.cache.CacheStrategy;

/**
 * 加油API
 */
@ApiHost(
        releaseUrl = "https://station.example/",
        preUrl = "https://stationpre.example/",
        testUrl = "http://station-test.example/"
)
public interface GasStationService {

    /**
     * When gasOilNo or a String argument is null, Retrofit leaves that query parameter out of the
     * URL.
     */
    @GET("CheZhuBang/checkUIdentity")
    Call<JsonResult<UserIdentity>> checkUserIdentity(@Query("gas_code") String gasCode,
                                                           @Query("gas_oil_no") Integer gasOilNo,
                                                           @Query("gas_price") String gasPrice);

    @GET("CheZhuBang/pay")
    Call<JsonResult<String>> pay(@Query("gas_code") String gasCode,
                                       @Query("gunNo") String gunNo,
                                       @Query("channel") String channel);

    /**
     * sort and limit are primitive ints, so they are always sent; the String parameters are
     * dropped from the query when null.
     */
    @GET("CheZhuBang/oilList")
    @CacheStrategy(type = 4)
    Call<JsonResult<GasStationHomeModel>> getOilList(@Query("oil_type") String oil_type,
                                                                  @Query("oil_no") String oil_no,
                                                                  @Query("city_code") String city_code,
                                                                  @Query("sort") int sort,
                                                                  @Query("gx_lat") String latitude,
                                                                  @Query("gx_lng") String longitude,
                                                                  @Query("pos") String pos,
                                                                  @Query("limit") int limit);

    /**
     * Takes no parameters and, unlike the other calls, parses into a JsonListResult of
     * OilTypeItem.
     */
    @GET("CheZhuBang/oilTypeList")
    Call<JsonListResult<OilTypeItem>> getOilTypeList();

}
