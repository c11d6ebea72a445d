/*
 * Retrofit interface for the city endpoints: one method loads the whole city list for a level, and
 * three methods call the same by-code endpoint with an address code. DefaultImpls supplies a
 * default level to callers that mark omitted arguments in a bit mask.
 */
package com.dratetia.module.city.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.city.model.CityListModel;
import com.dratetia.module.city.model.CityModel;
import com.dratetia.support.http.ApiHost;

/**
 * 城市列表相关接口
 */
@ApiHost(
        value = "https://accounts.service.example/",
        testValue = "http://accounts-test.service.example/"
)
public interface CityApi {

    /**
     * 加载城市数据
     */
    @GET("Address/getCityList")
    Call<JsonResult<CityListModel>> loadCityList(@Query("level") int level);

    /**
     * 根据地址编码查询城市信息(获取城市信息)
     */
    @GET("Address/getCityByCode")
    Call<JsonResult<CityModel>> queryCityByCode(@Query("code") String addressCode);

    /**
     * 根据地址编码查询城市信息(获取城市信息)
     */
    @GET("Address/getCityByCode")
    Call<JsonResult<CityModel>> fetchCityByCode(@Query("code") String addressCode);

    /**
     * 根据地址编码查询城市信息(获取城市信息)
     */
    @GET("Address/getCityByCode")
    Call<JsonResult<CityModel>> getCityByCode(@Query("code") String addressCode);

    final class DefaultImpls {

        /**
         * The mask marks omitted arguments: when bit 1 is set, level is replaced by 3, so
         * CityRepository's call with level 0 and mask 1 requests level=3. A non-null last argument
         * is rejected with an exception.
         */
        public static Call loadCityList(CityApi cityApi, int level, int mask, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadCityList");
            }
            if ((mask & 1) != 0) level = 3;
            return cityApi.loadCityList(level);
        }
    }
}
