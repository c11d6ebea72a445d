/*
 * Declares the Retrofit endpoints the app calls for orders, coupons and welfare gifts, open-API
 * tokens and auth, maintenance records, recalls, valuation car types, driving-limit pushes,
 * notices and customer-service links. Each method only describes one HTTP request: a Retrofit
 * instance turns the interface into a proxy, and nothing is sent until the returned Call is
 * executed or enqueued, which Retrofit allows once per Call (clone it to repeat). GET methods
 * carry their arguments in the query string, while the FormUrlEncoded POST methods carry them in a
 * form body. The declared generic type tells the converter how to parse each reply, so one path
 * can be read into different models. The interface holds no state and needs no order of calls.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.AlertStatus;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.CarLimitCheck;
import cn.branonex.violationqueryverycool.model.ChannelTabModel;
import cn.branonex.violationqueryverycool.model.ContentInfo;
import cn.branonex.violationqueryverycool.model.DataResponse;
import cn.branonex.violationqueryverycool.model.LicenseScanResult;
import cn.branonex.violationqueryverycool.model.TitleLink;
import cn.branonex.violationqueryverycool.model.violation.ViolationBannerInfo;
import cn.branonex.violationqueryverycool.model.WashCarModel;
import cn.branonex.violationqueryverycool.model.car.MaintenanceModel;
import cn.branonex.violationqueryverycool.model.dictionary.ServiceItem;
import cn.branonex.violationqueryverycool.model.dictionary.ServiceListPage;
import cn.branonex.violationqueryverycool.model.forum.MessageListResponse;
import cn.branonex.violationqueryverycool.model.main.CarListModel;
import cn.branonex.violationqueryverycool.model.main.JsonCheckNeedFillData;
import cn.branonex.violationqueryverycool.model.main.ScoreModels.LicenseQueryStatus;
import cn.branonex.violationqueryverycool.model.main.UsedCarAdModel;
import cn.branonex.violationqueryverycool.model.main.VerifyViolationSMSResultModel;
import cn.branonex.violationqueryverycool.model.AdData;
import cn.branonex.violationqueryverycool.model.main.service2.ServiceInfo;
import cn.branonex.violationqueryverycool.model.auth.OpenApiAuthInfo;
import cn.branonex.violationqueryverycool.model.payment.ProductListResponse;
import cn.branonex.violationqueryverycool.model.recall.DriveSummary;
import cn.branonex.violationqueryverycool.model.recall.MaintenanceSuggestInfo;
import cn.branonex.violationqueryverycool.model.recall.RecallResult;
import cn.branonex.violationqueryverycool.model.tools.CityPushData;
import cn.branonex.violationqueryverycool.model.violation.AddNewCarConfigModel;
import cn.branonex.violationqueryverycool.model.violation.CouponInfo;
import cn.branonex.violationqueryverycool.model.violation.ViolationInspectionDialogInfoModel;
import cn.branonex.violationqueryverycool.model.welfare.CouponListResponse;
import cn.branonex.violationqueryverycool.model.welfare.GiftPackResult;
import cn.branonex.violationqueryverycool.model.welfare.OrderPage;
import cn.branonex.violationqueryverycool.model.welfare.TakeCouponResponse;
import cn.branonex.violationqueryverycool.model.welfare.WelfareBannerList;
import cn.branonex.violationqueryverycool.module.mycar.model.CarStyleDetail;
import cn.branonex.violationqueryverycool.module.mycar.model.ValuationCarTypeModel;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.StringPairItem;

import com.dratetia.architecture.repo.retrofit.JsonListResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.cache.CacheStrategy;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Three base addresses are declared, labelled prod, pre and test; every path below is relative (no
 * leading slash), so Retrofit appends it to the base URL the client is built with.
 */
@ApiHost(prod = "https://api.example/", pre = "https://api-pre.example/", test = "http://api-test.example/")
public interface CouponApi {

    /**
     * Both arguments go in the query string; type is a primitive and is always sent, while a null
     * pos is left out of the URL by Retrofit.
     */
    @GET(value = "OrderList/getOrderList")
    Call<ApiResponse<OrderPage>> getOrderList(@Query(value = "type") int type,
                                              @Query(value = "pos") String pos);

    /**
     * @param orderNumber 订单号
     */
    @GET(value = "OrderList/detailStatus")
    Call<ApiResponse<ContentInfo>> getOrderDetailStatus(@Query(value = "order_number") String orderNumber,
                                                        @Query(value = "order_type") int orderType);

