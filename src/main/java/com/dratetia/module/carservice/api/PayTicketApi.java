/*
 * Retrofit endpoints for paying traffic tickets and parking orders: ticket lookup, service-fee
 * quotes, order detail and update, paid-number checks, and statistics reports. All are GET
 * requests against a host chosen per environment through ApiHost.
 */
package com.dratetia.module.carservice.api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.Call;

import com.dratetia.module.carservice.bean.CLCSJsonCheckNeedFillData;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.TicketCommentList;
import com.dratetia.module.carservice.bean.CarServiceMoneySummary;
import com.dratetia.module.carservice.bean.UdeskIconInfo;
import com.dratetia.module.carservice.bean.ViolationInfo;
import com.dratetia.module.carservice.bean.OrderDetail;
import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.cache.CacheStrategy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@ApiHost(release = "https://ticket.example",
        preRelease = "http://ticket-staging.example/",
        test = "http://ticket-qa.example",
        type = 2)
public interface PayTicketApi {

    /**
     * The response carries icon information wrapped in ApiResponse.
     */
    @GET("pay_ticket/initInfo")
    Call<ApiResponse<UdeskIconInfo>> getPayTicketInitInfo();

    /**
     * CacheStrategy keeps the comment list for one hour; strategy 4 is read by the cache layer.
     */
    @GET("pay_ticket/comments")
    @CacheStrategy(strategy = 4, unit = TimeUnit.HOURS, duration = 1L)
    Call<ApiResponse<TicketCommentList>> getTicketComments(@Query("order_type") int type);

    /**
     * With Call<Void> the response body is not read; only success or failure reaches the caller.
     */
    @GET("pay_ticket/intentwithheldorder")
    Call<Void> submitIntentWithheldOrder(@Query("type") int type,
                                               @Query("violationMoney") String money,
                                               @Query("violationTime") String time,
                                               @Query("ticketNumber") String no,
                                               @Query("carno") String carNo,
                                               @Query("username") String userName);

    @GET("pay/orderDetail")
    Call<ApiResponse<OrderDetail>> getOrderDetail(@Query("orderNumber") String number);

    /**
     * The submit time goes out as a long and the amount as a double, each turned into query text.
     */
    @GET("pay/refreshServiceMoneyParking")
    Call<ApiResponse<CarServiceMoneySummary>> refreshServiceMoneyParking(@Query("ticket_number") String parkingOrderNumber,
                                                                               @Query("violation_date") long parkingOrderSubmitTime,
                                                                               @Query("violation_money") double amount,
                                                                               @Query("cartype") String carType,
                                                                               @Query("carno") String carNo);

    /**
     * The selected and unselected lists are sent as single strings, each already joined by the
     * caller.
     */
    @GET("pay/submitOrderStat")
    Call<Void> submitOrderStat(@Query("orderNumber") String orderNo, @Query("selectUniqueList") String selectUniqueList, @Query("unselectUniqueList") String unselectUniqueList);

    /**
     * The overlook flag goes out as an int query value.
     */
    @GET("pay_ticket/getTicketInfo")
    Call<ApiResponse<ViolationInfo>> getTicketInfo(@Query("ticketNumber") String no,
                                                         @Query("violationMoney") String money,
                                                         @Query("violationTime") String time,
                                                         @Query("is_overlook_limit") int overlook);

    /**
     * Each map entry becomes one query parameter, and Retrofit rejects a null key or value when it
     * builds the request.
     */
    @GET("pay/testOrderParking")
    Call<CLCSJsonCheckNeedFillData> testOrderParking(@QueryMap Map<String, String> params);

    /**
     * The result uses the same response type as testOrderParking.
     */
    @GET("pay/updateOrder")
    Call<CLCSJsonCheckNeedFillData> updateOrder(@Query("order_number") String orderNo);

    /**
     * Quotes the service fee for the tickets named in uniqueList, one string joined by the caller.
     */
    @GET("pay/refresh_service_money")
    Call<ApiResponse<CarServiceMoneySummary>> refreshServiceMoney(
            @Query("uniqueList") String uniqueList,
            @Query("cartype") String carType,
            @Query("carno") String carNo
    );

    /**
     * The ticket numbers go out as one string; the reply is a list of numbers.
     */
    @GET("pay_ticket/checkPaidNumber")
    Call<ApiResponse<List<String>>> checkPaidNumber(@Query("ticket_numbers") String numebrs);
}
