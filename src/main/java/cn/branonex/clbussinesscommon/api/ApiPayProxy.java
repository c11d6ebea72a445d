/*
 * Declares the payment-centre Retrofit calls: member info, order submission, order creation with a
 * coupon, and pay channel lookup, each wrapped in ApiResponse. Every argument travels in the URL
 * query string, including business_data, which Retrofit URL-encodes, so a large payload lengthens
 * the request line.
 */
package cn.branonex.clbussinesscommon.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.MemberInfo;
import com.dratetia.module.carservice.bean.OrderInfo;
import com.dratetia.module.carservice.bean.ChannelList;
import cn.branonex.clbussinesscommon.model.coupon.PaymentInfo;

import com.dratetia.support.http.ApiHost;

/**
 * 支付中心接口
 */
@ApiHost(
        prodUrl = "https://payproxy.example/",
        preUrl = "https://payproxy-pre.example/",
        testUrl = "http://payproxy-test.example/",
        apiVersion = 2
)
public interface ApiPayProxy {


    /**
     * Member lookup keyed only by the type query parameter; unlike the other calls it takes no
     * order_type.
     */
    @GET("Member/Info")
    Call<ApiResponse<MemberInfo>> getMemberInfo(@Query("type") int type);

    /**
     * 支付下单
     *
     * @param orderType    订单类型
     * @param businessData 商品信息
     */
    @GET("Order/submit")
    Call<ApiResponse<OrderInfo>> submitOrder(@Query("order_type") int orderType,
                                                     @Query("business_data") String businessData);


    /**
     * 建立订单
     *
     * @param orderType       订单类型
     * @param couponId        优惠券Id
     * @param serverOrderSign 订单号
     */
    @GET("Order/Create")
    Call<ApiResponse<PaymentInfo>> createOrder(@Query("order_type") int orderType,
                                               @Query("coupon_id") String couponId,
                                               @Query("order_number") String serverOrderSign);

    /**
     * 获取支付渠道
     *
     * @param orderType 订单类型
     */
    @GET("Order/GetPayChannel")
    Call<ApiResponse<ChannelList>> getPayChannel(@Query("order_type") int orderType);

}