    /**
     * Takes no arguments and is parsed straight into WelfareBannerList rather than an ApiResponse
     * wrapper, so that model must match the whole response body.
     */
    @GET(value = "OrderList/orderShowTag")
    Call<WelfareBannerList> getOrderShowTag();


    /**
     * 获取令牌
     */
    @GET(value = "OpenApi/token")
    Call<ApiResponse<Map<String, String>>> getOpenApiToken(@Query(value = "app_id") String appId, @Query(value = "host") String host);


    /**
     * 获取openUid
     */
    @GET(value = "OpenApi/openUid")
    Call<ApiResponse<Map<String, String>>> getOpenUid(@Query(value = "app_id") String appId);

    /**
     * The plate is sent as carno, and the reply is read directly into CarLimitCheck with no outer
     * wrapper.
     */
    @GET(value = "PublicCarLimit/check_udesk")
    Call<CarLimitCheck> checkUdesk(@Query(value = "carno") String carno);


    /**
     * Takes the same app_id and host pair as the token call above but returns OpenApiAuthInfo. Callers
     * must keep the two parameter names exactly as the server expects them.
     */
    @GET(value = "OpenApi/auth")
    Call<ApiResponse<OpenApiAuthInfo>> auth(@Query(value = "app_id") String appId, @Query(value = "host") String host);

    /** The customer-service contact (phone and chat link) of one service, by its ServiceType code. */
    @GET(value = "UserData/serviceInfo")
    Call<ServiceInfo> getServiceInfo(@Query(value = "type") int type);

    /**
     * 设置订阅提醒
     */
    @GET(value = "UserData/setRemind")
    Call<BaseResponse> setRemind(@Query(value = "order_number") String order_number,
                                 @Query(value = "remind_time") String remind_time,
                                 @Query(value = "carno") String carno,
                                 @Query(value = "remind_type") String remind_type,
                                 @Query(value = "source") String source);

    /**
     * Here type is a String, unlike the int type of getServiceInfo, so any text the caller passes
     * is sent unchanged; a null type drops the parameter.
     */
    @GET(value = "Message/Gets")
    Call<MessageListResponse> getMessages(
            @Query(value = "type") String type);

    /**
     * Posts the six named values as a form body; any of them left null is omitted from the body
     * rather than sent empty. It shares its path with orderCheckMap, so both parse into the same
     * JsonCheckNeedFillData.
     */
    @FormUrlEncoded
    @POST(value = "ViolationOrder/orderCheck")
    Call<JsonCheckNeedFillData> orderCheck(@Field(value = "cartype") String cartype,
                                           @Field(value = "carno") String carno,
                                           @Field(value = "ecode") String ecode,
                                           @Field(value = "vcode") String vcode,
                                           @Field(value = "uniqueList") String uniqueList,
                                           @Field(value = "allUniqueList") String allUniqueList);

    /**
     * Same endpoint as orderCheck, but the caller chooses the field names; Retrofit rejects a null
     * key or null value in the map with an IllegalArgumentException when the request is built.
     */
    @FormUrlEncoded
    @POST(value = "ViolationOrder/orderCheck")
    Call<JsonCheckNeedFillData> orderCheckMap(@FieldMap Map<String, String> map);

    /**
     * The order_number field and the map entries end up in one form body; if the map also holds an
     * order_number key, both pairs are sent. Null map keys or values make request building fail.
     */
    @FormUrlEncoded
    @POST(value = "ViolationOrder/orderCheckAfter")
    Call<JsonCheckNeedFillData> orderCheckAfter(@Field(value = "order_number") String order_number,
                                                @FieldMap Map<String, String> body);

    /** Takes a won welfare coupon, by its record id, into the wallet (WelfareActivity); code 0 on success. */
    @GET(value = "CheZhuPrivilege/ReceiveCoupon")
    Call<BaseResponse> receiveCoupon(@Query(value = "id") String id);

    /**
     * couponType is an int and is always present; the five String filters, including totalAmount
     * and itemNum, are passed as text and dropped from the query when null, so callers can narrow
     * the list by only some of them.
     */
    @GET(value = "CheZhuPrivilege/GetCoupons")
    Call<CouponListResponse> getCoupons(@Query(value = "couponType") int couponType,
                                        @Query(value = "supplierCode") String supplierCode,
                                        @Query(value = "serviceCode") String serviceCode,
                                        @Query(value = "totalAmount") String totalAmount,
                                        @Query(value = "itemNum") String itemNum,
                                        @Query(value = "carno") String carno);


