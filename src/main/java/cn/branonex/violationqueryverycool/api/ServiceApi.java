/*
 * Declares the Retrofit endpoints of the main service host as an interface. Each method only
 * builds an unexecuted Call, which the caller must execute or enqueue; a Call runs once, so a
 * repeat needs clone. Requests are plain GET queries, form-encoded POSTs, multipart image uploads
 * or one streamed download. Their results arrive in envelope types such as ApiResponse,
 * JsonResult, JsonListResult, BaseResponse or EntranceWrapper. Several read endpoints carry a
 * CacheStrategy annotation for response caching, and the methods share no state and need no call
 * order among themselves.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.CouponItem;
import cn.branonex.violationqueryverycool.model.EntranceWrapper;
import cn.branonex.violationqueryverycool.model.InsuranceConfigModel;
import cn.branonex.violationqueryverycool.model.InsuranceInfoModel;
import cn.branonex.violationqueryverycool.model.InsuranceRecordDetail;
import cn.branonex.violationqueryverycool.model.InsuranceRecordItemModel;
import cn.branonex.violationqueryverycool.model.OilPromotion;
import cn.branonex.violationqueryverycool.model.PregRule;
import cn.branonex.violationqueryverycool.model.ActivityBanner;
import cn.branonex.violationqueryverycool.model.PlatformCarInfo;
import cn.branonex.violationqueryverycool.model.PopInfo;
import cn.branonex.violationqueryverycool.model.UserWelfareModel;
import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchList;
import cn.branonex.violationqueryverycool.model.car.LicenseImage;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.model.car.VehicleLicenseInfo;
import cn.branonex.violationqueryverycool.model.main.IPLocationModel;
import cn.branonex.violationqueryverycool.model.main.MoreServicesBoxModel;
import cn.branonex.violationqueryverycool.model.main.ServiceGroup;
import cn.branonex.violationqueryverycool.model.main.ServicesBoxOperationModel;
import cn.branonex.violationqueryverycool.model.main.search.SearchHotTagsModel;
import cn.branonex.violationqueryverycool.model.main.search.SearchResultModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianCarModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianCarImageModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianCarMessageModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCountDownModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceDynamicDataModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceEntranceModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceWeatherModel;
import cn.branonex.violationqueryverycool.model.WelfareModels.MessageItem;
import cn.branonex.violationqueryverycool.model.notice.ResultList;
import cn.branonex.violationqueryverycool.model.setting.SmsSetting;

import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.architecture.repo.retrofit.JsonListResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.cache.CacheStrategy;
import com.dratetia.support.toolsbox.ServicesBoxModel;
import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Multipart;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

@ApiHost(
        releaseHost = "https://service.example/",
        preHost = "http://service-pre.example",
        testHost = "http://service-test.example/",
        mode = 2
)
public interface ServiceApi {

    /**
     * Takes no arguments and declares no CacheStrategy, unlike the configuration reads further
     * down. The rule arrives inside the same ApiResponse envelope that most endpoints here use, so
     * callers unwrap it the same way.
     */
    @GET("Shortcut/Preg")
    Call<ApiResponse<PregRule>> fetchShortcutPreg();

    /**
     * 删除证件
     */
    @FormUrlEncoded
    @POST("License/removeLicense")
    Call<BaseResponse> removeLicense(@Field("type") int type, @Field("plateNo") String plateNo);

    /**
     * The part name closes the quoted name early and injects a filename, so the
     * Content-Disposition header reads name="licenseImage"; filename="temp.jpg" and the server
     * treats the body as an uploaded file whatever image it holds. The int and String parts are
     * not RequestBody, so the configured converter turns them into part bodies. This variant also
     * sends plateNo; recognizeVehicleFromAlbum posts to the same path without it.
     */
    @POST("License/recognitionVehicle")
    @Multipart
    Call<ApiResponse<VehicleLicenseInfo>> recognizeVehicle(@Part("imageType") int imageType, @Part("fromAlbum") String fromAlbum, @Part("plateNo") String plateNo, @Part("licenseImage\"; filename=\"temp.jpg") RequestBody body);

    /**
     * 识别驾驶证
     *
     * @param imageType 图片类型
     * @param fromAlbum 是否来源于相册
     * @param body      证件图片
     */
    @POST("License/recognitionDriving")
    @Multipart
    Call<ApiResponse<LicenseImage>>
    recognizeDriving(@Part("imageType") int imageType, @Part("fromAlbum") String fromAlbum, @Part("licenseImage\"; filename=\"temp.jpg") RequestBody body);

    /**
     * 获取车盾交互信息
     */
    @GET("CarDefenseInteractive/getLastInteractiveInfo")
    Call<ApiResponse<HomeServiceCarGuardianCarMessageModel>>
    getLastInteractiveInfo(@Query("last_get_time") long lastGetTime);

    /**
     * 获取加油活动
     */
    @GET("Gas/getEntrance")
    Call<ApiResponse<OilPromotion>> getGasEntrance(
            @Query("from_source")
                    String fromSource);

    /**
     * 上报用户违章车辆
     */
    @GET("Gas/ReportViolation")
    Call<ApiResponse<OilPromotion>> reportGasViolation(
            @Query("carno") String licenseNo,
            @Query("violation_num") int violationCount);

    /**
     * 获取消息中心消息列表
     */
    @GET("Message/List")
    Call<ApiResponse<MessageItem>>
    listMessages(@Query("type") String type, @Query("publish_time") long publishTime);

    /**
     * 获取卡券
     */
    @GET("LuckyEnvelope/GetCoupons ")
    Call<ApiResponse<List<CouponItem>>>
    getLuckyCoupons(@Query("open_count") String openCount,
                    @Query("pop_session") String popSession);

    /**
     * 设置提醒
     *
     * @param licenseNo 车牌号
     * @param carType   车牌类型
     * @param date      生效时间
     */
    @GET("Insurance/setRemind")
    Call<ApiResponse<Object>> setInsuranceRemind(
            @Query("carno") String licenseNo,
            @Query("car_type") String carType,
            @Query("effective_date") Long date,
            @Query("is_send_msg") int isSendMsg);

    /**
     * 查询
     *
     * @param keyword 查询的字符串
     */
    @GET("Platform/Search")
    Call<ApiResponse<SearchResultModel>>
    searchPlatform(@Query("keyword") String keyword, @Query("type") String type,
                   @Query("pos") String pos);

    /**
     * 新增保险
     *
     * @param licenseNo 车牌号码
     * @param carType   车牌类型
     * @param date      生效日期
     * @param types     赔付险种
     * @param remarks   备注
     */
    @GET("Insurance/addInsurance")
    Call<ApiResponse<Object>> addInsurance(
            @Query("carno") String licenseNo,
            @Query("car_type") String carType,
            @Query("cost") String cost,
            @Query("effective_date") Long date,
            @Query("insurer_id") String insuranceId,
            @Query("insurance_types") String types,
            @Query("remarks") String remarks);

    /**
     * All four values travel as query parameters, and Retrofit leaves out any parameter whose
     * value is null, so a call without car details can pass null for carNo, carName and carId. The
     * reply maps each key to its own list of dynamic data models. A key the server does not return
     * is simply absent from the map, so callers must handle a null lookup. getPlatformEntrance
     * sends the same three car fields under the same names.
     */
    @GET("Platform/GetVariableTagContent")
    Call<ApiResponse<Map<String, List<HomeServiceDynamicDataModel>>>>
    getVariableTagContent(@Query("variable_tags") String variableTags,
                          @Query("carNo") String carNo,
                          @Query("carName") String carName,
                          @Query("carId") String carId);

    /**
     * 编辑保险
     *
     * @param licenseNo   车牌号码
     * @param carType     车牌类型
     * @param recordId    保险id
     * @param cost        保险费用
     * @param date        生效日期
     * @param insuranceId 保险公司id
     * @param types       赔付险种
     * @param remarks     保险备注
     */
    @GET("Insurance/editInsurance")
    Call<ApiResponse<Object>> editInsurance(
            @Query("carno") String licenseNo,
            @Query("car_type") String carType,
            @Query("insurance_id") String recordId,
            @Query("cost") String cost,
            @Query("effective_date") Long date,
            @Query("insurer_id") String insuranceId,
            @Query("insurance_types") String types,
            @Query("remarks") String remarks);

    /**
     * Unlike the other CacheStrategy uses in this file, this one gives only a strategy, with no
     * duration or unit. Expiry therefore falls back to whatever defaults CacheStrategy has. Since
     * the cache is tied to the request, each distinct combination of plate, car, style, type and
     * status is cached on its own.
     */
    @GET("CarDefense/AppIndex")
    @CacheStrategy(strategy = 4)
    Call<ApiResponse<HomeServiceCarGuardianCarModel>>
    getCarDefenseAppIndex(@Query("carno") String licenseNo,
                          @Query("car_id") String carId,
                          @Query("style_id") String styleId,
                          @Query("car_type") String carType,
                          @Query("car_status") String carStatus);

    /**
     * 获取车辆资产信息
     */
    @GET("Platform/CarAssets")
    Call<ApiResponse<List<ToolsBoxModel>>>
    getCarAssets(@Query("carNo") String licenseNo,
                 @Query("carName") String carName,
                 @Query("carId") String carId,
                 @Query("carType") String carType,
                 @Query("carModelId") String carModeId,
                 @Query("carVin") String carVin);

    /**
     * Field names and values come entirely from the caller's map and are sent as a form body, so
     * the server sees exactly those pairs. Retrofit rejects a null map, or one with a null key or
     * value, with an IllegalArgumentException when the request is created, so callers must filter
     * out missing values first. An empty map yields an empty form body. Only a BaseResponse comes
     * back, with no typed payload.
     */
    @FormUrlEncoded
    @POST("Invite/Check")
    Call<BaseResponse> checkInvite(@FieldMap Map<String, String> map);

    /**
     * 获取证件列表
     */
    @GET("License/licenseList")
    Call<ApiResponse<LicenseModel>> listLicenses();

    /**
     * Posts to the same path and uses the same file-part trick as recognizeVehicle, but omits the
     * plateNo part. The server therefore receives only the image type, the fromAlbum flag and the
     * image. The caller still passes fromAlbum itself, so nothing here fixes its value.
     */
    @POST("License/recognitionVehicle")
    @Multipart
    Call<ApiResponse<VehicleLicenseInfo>>
    recognizeVehicleFromAlbum(@Part("imageType") int imageType, @Part("fromAlbum") String fromAlbum, @Part("licenseImage\"; filename=\"temp.jpg") RequestBody body);

    /**
     * 解析口令, 获取活动的信息
     *
     * @param shortcut 口令
     * @return 活动信息
     */
    @GET("Shortcut/Parse")
    Call<ApiResponse<ActivityBanner>> parseShortcut(@Query("shortcut") String shortcut);

    /**
     * 获取用户的所在城市的天气信息
     *
     * @param cityCode    用户选择的cityCode
     * @param addressCode 定位得到的cityCode
     */
    @GET("City/getCityWeather")
    @CacheStrategy(strategy = 2, duration = 1, unit = TimeUnit.DAYS)
    Call<JsonResult<HomeServiceWeatherModel>>
    getCityWeather(@Query("cityCode") String cityCode, @Query("addressCode") String addressCode);

    /**
     * 获取保险详情
     *
     * @param licenseNo 车牌号码
     * @param carType   车牌类型
     * @param recordId  记录id
     */
    @GET("Insurance/insuranceInfo")
    Call<ApiResponse<InsuranceRecordDetail>>
    getInsuranceInfo(
            @Query("carno") String licenseNo,
            @Query("car_type") String carType,
            @Query("insurance_id") String recordId);

    /**
     * 获取用户的福利信息
     *
     * @return 福利信息
     */
    @GET("Act/userWelfare")
    Call<ApiResponse<UserWelfareModel>> getUserWelfare();

    /**
     * Streaming stops Retrofit from reading the whole body into memory before the Call completes,
     * so the ResponseBody is backed by the open connection. The caller must read it off the main
     * thread and close it, or the connection is not released. The image URL goes as an ordinary
     * query value, which Retrofit percent-encodes, so a value containing ? or & does not break the
     * outer query.
     */
    @GET("License/getImage")
    @Streaming
    Call<ResponseBody> getLicenseImage(@Query("license_img_url") String url);

    /**
     * 续保
     *
     * @param licenseNo 车牌号码
     * @param carType   车牌类型
     */
    @GET("Insurance/renewInsurance")
    Call<ApiResponse<Object>> renewInsurance(
            @Query("carno") String licenseNo,
            @Query("car_type") String carType);

    /**
     * 获取平台的入口的api
     */
    @GET("Platform/Entrance")
    Call<EntranceWrapper<HomeServiceEntranceModel>>
    getPlatformEntrance(@Query("carNo") String carNo, @Query("carName") String carName, @Query("carId") String carId);

    /**
     * 获取搜索关键词
     */
    @GET("Platform/HotTags")
    Call<ApiResponse<SearchHotTagsModel>>
    getHotTags();

    /**
     * 登录后更新证件
     */
    @FormUrlEncoded
    @POST("License/loginUpdateLicense")
    Call<ApiResponse<LicenseModel>> loginUpdateLicense(@Field("licenseString") String licenseBase64String);

    /**
     * 获取用户的车的保险信息
     *
     * @param licenseNo 车牌号码
     * @param carType   车牌类型
     */
    @GET("Insurance/index")
    @CacheStrategy(strategy = 4, duration = 1, unit = TimeUnit.DAYS)
    Call<ApiResponse<InsuranceInfoModel>>
    getInsuranceIndex(@Query("carno") String licenseNo, @Query("car_type") String carType);

    /**
     * 删除保险
     *
     * @param licenseNo      车牌号
     * @param carType        车牌类型
     * @param insurer_id     记录id
     */
    @GET("Insurance/delInsurance")
    Call<ApiResponse<Object>> deleteInsurance(@Query("carno") String licenseNo,
                                            @Query("car_type") String carType, @Query("insurance_id") String insurer_id);

    /**
     * 获取保险配置
     */
    @GET("Insurance/InsuranceCfg")
    @CacheStrategy(strategy = 4, duration = 1, unit = TimeUnit.DAYS)
    Call<ApiResponse<InsuranceConfigModel>>
    getInsuranceConfig();

    /**
     * 获取红包
     *
     * @param isUserTrigger 是否用户主动请求
     */
    @GET("LuckyEnvelope/GetPop")
    Call<ApiResponse<PopInfo>> getPopEnvelope(@Query("is_user_trigger") String isUserTrigger);

    /**
     * 获取保险列表
     *
     * @param licenseNo 车牌号码
     * @param carType   车牌类型
     */
    @GET("Insurance/insuranceLists")
    Call<ApiResponse<List<InsuranceRecordItemModel>>>
    listInsurances(@Query("carno") String licenseNo,
                   @Query("car_type") String carType);

    /**
     * Supplies nothing beyond the path: no query, field or body, so the request carries no data
     * from this method itself. The reply is a bare BaseResponse, so callers can check only the
     * outcome.
     */
    @GET("DeVicePrivacy/addPrivacyData")
    Call<BaseResponse>
    addPrivacyData();

    /**
     * 获取短信推送的数据表.
     *
     * @param licenseNo 车牌号码
     */
    @GET("SmsView/smsAlertList")
    Call<ApiResponse<List<SmsSetting>>>
    listSmsAlerts(@Query("car_no") String licenseNo);

    /**
     * 设置短信推送的状态.
     *
     * @param id     类型id
     * @param status 状态
     */
    @GET("SmsView/setSmsAlertStatus")
    Call<BaseResponse>
    setSmsAlertStatus(@Query("id") String id, @Query("status") String status);

    /**
     * 获取默认的城市信息
     */
    @GET("Platform/GetDefCity")
    Call<JsonResult<IPLocationModel>> getDefaultCity();

    /**
     * 获取车型信息
     *
     * @param licenseNos 车牌号码
     */
    @GET("Platform/GetCarInfo")
    @CacheStrategy(strategy = 4, duration = 1, unit = TimeUnit.DAYS)
    Call<ApiResponse<HashMap<String, PlatformCarInfo>>>
    getCarInfo(@Query("carNos") String licenseNos);

    /**
     * 获取汽车模型的图片
     *
     * @param styleId 汽车的style_id
     * @param carId   汽车的carId
     */
    @GET("CarDefense/getCarPic")
    Call<ApiResponse<HomeServiceCarGuardianCarImageModel>>
    getCarPic(@Query("style_id") String styleId, @Query("car_id") String carId);

    /**
     * 获取服务入口的广告
     */
    @GET("Platform/GetServiceEntranceAd")
    Call<JsonListResult<ServicesBoxOperationModel>>
    getServiceEntranceAd();

    /**
     * 获取消息中心消息列表
     */
    @GET("Message/Gets")
    Call<ApiResponse<ResultList>>
    getMessages(@Query("type") String type);

    /**
     * 搜索服务.
     *
     * @param keyword 关键字
     * @param carId   车型id
     * @return 搜索到的结果
     */
    @GET("/Platform/GetServiceListByKeyword")
    Call<AssistantMatchList>
    searchServiceByKeyword(@Query("keyword") String keyword, @Query("carId") String carId);

    /**
     * 获取更多服务
     */
    @GET("Platform/GetMoreService?category_id=3")
    Call<ApiResponse<List<ServiceGroup>>>
    getMoreServices(@Query("cityCode") String cityCode);

    /**
     * 获取倒计时活动
     **/
    @GET("Platform/CountdownOp")
    Call<JsonResult<HomeServiceCountDownModel>> getCountdownOp();


    /**
     * 获取用户的道具信息
     *
     * @param licenseNo 传入车牌号
     */
    @GET("CarDefenseUser/getUserPropsInfo")
    Call<JsonResult<Object>> getUserPropsInfo(@Query("carno") String licenseNo);


    /**
     * 获取用户的车有的服务
     *
     * @param carId  车模型
     * @param cityId 城市id
     */
    @GET("Platform/GetMyService")
    Call<JsonListResult<ServicesBoxModel>>
    getMyService(@Query("id") String carId, @Query("cityCode") String cityId);

    /**
     * 获取服务列表
     */
    @GET("Platform/GetServiceList?sub_category_id=1")
    Call<JsonListResult<ServicesBoxModel>>
    getServiceList(@Query("cityCode") String cityId);

    /**
     * 获取更多服务
     */
    @GET("Platform/GetMoreService?category_id=2")
    Call<JsonListResult<MoreServicesBoxModel>>
    getMoreServicesCategory2(@Query("cityCode") String cityId);

    /**
     * 设置用户常用的服务
     *
     * @param ids 用户选择的服务
     * @return 设置结果
     */
    @GET("Platform/SetMyService")
    Call<JsonBaseResult> setMyService(@Query("service_list") String ids);

}
