/*
 * Declares the payment-proxy endpoints for membership info, the service and coupon list, order
 * submission and creation, wallet balance and records, and refund applications. Every call is a
 * GET, so order numbers, coupon ids, money amounts and business data all travel as URL query
 * parameters. submitOrder sends an order type with business data. createOrder sends an order type,
 * a coupon id and an order number. Refund calls identify an application by apply_id, with either
 * an order number or an order id and type. Wallet records page by pos and limit, both passed as
 * strings. Most calls decode into endpoint-specific response classes rather than the generic
 * ApiResponse wrapper.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.payment.MemberInfo;
import cn.branonex.violationqueryverycool.model.payment.OrderListResponse;
import cn.branonex.violationqueryverycool.model.payment.OrderResponse;
import cn.branonex.violationqueryverycool.model.payment.PayResponse;
import cn.branonex.violationqueryverycool.model.payment.RecordListResponse;
import cn.branonex.violationqueryverycool.model.payment.ServiceListResponse;
import cn.branonex.violationqueryverycool.model.payment.WalletResponse;

import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The release and pre hosts use HTTPS, while the test host is plain HTTP. No hostKey is given
 * here, unlike several other API hosts.
 */
@ApiHost(
        releaseUrl = "https://payproxy.service.example/",
        preUrl = "https://payproxypre.service.example/",
        testUrl = "http://payproxy-test.service.example/",
        version = 2
)
public interface PayService {

    /**
     * 获取用户当前会员类型
     */
    @GET("Member/Info")
    Call<ApiResponse<MemberInfo>> getMemberInfo(@Query("type") int type);

    /*
     * 用户申请列表
     */
    @GET("Trade/RefundApplyList")
    Call<OrderListResponse> getRefundApplyList();

    /**
     * 获取服务列表与优惠券
     * */
    @GET("Trade/GetServiceList")
    Call<ServiceListResponse> getServiceList();


    /**
     * 提交订单  获取优惠金额
     */
    @GET("Order/submit")
    Call<OrderResponse> submitOrder(@Query("order_type") String orderType,
                                    @Query("business_data") String business_data);

    /**
     * 用户申请退回到账户
     */
    @GET("Trade/RefundAddToWallet")
    Call<BaseResponse> addRefundToWallet(@Query("apply_id") String apply_id,
                                         @Query("money") String money,
                                         @Query("order_number") String orderNumber);
    //记录列表
    @GET("Trade/GetWalletList")
    Call<RecordListResponse> getWalletList(@Query("pos") String pos,
                                           @Query("limit") String limit
                                           );

    //退款回溯
    @GET("Trade/RefundBacktrack")
    Call<BaseResponse> getRefundBacktrack(@Query("apply_id") String applyID,
                                          @Query("order_id") String orderID,
                                          @Query("order_type") String type);
    /**
     *下单  获取价格  扫码支付地址
     */
    @GET("Order/Create")
    Call<PayResponse> createOrder(@Query("order_type") String orderType,
                                  @Query("coupon_id") String couponID,
                                  @Query("order_number") String orderNumber);

    //获取用户钱包信息
    @GET("Trade/GetUserWallet")
    Call<WalletResponse> getUserWallet();
}