    /**
     * /LicenseScan/uploadScanRet
     */
    @GET(value = "LicenseScan/uploadScanRet?bid=1001")
    Call<ApiResponse<LicenseScanResult>> uploadLicenseScanResult(@Query(value = "license") String license,
                                                                 @Query(value = "img_url") String img_url);

    /**
     * Reads a pair of strings for the violation page of one plate, wrapped in ApiResponse.
     */
    @GET(value = "ViolationOrder/title")
    Call<ApiResponse<StringPairItem>> getViolationTitle(@Query(value = "carno") String carno);

    //CwzDoc/getlist
    @GET(value = "CwzDoc/getlist")
    Call<DataResponse<List<String>>> getCwzDocList();

    //SHCCarType/getJingZhenGuBrandList
    @GET(value = "SHCCarType/getJingZhenGuBrandList")
    @CacheStrategy(strategy = 4, duration = 1, unit = TimeUnit.DAYS)
    Call<ApiResponse<List<ValuationCarTypeModel>>> getBrandList(@Query(value = "useCache") int useCache,
                                                                @Query(value = "depth") int depth,
                                                                @Query(value = "dataType") int dataType);

    /**
     * Shares the dataType and useCache query values with getBrandList, but has no CacheStrategy
     * annotation, so only the server-side useCache flag affects caching for this call. sortType is
     * text, and null leaves it out.
     */
    @GET(value = "SHCCarType/getJingZhenGuStyleListByModelId")
    Call<ApiResponse<List<CarStyleDetail>>> getStyleListByModelId(@Query(value = "modelId") String modelId,
                                                                  @Query(value = "dataType") int dataType,
                                                                  @Query(value = "sortType") String sortType,
                                                                  @Query(value = "useCache") int useCache);

    //保养记录
    //CarBaoyang/getRecodeList
    @FormUrlEncoded
    @POST(value = "CarBaoyang/getRecodeList")
    Call<ApiResponse<MaintenanceModel>> getRecordList(@Field(value = "plate_no") String plateNo);

    //CarBaoyang/delRecodeInfo
    @FormUrlEncoded
    @POST(value = "CarBaoyang/delRecodeInfo")
    Call<ApiResponse<Object>> deleteRecordInfo(@Field(value = "id") String id);

    //CarBaoyang/createRecodeInfo
    @FormUrlEncoded
    @POST(value = "CarBaoyang/createRecodeInfo")
    Call<ApiResponse<Object>> createRecordInfo(@Field(value = "plate_no") String plate_no,
                                       @Field(value = "mileage") String mileage,
                                       @Field(value = "time") Long time,
                                       @Field(value = "money") String money,
                                       @Field(value = "projects") String projects,
                                       @Field(value = "ext") String ext);

    //CarBaoyang/updateRecodeInfo
    @FormUrlEncoded
    @POST(value = "CarBaoyang/updateRecodeInfo")
    Call<ApiResponse<Object>> updateRecordInfo(@Field(value = "id") String id,
                                       @Field(value = "mileage") String mileage,
                                       @Field(value = "time") Long time,
                                       @Field(value = "money") String money,
                                       @Field(value = "projects") String projects,
                                       @Field(value = "ext") String ext);

    //UserData/isAlert
    @GET(value = "UserData/isAlert")
    Call<ApiResponse<AlertStatus>> isAlert(@Query(value = "phone") String phone, @Query(value = "carno") String carno);

    /**
     * Uses the same strategy code as the brand list but gives no duration, so whatever default the
     * CacheStrategy annotation defines applies. The Java parameter is car_no but the query key is
     * carno.
     */
    @GET(value = "LimitDriving/get_list")
    @CacheStrategy(strategy = 4)
    Call<DataResponse<CityPushData>> getLimitDrivingList(@Query(value = "carno") String car_no);

    // ChangeCar/change
    @GET(value = "ChangeCar/change")
    Call<Void> changeCar(@Query(value = "oldcarno") String oldcarno,
                         @Query(value = "oldcartype") String oldcartype,
                         @Query(value = "oldcarmodel") String oldcarmodel,
                         @Query(value = "newcarno") String newcarno,
                         @Query(value = "newcartype") String newcartype,
                         @Query(value = "newcarmodel") String newcarmodel);

