/*
 * Declares the Retrofit endpoints of the car owner service. They cover order changes, annual
 * inspection, coupons and share rewards, oil card and phone top-up, city and region lists, and
 * support chat links. Each method only builds a Call, and nothing goes over the network until the
 * caller executes or enqueues it. Calls are independent of each other because the interface holds
 * no state. Most endpoints are GETs that carry their arguments as query parameters, while a few
 * POSTs send form-encoded fields in the body. Replies arrive as ApiResponse with a typed payload,
 * as a bare BaseResponse when only the status matters, or as a bean parsed straight from the body.
 */
package com.dratetia.module.carservice.api;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Field;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;
import retrofit2.http.Query;

import retrofit2.Call;

import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.carservice.bean.CLCSExpressCompany;
import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail;
import com.dratetia.module.carservice.bean.CLCSJsonCheckNeedFillData;
import com.dratetia.module.carservice.bean.CLCSPrizeModel;
import com.dratetia.module.carservice.bean.CarServiceOilCardRechargeInfoModel;
import com.dratetia.module.carservice.bean.CarServiceTelephoneTopUpProviderModel;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import com.dratetia.module.carservice.bean.RegionCity;
import com.dratetia.module.carservice.bean.KuanTuOrderInfo;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.module.carservice.bean.VehicleInspectionInfo;
import com.dratetia.module.carservice.bean.AvailableTime;
import com.dratetia.module.carservice.bean.CarServiceOrder;
import com.dratetia.module.carservice.bean.CarLimitInfo;
import com.dratetia.module.carservice.bean.UdeskIconInfo;
import com.dratetia.module.carservice.bean.PayCode;
import com.dratetia.module.carservice.bean.CardOwnerInfo;
import com.dratetia.module.carservice.bean.GiftPack;
import com.dratetia.module.carservice.bean.RefundResponse;
import com.dratetia.module.carservice.bean.AreaIspInfo;
import com.dratetia.module.carservice.bean.InspectionStatus;
import com.dratetia.module.carservice.bean.Coupon;
import com.dratetia.module.carservice.bean.CityList;
import com.dratetia.module.carservice.bean.FreePointModel;
import com.dratetia.module.carservice.bean.ServiceDetail;
import com.dratetia.module.carservice.bean.CarServiceNotice;
import com.dratetia.module.carservice.bean.HasOrderResult;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.OperationBannerData;
import com.dratetia.module.carservice.bean.ShareInfo;
import com.dratetia.module.carservice.bean.OilCard;
import com.dratetia.module.carservice.util.CouponInfo;
import com.dratetia.support.http.ApiHost;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Api管理
 */
@ApiHost(url = "https://owner-service.example/", preUrl = "https://owner-service-pre.example/", cacheKey = "car_owners_service_https", testUrl = "http://owner-service-test.example/")
public interface CarServiceApi {

    /**
     * Sent as a form-encoded POST body, so order_type goes in the request body, not the URL. The
     * response is the plain BaseResponse wrapper, with no typed payload.
     */
    @POST("OrderList/waitPayOrderReport")
    @FormUrlEncoded
    Call<BaseResponse> reportWaitPayOrder(@Field("order_type") int orderType);

    @GET("order/modfiy?ordertype=1")
    Call<BaseResponse> modifyExpressOrder(@Query("orderCode") String orderCode,
            @Query("express") String express,
            @Query("number") String number);

    /**
     * This uses the same path as modifyExpressOrder but with ordertype=2, so the server gets
     * address, contact and document image fields instead of courier data. All ten arguments are
     * Strings, and Retrofit skips any that are null, so only the non-null fields appear after
     * ordertype=2 in the query string.
     */
    @GET("order/modfiy?ordertype=2")
    Call<BaseResponse> modifyOrderAddress(@Query("orderCode") String orderCode,
            @Query("region") String region,
            @Query("address") String address,
            @Query("contact") String contact,
            @Query("telephone") String telephone,
            @Query("fromAlbum") String fromAlbum,
            @Query("licensefront") String licensefront,
            @Query("licenseback") String licenseback,
            @Query("idcardfront") String idcardfront,
            @Query("idcardback") String idcardback);

