/*
 * Declares the Retrofit calls for the oil card service. It reads top-up info and orders, and it
 * lists, queries, adds and deletes a user's cards. It also checks and claims share gift packs and
 * rewards, and fetches a service link and an order status. Each method returns an unexecuted Call,
 * so nothing is sent until the caller runs execute or enqueue. The GET methods put their arguments
 * in the query string, while addOilCard and deleteOilCard send form-encoded bodies and return only
 * BaseResponse instead of a typed ApiResponse.
 */
package cn.branonex.oilcardrecharg.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import cn.branonex.oilcardrecharg.model.BannerInfo;
import com.dratetia.module.carservice.bean.ShareInfo;
import com.dratetia.module.carservice.bean.ServiceDetail;
import com.dratetia.module.carservice.bean.GiftPack;
import com.dratetia.module.carservice.bean.OilCard;
import cn.branonex.oilcardrecharg.model.OilCardOrder;
import com.dratetia.module.carservice.bean.CardOwnerInfo;
import com.dratetia.module.carservice.bean.CarServiceOilCardRechargeInfoModel;
import com.dratetia.module.carservice.bean.CLCSPrizeModel;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;

import com.dratetia.support.http.ApiHost;

import java.util.List;

/**
 * The annotation supplies the base URL for each environment and the configKey. order_type is a
 * plain int in these calls, and nothing in this interface checks it against the OrderType codes.
 */
@ApiHost(releaseUrl = "https://owner.example/", preUrl = "https://owner-pre.example/",
        testUrl = "http://owner-test.example/", configKey = "car_owners_service_https")
public interface OilCardApi {

    /**
     * 获取充值信息
     */
    @GET("oilcardtopup/info")
    @com.dratetia.support.http.cache.CacheStrategy(strategy = 4)
    Call<ApiResponse<CarServiceOilCardRechargeInfoModel>> getTopupInfo();

    /**
     * 获取在线客服
     */
    @GET("UdeskCustomerService/get_link")
    Call<ApiResponse<ServiceDetail>> getCustomerServiceLink(@Query("type") int type);

    /**
     * 领取奖励
     */
    @GET("ShareWardMoney/ward")
    Call<ApiResponse<CLCSPrizeModel>> claimWardMoney(
            @Query("order_type") int orderType, @Query("order_no") String
                    orderNo);

    /**
     * 充值订单
     */
    @GET("oilcardtopup/order")
    Call<ApiResponse<OilCardOrder>> getTopupOrder(@Query("id") String orderId);


    /**
     * 查询礼包信息
     */
    @GET("ShareOrderCoupon/checkCouponByClient")
    Call<ApiResponse<ShareInfo>> checkCoupon
            (@Query("order_no") String no, @Query("order_type") int type);

    /**
     * 领取礼包
     */
    @GET("ShareOrderCoupon/takeGiftPackByClient")
    Call<ApiResponse<GiftPack>> takeGiftPack(@Query("order_no") String no, @Query("order_type") int type,
                                                           @Query("giftcode") String
                                                                   giftCode);


    /**
     * 查询油卡
     */
    @GET("OilCard/userOiCards")
    Call<ApiResponse<List<OilCard>>> getUserOilCards();


    /**
     * 删除油卡
     */
    @FormUrlEncoded
    @POST("OilCard/deleteOildCard")
    Call<BaseResponse> deleteOilCard(@Field("card_ids") String id);

    /**
     * 订单状态
     */
    @GET("OrderList/detailStatus")
    Call<ApiResponse<BannerInfo>> getOrderStatus(@Query("order_number") String orderNumber, @Query("order_type") int type);

    /**
     * 查询某张油卡信息
     */
    @GET("oilcardtopup/query_oil_card")
    Call<ApiResponse<CardOwnerInfo>> queryOilCard(@Query("card_id") String id);


    /**
     * 添加油卡
     */
    @FormUrlEncoded
    @POST("OilCard/addOilCard")
    Call<BaseResponse> addOilCard(@Field("card_id") String cardId);
}