    //recall/isVinValid
    @FormUrlEncoded
    @POST(value = "recall/isVinValid")
    Call<BaseResponse> isVinValid(@Field(value = "vin") String vin);

    //recall/myCarRecall
    @FormUrlEncoded
    @POST(value = "recall/myCarRecall")
    Call<ApiResponse<RecallResult>> getMyCarRecall(@Field(value = "carno") String carno,
                                                   @Field(value = "car_cars_id") String car_cars_id,
                                                   @Field(value = "car_model_id") String car_model_id,
                                                   @Field(value = "vin") String vin,
                                                   @Field(value = "sms_notice") String sms_notice);

    //recall/updateSmsNotice
    @FormUrlEncoded
    @POST(value = "recall/updateSmsNotice")
    Call<BaseResponse> updateSmsNotice(@Field(value = "carno") String carno,
                                       @Field(value = "sms_notice") int sms_notice);

    //CarBaoyang/GetInfo
    @GET(value = "CarBaoyang/GetInfo")
    Call<ApiResponse<DriveSummary>> getMaintenanceInfo(@Query(value = "firstdrive") long firstdrive,
                                                       @Query(value = "tripdistance") float tripdistance,
                                                       @Query(value = "carno") String carno,
                                                       @Query(value = "car_model_id") String car_model_id,
                                                       @Query(value = "is_set") int is_set);

    //CarBaoyang/getBaoYangRecode
    @GET(value = "CarBaoyang/getBaoYangRecode")
    Call<ApiResponse<MaintenanceSuggestInfo>> getBaoyangRecords(@Query(value = "plate_no") String plate_no,
                                                                @Query(value = "car_model_id") String car_model_id);

    /**
     * No arguments; the reply is a plain list of strings inside ApiResponse.
     */
    @GET(value = "CarBaoyang/getMaintenance")
    Call<ApiResponse<List<String>>> getMaintenance();

    /**
     * The model id goes in the query as model_id; a null id removes the parameter rather than
     * sending an empty one.
     */
    @GET(value = "cwzConfig/checkSubmit")
    Call<ApiResponse<UsedCarAdModel>> checkSubmit(@Query(value = "model_id") String model_id);

    /**
     * Parsed directly into TitleLink without a wrapper; the car id is sent as car_id.
     */
    @GET(value = "CwzConfig/title_link")
    Call<TitleLink> getTitleLink(@Query(value = "car_id") String car_id);

    //违章 CwzShortMessageAnalysis/analysisSMS
    @GET(value = "CwzShortMessageAnalysis/analysisSMS")
    Call<ApiResponse<VerifyViolationSMSResultModel>> analysisSms(@Query(value = "short_message") String shortMessage,
                                                                 @Query(value = "carnos") String carnos,
                                                                 @Query(value = "id") int id,
                                                                 @Query(value = "sms_phone") String smsPhone);


    //CarLicenseMemo/sync
    @FormUrlEncoded
    @POST(value = "CarLicenseMemo/sync")
    Call<CarListModel> syncLicenses(@Field(value = "licenses") String licenses);

    //DrlnoAlert/set
    @GET(value = "DrlnoAlert/set")
    Call<DataResponse<LicenseQueryStatus>> setDrlnoAlert(@Query(value = "drivinglno") String driving_license_no, @Query(value = "is_open") int is_open);

    //DrlnoAlert/check
    @GET(value = "DrlnoAlert/check")
    Call<DataResponse<LicenseQueryStatus>> checkDrlno(@Query(value = "drivinglno") String driving_license_no);

    /**
     * With Object as the element type, Gson fills the list with its generic forms: JSON objects
     * become maps, numbers become Double, and strings and booleans stay as they are, so callers
     * must cast or re-map each element.
     */
    @GET(value = "AppThemes/getThemeList")
    Call<ApiResponse<ArrayList<Object>>> getThemeList();

    /**
     * Uses the JsonResult wrapper from the architecture library instead of ApiResponse, so the
     * caller unwraps it by that type's rules.
     */
    @GET(value = "CwzConfig/nianJianAlert")
    Call<JsonResult<ViolationInspectionDialogInfoModel>> getNianJianAlert(@Query(value = "carno") String carno);

    // 二手车评估调接口
    @GET(value = "SecondHandCar/getAssessConf")
    Call<ApiResponse<ViolationBannerInfo>> getAssessConf(@QueryMap Map<String, String> paramsMap);

