/*
 * Retrofit interface for listing, reading, adding, editing and deleting cars in the garage. Each
 * call carries a from value next to its own parameters. Add and edit post the same form fields,
 * except that edit also names the target by garageId. The list is paged by start and limit. Add
 * returns a JsonResult holding a String. Edit and delete return only a JsonBaseResult, so the
 * caller learns success or failure but gets no updated data.
 */
package com.dratetia.module.garage.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.garage.model.CLGarageCarListItemModel;
import com.dratetia.module.garage.model.GarageCarListModel;
import com.dratetia.support.http.ApiHost;

@ApiHost(releaseUrl = "https://ucapi.example/",
        testUrl = "http://ucapi-test.example")
public interface GarageApi {
    /**
     * 获取车库的车辆列表
     */
    @GET("Garage/getList")
    public Call<JsonResult<GarageCarListModel>> getList(@Query("from") String from, @Query("start") int start, @Query("limit") int limit);

    /**
     * 获取车辆信息
     */
    @GET("Garage/getInfo")
    public Call<JsonResult<CLGarageCarListItemModel>> getInfo(@Query("garageId") String garageId, @Query("from") String from);

    /**
     * 添加一辆车到车库
     */
    @FormUrlEncoded
    @POST("Garage/add")
    public Call<JsonResult<String>> addCar(
            @Field("carno") String carno,
            @Field("cartype") String cartype,
            @Field("model_id") String model_id,
            @Field("car_id") String car_id,
            @Field("car_name") String car_name,
            @Field("ecode") String ecode,
            @Field("vcode") String vcode,
            @Field("regcertcode") String regcertcode,
            @Field("inspection_regist_time") Long inspection_regist_time,
            @Field("order_time") Long order_time,
            @Field("mileage") String mileage,
            @Field("is_top") Integer is_top,
            @Field("from") String from
    );

    /**
     * 修改车辆信息
     */
    @FormUrlEncoded
    @POST("Garage/edit")
    public Call<JsonBaseResult> editCar(
            @Field("garageId") String garageId,
            @Field("carno") String carno,
            @Field("cartype") String cartype,
            @Field("model_id") String model_id,
            @Field("car_id") String car_id,
            @Field("car_name") String car_name,
            @Field("ecode") String ecode,
            @Field("vcode") String vcode,
            @Field("regcertcode") String regcertcode,
            @Field("inspection_regist_time") Long inspection_regist_time,
            @Field("order_time") Long order_time,
            @Field("mileage") String mileage,
            @Field("is_top") Integer is_top,
            @Field("from") String from
    );

    /**
     * 删除一辆车
     */
    @FormUrlEncoded
    @POST("Garage/delete")
    public Call<JsonBaseResult> deleteCar(@Field("garageId") String garageId, @Field("from") String from);
}
