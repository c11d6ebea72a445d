/*
 * Declares the checkout endpoints: member info, order submit and create, and payment channels. All
 * are GETs with query parameters and payloads wrapped in ApiResponse. The ApiHost annotation here
 * sets version = 2 and has no cache key.
 */
package com.dratetia.module.carservice.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Call;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.ChannelList;
import com.dratetia.module.carservice.bean.MemberInfo;
import com.dratetia.module.carservice.bean.OrderInfo;
import cn.branonex.clbussinesscommon.model.coupon.PaymentInfo;
import com.dratetia.support.http.ApiHost;

/**
 * 收银台
 *
 */
@ApiHost(url = "https://checkout.example/", preUrl = "https://checkout-pre.example/", testUrl = "http://checkout-test.example/", version = 2)
public interface PayProxyApi {

    /**
     * The int type is always sent, and the payload is parsed as MemberInfo.
     */
    @GET("Member/Info")
    Call<ApiResponse<MemberInfo>> getMemberInfo(@Query("type") int type);

    /**
     * 提交订单
     *
     * @see #createOrder(int, String, String) 创建订单
     * @see #getPayChannels(int) 获取支付渠道
     */
    @GET("Order/submit")
    Call<ApiResponse<OrderInfo>> submitOrder(@Query("order_type") int orderType,
            @Query("business_data") String businessData);

    /**
     * Returns PaymentInfo for the given order type and order number. A null couponId drops
     * coupon_id from the query entirely rather than sending an empty value.
     */
    @GET("Order/Create")
    Call<ApiResponse<PaymentInfo>> createOrder(@Query("order_type") int orderType,
            @Query("coupon_id") String couponId,
            @Query("order_number") String orderNumber);

    /**
     * Takes only the int order type and returns the available channels as a ChannelList.
     */
    @GET("Order/GetPayChannel")
    Call<ApiResponse<ChannelList>> getPayChannels(@Query("order_type") int orderType);
}