    /**
     * Sends the four license and ID card image values that modifyOrderAddress also carries, plus
     * insurancepicture. All of them are query parameters of one GET, so every value travels in the
     * URL and long values lengthen the request line.
     */
    @GET("Order/supplement")
    Call<BaseResponse> supplementOrder(@Query("orderCode") String orderCode,
            @Query("licensefront") String licensefront,
            @Query("licenseback") String licenseback,
            @Query("idcardfront") String idcardfront,
            @Query("idcardback") String idcardback,
            @Query("insurancepicture") String insurancepicture);

    /**
     * Hits the same order/modfiy path as the two modify calls but adds no ordertype. It sends only
     * orderCode and returns just the BaseResponse wrapper without a typed payload.
     */
    @GET("order/modfiy")
    Call<BaseResponse> getOrderForModify(@Query("orderCode") String orderCode);


    //---------------------------------------------------------------------------

    @GET("UserCenter/getUserInfo")
    Call<ApiResponse<Map<String, String>>> getUserInfo(@Query("business_id") String userId, @Query("fields") String fields);

    /**
     * orderType is a primitive int, so it is always sent. carno and the vehicleType argument,
     * which goes out under the name cartype, drop out of the query when null. With orderType 1 and
     * both strings null, the request is city/alllist?ordertype=1. The payload is parsed as a
     * CityList inside ApiResponse.
     */
    @GET("city/alllist")
    Call<ApiResponse<CityList>> getCityList(@Query("ordertype") int orderType,
            @Query("carno") String carno,
            @Query("cartype") String vehicleType);

    //充值信息
    @GET("oilcardtopup/info")
    Call<ApiResponse<CarServiceOilCardRechargeInfoModel>> getOilCardRechargeInfo();

    //获取年检信息
    @GET("CarInspectionInfo/inspection")
    Call<ApiResponse<InspectionOrderInfo>> getInspectionByCarNo(@Query("carno") String carno);

    //修改检车订单
    @GET("CarInspectionInfo/modifyOrder?ordertype=2")
    Call<BaseResponse> modifyInspectionOrder(@Query("orderCode") String orderCode,
            @Query("type") int type,
            @Query("region") String region,
            @Query("address") String address,
            @Query("contact") String contact,
            @Query("telephone") String telphone,
            @Query("fromAlbum") String fromAlbum,
            @Query("licensefront") String licensefront,
            @Query("licenseback") String licenseback,
            @Query("insurancepicture_new") String insurancepicture_new);

    //设置年检信息
    @GET("CarInspectionInfo/setInspection")
    Call<ApiResponse<JsonObject>> setInspection(@Query("carno") String carno,
            @Query("regist_time") long regist_time,
            @Query("car_type") String car_type,
            @Query("car_model") String car_model,
            @Query("car_no_accident") int car_no_accident,
            @Query("phone") String phone,
            @Query("before_days") String before_days,
            @Query("remind_times") String remind_times,
            @Query("set_remind") String set_remind);

    /**
     * GET /KuanTu/getOrderInfo
     */
    @GET("KuanTu/getOrderInfo")
    Call<ApiResponse<KuanTuOrderInfo>> getKuanTuOrderInfo(@Query("order_id") String orderId);


    /**
     * 获取Udesk客服聊天地址
     *
     * @link GET UdeskCustomerService/get_link
     */
    @GET("UdeskCustomerService/get_link")
    Call<ApiResponse<ServiceDetail>> getUdeskLink(@Query("type") int type);

    /**
     * 获取抵用券
     *
     * @param totalAmount          总金额
     * @param is_urgent            是否是加急单
     */
    @GET("CheZhuPrivilege/GetCoupons?supplierCode=sup_yidian&serviceCode=srv_qviolation")
    Call<ApiResponse<List<Coupon>>> getCoupons(@Query("couponType") int couponType,
            @Query("totalAmount") double totalAmount,
            @Query("itemNum") int couponAvailableCount,
            @Query("carno") String carno,
            @Query("is_urgent") int is_urgent);


