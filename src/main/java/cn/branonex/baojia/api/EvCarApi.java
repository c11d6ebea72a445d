/*
 * Declares Retrofit GET calls for car, city, banner, subsidy and notice-switch data. Each method
 * only builds a Call, which the caller must enqueue or execute. Most replies are wrapped in
 * ApiResult; hot cities and the switch setter use their own response types. Arguments go out under
 * the names given in each @Query. Paths without a leading slash resolve relative to the base URL.
 */
package cn.branonex.baojia.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.car.BannerModel;
import cn.branonex.baojia.model.car.CarTypeBrandModel;
import cn.branonex.baojia.model.car.CarTypeHotBrandModel;
import cn.branonex.baojia.model.car.JsonCarSeriesGroupData;
import cn.branonex.baojia.model.car.JsonCarTypeData;
import cn.branonex.baojia.model.car.JsonCityData;
import cn.branonex.baojia.model.car.JsonHotCityData;
import cn.branonex.baojia.model.car.SubsidyResultModel;

import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.cache.CacheStrategy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Besides the main url, the annotation gives separate pre and test hosts and a version number.
 */
@ApiHost(version = 1, url = "https://ev.example/", preUrl = "http://ev-pre.example/", testUrl = "http://ev-test.example/")
public interface EvCarApi {

    /**
     * 获得 开关状态
     *
     * @return ApiResult<Map<String, String>>
     */
    @GET("Car/isNotice")
    Call<ApiResult<Map<String,String>>> getNoticeStatus();

    /**
     * Retrofit sends the integer position as its decimal string form.
     */
    @GET("banner/getBanners")
    Call<ApiResult<List<BannerModel>>> getBanners(@Query("position") int position);

    /**
     * The switch value goes out as a string under isNotice. The reply is a bare BaseResponse
     * rather than an ApiResult.
     */
    @GET("Car/noticeSwitch")
    Call<BaseResponse> setNoticeSwitch(@Query("isNotice") String value);

    /**
     * 新能源政策补贴
     * @param cityId 城市ID
     * @param styleId 款型ID
     */
    @GET("car/calculateStyleSubsidy")
    Call<ApiResult<SubsidyResultModel>> getStyleSubsidy(@Query("city_code") String cityId, @Query("style_id") String styleId);

    /**
     * 热点城市
     *
     * @return JsonHotCityData
     */
    @GET("HomePage/getHotCity")
    Call<JsonHotCityData> getHotCities();

    /**
     * 获取指定uptime的城市列表
     */
    @GET("Common/area")
    Call<ApiResult<JsonCityData>> getAreas(@Query("uptime") String uptime);

    /**
     * 品牌搜索列表
     */
    @GET("car/brandList")
    @CacheStrategy(count = 2, duration = 1, unit = TimeUnit.DAYS)
    Call<ApiResult<List<CarTypeBrandModel>>> getBrandList( );

    /**
     * 款型详情
     *
     * @param seriesID 车系id
     */
    @GET("Car/getInfoAndListById")
    Call<ApiResult<JsonCarTypeData>> getSeriesDetail(@Query("series_id") String seriesID);

    /**
     * 热门品牌
     */
    @GET("car/hotbrand")
    Call<ApiResult<List<CarTypeHotBrandModel>>> getHotBrands();

    /**
     * 车系列表
     *
     * @param masterId 品牌id
     * @return 车系
     */
    @GET("car/seriesList")
    Call<ApiResult<List<JsonCarSeriesGroupData>>> getSeriesList(@Query("MasterID") String masterId);
    
    
}
