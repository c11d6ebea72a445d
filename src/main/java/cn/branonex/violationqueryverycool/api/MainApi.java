/*
 * Retrofit interface for the main app service. It covers car valuation lookups, private-status
 * switches, violation record clearing, and payment order calls: withheld candidates, order update,
 * parking test and refund. Settings and lookups are GETs with query parameters, while the pay
 * POSTs send form-encoded fields. Replies use ApiResponse, BaseResponse or endpoint-specific
 * types. getWithheldCandidates sets its own @Timeout in place of the interface-wide value.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.RefundInfo;
import cn.branonex.violationqueryverycool.model.CarModelApiResponse;
import cn.branonex.violationqueryverycool.model.LoginPrefs;
import cn.branonex.violationqueryverycool.model.main.JsonCheckNeedFillData;
import cn.branonex.violationqueryverycool.model.main.ViolationQueryResult;
import cn.branonex.violationqueryverycool.model.violation.ViolationFinishInfo;
import cn.branonex.violationqueryverycool.module.mycar.model.CategoryResponse;
import cn.branonex.violationqueryverycool.module.mycar.model.ValuationData;
import cn.branonex.violationqueryverycool.module.mycar.model.city.CarCity;

import com.dratetia.support.http.ApiHost;
import com.dratetia.support.network.annotation.Timeout;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 汽车综合服务
 */
@ApiHost(
        url = "https://app.api.example/",
        testUrl = "http://app-test.api.example/",
        preUrl = "http://app-pre.api.example/",
        timeout = 2
)
public interface MainApi {
    /**
     * Uses CarModelApiResponse rather than ApiResponse, so the envelope this endpoint returns differs
     * from the others.
     */
    @GET("valuation/get_citys")
    Call<CarModelApiResponse<List<CarCity>>> getValuationCities();

    /**
     * buttonState is an int switch value. The reply carries only the BaseResponse status.
     */
    @GET("private_status/setSaveCredentials")
    Call<BaseResponse> setSaveCredentials(@Query("buttonState") int buttonState);

    /** The car settings: type 2 the push switch ("2" when it goes on, "1" with the plates when it goes off), type 1 hands the local plates to the server. */
    @GET("private_status/setCarSetting")
    Call<BaseResponse> updateCarSetting(@Query("carno") String carNumbers, @Query("type") int type, @Query("status") String status);

    /**
     * Like setSaveCredentials, this posts the switch as an int buttonState and reads back only a
     * BaseResponse.
     */
    @GET("private_status/setRenew")
    Call<BaseResponse> updateRenewSetting(@Query("buttonState") int buttonState);

    /**
     * category_id picks the category whose models are listed. The reply is CategoryResponse, not
     * wrapped in ApiResponse.
     */
    @GET("valuation/get_models")
    Call<CategoryResponse> getValuationModels(@Query("category_id") String categoryId);

    /**
     * type is sent as an int but buttonState as a String, unlike the int buttonState of the other
     * private_status switches.
     */
    @GET("violation_recode/clearRecord")
    Call<BaseResponse> clearViolationRecord(
            @Query("plateNumber") String plateNumber,
            @Query("type") int type,
            @Query("buttonState") String buttonState
    );

    @FormUrlEncoded
    @POST("pay/withheldCandidateList")
    @Timeout(seconds = 8)
    Call<ApiResponse<ViolationQueryResult>> getWithheldCandidates(
            @Field("carno") String carto,
            @Field("cartype") String cartype,
            @Field("all_uniqueList") String all_uniqueList,
            @Field("viols") String viols);

    /**
     * The Java parameter categoryId is sent as modelId. Registration date, mileage and zone all go
     * as strings, so the caller formats them.
     */
    @GET("valuation/new_get")
    Call<ApiResponse<ValuationData>> getNewValuation(
            @Query("modelId") String categoryId,
            @Query("regDate") String date,
            @Query("mile") String mile,
            @Query("zone") String zone,
            @Query("carNo") String carNo
    );

    /**
     * order_number goes as its own field and every map entry becomes a further form field.
     * Retrofit rejects a map with a null key or value.
     */
    @FormUrlEncoded
    @POST("pay/updateOrder")
    Call<JsonCheckNeedFillData> updateOrder(@Field("order_number") String order_number, @FieldMap Map<String, String> map);

    /**
     * Each map entry becomes a query parameter. A null key or value makes Retrofit throw when the
     * request is built.
     */
    @GET("pay/testOrderParking")
    Call<JsonCheckNeedFillData> testOrderParking(@QueryMap Map<String, String> map);

    /**
     * Takes no parameters and reads the private-status switches back as LoginPrefs.
     */
    @GET("private_status/getStatus")
    Call<ApiResponse<LoginPrefs>> getPrivateStatus();

    /**
     * Sends the single form field orderNumber in camel case, unlike updateOrder's order_number.
     */
    @FormUrlEncoded
    @POST("pay/order_refund")
    Call<ApiResponse<RefundInfo>> refundOrder(@Field("orderNumber") String orderNumber);

    /**
     * 初始化查罚单页面数据
     */
    @GET("pay_ticket/initPage")
    Call<ApiResponse<ViolationFinishInfo>> initPayTicketPage();
}
