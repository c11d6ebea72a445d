/*
 * A Retrofit interface to the main inspection service with three calls. One lists inspection
 * stations near a position or area. One submits an online inspection order's contact, pickup and
 * photo data. One reads that order back by its order number.
 */
package com.dratetia.module.inspection.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.inspection.model.CLIOnlineDetailModel;
import com.dratetia.module.inspection.model.InspectionBase;
import com.dratetia.support.http.ApiHost;

@ApiHost(prod = "https://main.service.example/",
        pre = "https://main-pre.service.example/",
        test = "http://main-test.service.example/")
public interface InspectionApi {

    /**
     * sort and limit are passed through unchecked as query values. pos and areaCode become query
     * strings, and Retrofit leaves out any query parameter whose value is null.
     */
    @GET("CarInspectionInfo/stations")
    Call<JsonResult<InspectionBase>> fetchStations(
            @Query("sort") int sort,
            @Query("pos") String pos,
            @Query("areaCode") String areaCode,
            @Query("limit") int limit
    );

    /**
     * Each parameter is sent as a form field. The three photo fields take strings, so images are
     * uploaded first and whatever string the upload returned is passed here. pickTime is sent as a
     * plain number.
     */
    @FormUrlEncoded
    @POST("Order/onlineSubmit")
    Call<JsonBaseResult> submitOnlineOrder(
            @Field("order_number") String orderNumber,
            @Field("contact") String contact,
            @Field("telephone") String phone,
            @Field("pick_car_time") long pickTime,
            @Field("pick_car_city") String pickCity,
            @Field("pick_car_city_address") String pickAddr,
            @Field("licensefront") String drivingPhoto,
            @Field("licenseback") String backPhoto,
            @Field("insurancepicture") String insurancePhoto
    );

    /**
     * Uses the same order_number that submitOnlineOrder sends.
     */
    @GET("Order/onlineDetail")
    Call<JsonResult<CLIOnlineDetailModel>> fetchOnlineDetail(@Query("order_number") String orderNumber);

}
