/*
 * A Retrofit service interface for the maintenance module: home-page setup, car switching, city
 * availability, oil listings and categories, and order detail, service code and shipping queries.
 * Each method returns an unexecuted Call that the caller must execute or enqueue. Every response
 * is wrapped in JsonResult except the oil category list, which uses JsonListResult.
 */
package com.dratetia.module.maintain.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.dratetia.architecture.repo.retrofit.JsonListResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.maintain.model.CLOSMotorOilConditionsResult;
import com.dratetia.module.maintain.model.CLOSMotorOilListResult;
import com.dratetia.module.maintain.model.CLOSOwnerServiceQRCodeModel;
import com.dratetia.module.maintain.model.HomeCarModel;
import com.dratetia.module.maintain.model.HomeCheckCityModel;
import com.dratetia.module.maintain.model.HomeInitModel;
import com.dratetia.module.maintain.model.HomeMaintainModel;
import com.dratetia.module.maintain.model.MaintenanceOrderDetailModel;
import com.dratetia.module.maintain.model.OrderExpressInfoModel;
import com.dratetia.support.http.ApiHost;

import java.util.Map;

@ApiHost(releaseUrl = "https://service.example/", preUrl = "https://service-pre.example/", testUrl = "http://service-test.example/")
public interface MaintainApi {

    /**
     * 首页前置信息
     */
    @GET("JuHui/baoYangInit")
    Call<JsonResult<HomeInitModel>> loadHomeInit();

    /**
     * 切换车辆
     */
    @GET("ChangeCar/baoYang")
    Call<JsonResult<HomeCarModel>> changeCar(@Query("garageId") String garageId,
                                             @Query("operate") int operate);

    /**
     * 判断城市是否开放保养
     */
    @GET("JuHui/baoYangCityOpen")
    Call<JsonResult<HomeCheckCityModel>> checkCityOpen(@Query("cityCode") String cityCode);

    /**
     * 首页内容信息
     */
    @GET("JuHui/baoYang")
    Call<JsonResult<HomeMaintainModel>> loadHomeMaintain(@Query("garageId") String garageId,
                                                         @Query("car_name") String carNumber,
                                                         @Query("cityCode") String cityCode,
                                                         @Query("areaCode") String areaCode);

    /**
     * 机油列表
     */
    @GET("JuHui/engineOils")
    Call<JsonResult<CLOSMotorOilListResult>> loadOilList(@Query("garageId") String garageId,
                                                         @Query("car_name") String carNumber,
                                                         @QueryMap Map<String, String> conditions,
                                                         @Query("pos") String pos,
                                                         @Query("limit") int limit);

    /**
     * 机油标签
     */
    @GET("JuHui/engineCategory")
    Call<JsonListResult<CLOSMotorOilConditionsResult>> loadOilCategories();

    /**
     * 订单详情
     */
    @GET("JuHui/orderDetail")
    Call<JsonResult<MaintenanceOrderDetailModel>> loadOrderDetail(@Query("order_number") String orderNumber);

    /**
     * 服务码
     */
    @GET("JuHui/pullCode")
    Call<JsonResult<CLOSOwnerServiceQRCodeModel>> loadOwnerQrCode(@Query("order_number") String orderNumber);

    /**
     * 物流信息
     */
    @GET("JuHui/orderExpress")
    Call<JsonResult<OrderExpressInfoModel>> loadOrderExpress(@Query("order_number") String orderNumber);

}