    /**
     * Every map entry becomes a query parameter of a GET; a null key or value makes Retrofit throw
     * when building the request, and the map's iteration order decides the parameter order.
     */
    @GET(value = "SecondHandCar/submitAssessInfo")
    Call<BaseResponse> submitAssessInfo(@QueryMap Map<String, String> paramsMap);

    /**
     * Takes no arguments; the config comes back in ApiResponse as AddNewCarConfigModel.
     */
    @GET(value = "ChangeCar/addCarStrategy")
    Call<ApiResponse<AddNewCarConfigModel>> addCarStrategy();

    // 接口：getSignalNotice
    @GET(value = "ServiceNotice/getSignalNotice")
    Call<ApiResponse<ServiceItem>> getServiceSignalNotice();

    // 接口：getServiceNoticeList
    @GET(value = "ServiceNotice/List")
    Call<ApiResponse<ServiceListPage>> getServiceNotificationList(@Query(value = "pos") int pos, @Query(value = "limit") int limit);

    /*图片找车*/
    //KnowCar/create
    @GET(value = "KnowCar/create")
    Call<JsonObject> createKnowCar(@Query(value = "img_url") String img_url);


    //Rights/mine
    @GET(value = "Rights/mine")
    Call<ApiResponse<WashCarModel>> getMineRights();

    /**
     * couponType is a String here, while getCoupons takes it as an int, so callers pass the code
     * as text for this endpoint.
     */
    @GET(value = "PotentialCoupon/checkCoupon")
    Call<DataResponse<CouponInfo>> checkCoupon(@Query(value = "couponType") String couponType);

    /**
     * Returns the same ServiceInfo model as getServiceInfo and takes the same int type, but calls
     * a different path, so the two can answer differently for one type.
     */
    @GET(value = "UdeskCustomerService/get_link")
    Call<ServiceInfo> getUdeskLink(@Query(value = "type") int type);

    /**
     * The fully qualified ServiceItem is needed because the dictionary ServiceItem is imported
     * under the same simple name; this one comes in a JsonListResult list wrapper.
     */
    @GET(value = "IndexPage/service")
    Call<JsonListResult<cn.branonex.violationqueryverycool.model.main.service.ServiceItem>> getIndexServices(@Query(value = "cityCode") String cityCode);

    /**
     * getBalanceRechargeProductList
     */
    @GET(value = "BalanceRecharge/GetProduct")
    Call<ProductListResponse> getProducts();

    /**
     * The Java parameter is license_plate, but the value travels under the query key carno.
     */
    @GET(value = "ChangeCar/wantEtc")
    Call<BaseResponse> wantEtc(@Query(value = "carno") String license_plate);

    //LimitDriving/update
    @GET(value = "LimitDriving/update")
    Call<BaseResponse> updateLimitDriving(@Query(value = "carno_list") String carno_list);

    //领取卡券
    @GET(value = "welfare/takeGiftPack")
    Call<GiftPackResult> takeGiftPack(@Query(value = "giftCode") String giftCode,
                                      @Query(value = "appChannel") String appChannel,
                                      @Query(value = "gd_citycode") String code,
                                      @Query(value = "phone") String phone);

    /**
     * Shares its path and iconId parameter with getAdData; each method is a separate request, and
     * the body is parsed into whichever model the method declares, here ViolationBannerInfo.
     */
    @GET(value = "entranceIcon/geticon")
    Call<ApiResponse<ViolationBannerInfo>> getIcon(@Query(value = "iconId") String iconId);

    /** The same entrance icon read as an operation item (picture, link, version, car template). */
    @GET(value = "entranceIcon/geticon")
    Call<ApiResponse<AdData>> getAdData(@Query(value = "iconId") String iconId);

    //领取分享金
    @GET(value = "ShareWardMoney/sendMoney")
    Call<BaseResponse> sendMoney(@Query(value = "welfareId") String welfareId);

    //SHCC2C/appChannelTab
    @GET(value = "SHCC2C/appChannelTab")
    Call<ApiResponse<ChannelTabModel>> getAppChannelTab(
            @Query(value = "city") String city);

    /** Takes the red envelope's coupons for the car (RedEnvelopePopup); the answer lists those taken. */
    @FormUrlEncoded
    @POST(value = "PotentialCoupon/takeCoupons")
    Call<TakeCouponResponse> takeCoupons(@Field(value = "carinfo") String carInfo,
                                         @Field(value = "channel") String channel,
                                         @Field(value = "location") String location,
                                         @Field(value = "phone") String phone);
}