    /**
     * @link GET /ShareWardMoney/ward
     */
    @GET("ShareWardMoney/ward")
    Call<ApiResponse<CLCSPrizeModel>> wardMoney(@Query("order_type") int orderType,
            @Query("order_no") String order_no);

    //获取区域列表
    @GET("region/alllist")
    Call<RegionCity> getRegionList(@Query("update_time") long updateTime);

    //获取在线城市列表
    @GET("region/onlineCityList")
    Call<RegionCity> getOnlineCityList(@Query("update_time") long updateTime);

    /**
     * Returns CLCSJsonCheckNeedFillData straight from the body rather than inside ApiResponse.
     * checkOrderFill yields the same type, so both order checks are read through one model. Only
     * order_number is sent, and it is omitted when null.
     */
    @GET("ViolationOrder/orderCheckAfter")
    Call<CLCSJsonCheckNeedFillData> checkViolationOrderAfter(@Query("order_number") String orderNumber);

    //查询加油卡
    @GET("oilcardtopup/query_oil_card")
    Call<ApiResponse<CardOwnerInfo>> queryOilCard(@Query("card_id") String card_id);

    /**
     * GET ShareOrderCoupon/checkCouponByClient
     */
    @GET("ShareOrderCoupon/checkCouponByClient")
    Call<ApiResponse<ShareInfo>> checkShareCoupon(@Query("order_no") String orderNumber,
            @Query("order_type") int orderType);

    /**
     * GET ShareOrderCoupon/takeGiftPackByClient
     */
    @GET("ShareOrderCoupon/takeGiftPackByClient")
    Call<ApiResponse<GiftPack>> takeGiftPack(@Query("order_no") String orderNumber,
            @Query("order_type") int orderType,
            @Query("giftcode") String giftcode);

    /**
     * GET ViolationOrder/checkFreeScore
     */
    @GET("ViolationOrder/checkFreeScore")
    Call<JsonResult<FreePointModel>> checkFreeScore(@Query("carno") String carno);

    /**
     * The carNumber argument goes out as carno. The int pay_122_open_check is present in every
     * request because a primitive cannot be null, while carno is left out if null.
     */
    @GET("PublicCarLimit/check")
    Call<ApiResponse<CarLimitInfo>> checkCarLimit(@Query("carno") String carNumber, @Query("pay_122_open_check") int pay_122_open_check);

    /**
     * GET OilCard/userOiCards
     * 用户加油卡列表
     */
    @GET("OilCard/userOiCards")
    Call<ApiResponse<List<OilCard>>> getUserOilCards();

    /**
     * GET order/details
     * 订单信息
     */
    @GET("order/details")
    Call<ApiResponse<CLCSInspectionOrderDetail>> getOrderDetails(@Query("orderCode") String orderId);

    /**
     * GET Message/Gets
     */
    @GET("Message/Gets")
    Call<ApiResponse<OperationBannerData>> getMessages(@Query("type") String type);

    /**
     * Passes the order number and the int order type as query values. The reply is typed as
     * CarServiceNotice inside ApiResponse.
     */
    @GET("OrderList/detailStatus")
    Call<ApiResponse<CarServiceNotice>> getOrderDetailStatus(@Query("order_number") String order_number, @Query("order_type") int order_type);

    /**
     * Takes no arguments, and the payload is parsed as a List of AvailableTime inside ApiResponse.
     */
    @GET("CarInspectionInfo/online_available_time")
    Call<ApiResponse<List<AvailableTime>>> getOnlineAvailableTimes();

    /**
     * 检车信息
     */
    @GET("CarInspectionInfo/getInspectionInfo")
    Call<ApiResponse<VehicleInspectionInfo>> getInspectionInfo(@Query("carno") String carno);

    /**
     * 获取有车服务状态
     * 检测用户某个车辆是否具备开通有车服务条件
     */
    @GET("CarInspectionInfo/intensify")
    Call<ApiResponse<InspectionStatus>> getIntensifyInfo(@Query("carno") String carno);

    /**
     * 检测用户年审情况
     */
    @GET("CarInspectionInfo/inspection")
    Call<ApiResponse<InspectionOrderInfo>> getInspection(@Query("carno") String carno, @Query("orderType") int type);

    /**
     * 获取是否有未完成订单
     */
    @GET("CustomerService/hasOrder")
    Call<ApiResponse<HasOrderResult>> hasOrder();

    /**
     * Sends the number as phone_number and parses the reply as AreaIspInfo. A null number omits
     * the parameter and leaves only the bare path.
     */
    @GET("MobileRecharge/phone_number_info")
    Call<ApiResponse<AreaIspInfo>> getPhoneNumberInfo(@Query("phone_number") String phone_number);

    /**
     * 话费充值订单详情
     */
    @GET("MobileRecharge/order")
    Call<ApiResponse<RefundResponse>> getMobileRechargeOrder(@Query("id") String orderId);

    /**
     * 加油卡订单详情
     */
    @GET("oilcardtopup/order")
    Call<ApiResponse<CarServiceOrder>> getOilCardOrder(@Query("id") String orderId);

    /**
     * 检测车辆是否限行
     */
    @GET("PublicCarLimit/check_udesk")
    Call<ApiResponse<UdeskIconInfo>> checkCarLimitUdesk(@Query("carno") String carNumber);

    /**
     * GET /KuanTu/getPayCode
     */
    @GET("KuanTu/getPayCode")
    Call<ApiResponse<PayCode>> getKuanTuPayCode(@Query("order_id") String orderId);

    /**
     * POST /OilCard/deleteOildCard
     * 删除加油卡
     */
    @POST("OilCard/deleteOildCard")
    @FormUrlEncoded
    Call<BaseResponse> deleteOilCard(@Field("card_ids") String card_ids);

    /**
     * POST /OilCard/addOilCard
     * 添加加油卡
     */
    @POST("OilCard/addOilCard")
    @FormUrlEncoded
    Call<BaseResponse> addOilCard(@Field("card_id") String card_id);

    /**
     * GET MobileRecharge/info
     * 充值信息
     */
    @GET("MobileRecharge/info")
    Call<ApiResponse<CarServiceTelephoneTopUpProviderModel>> getMobileRechargeInfo();

    /**
     * 记录年检完成
     */
    @GET("CarInspectionInfo/recordFinishInspection")
    Call<BaseResponse> recordFinishInspection(@Query("carno") String carNumber);


    /**
     * The payload is an untyped HashMap of string keys and values. Callers read fields by key, and
     * HashMap.get returns null for any key the reply does not contain.
     */
    @GET("MobileRecharge/xhy_info")
    Call<ApiResponse<HashMap<String, String>>> getXhyInfo(@Query("order_number") String orderNumber);

    /**
     * GET /PotentialCoupon/checkCoupon
     */
    @GET("PotentialCoupon/checkCoupon")
    Call<ApiResponse<CouponInfo>> checkPotentialCoupon(@Query("couponType") String couponType);

    /**
     * GET /express/alllist
     * 快递公司列表
     */
    @GET("express/alllist")
    Call<ApiResponse<List<CLCSExpressCompany>>> getExpressCompanies();


    /**
     * POST ViolationOrder/orderCheck
     * 订单检测
     */
    @POST("ViolationOrder/orderCheck")
    @FormUrlEncoded
    Call<CLCSJsonCheckNeedFillData> checkOrderFill(@Field("cartype") String carType,
            @Field("carno") String carNumber,
            @Field("ecode") String engineNumber,
            @Field("vcode") String vehicleType,
            @Field("uniqueList") String uniqueList,
            @Field("allUniqueList") String allUniqueList,
            @FieldMap Map<String, String> map);
}
