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
import cn.branonex.violationqueryverycool.model.car.DrivingLicenseInfo;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.model.car.VehicleLicenseInfo;
import cn.branonex.violationqueryverycool.model.main.IpLocationModel;
import cn.branonex.violationqueryverycool.model.main.MoreServicesBoxModel;
import cn.branonex.violationqueryverycool.model.main.ServiceGroup;
import cn.branonex.violationqueryverycool.model.main.ServicesBoxOperationModel;
import cn.branonex.violationqueryverycool.model.main.search.SearchHotTagsModel;
import cn.branonex.violationqueryverycool.model.main.search.SearchResultModel;
import cn.branonex.violationqueryverycool.model.main.service.CarGuardianCarModel;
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
import com.dratetia.support.network.HostConfig;
import com.dratetia.support.network.cache.CachePolicy;
import com.dratetia.support.toolsbox.ServicesBoxModel;
import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import O00000o0.O00000Oo_2;
import O00000o0.O00000Oo.O00000o;
import O00000o0.O00000Oo.O00000o0_2;
import O00000o0.O00000Oo.O0000O0o;
import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo.O000O0o0;
import O00000o0.O00000Oo.O000OO00;
import O00000o0.O00000Oo.O000OOOo;
import O00000o0.O00000Oo.O000Oo0;
import O00000o0.O00000Oo.O00oOooO;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Every relative path below is resolved against one of these hosts, so paths must not start with a
 * slash unless they are meant to replace the base path. The interface-wide mode value is left as
 * set; its meaning is decided by the HostConfig reader, not here.
 */
@HostConfig(
        releaseHost = "https://service.example/",
        preHost = "http://service-pre.example",
        testHost = "http://service-test.example/",
        mode = 2
)
public interface MainApi2 {

    /**
     * This takes no parameters, so the rule set is the same for every caller. If the result is
     * used to spot shortcut text before calling parseShortcut, both endpoints must stay in step on
     * the same format.
     */
    @O0000OOo(O000000o = "Shortcut/Preg")
    O00000Oo_2<ApiResponse<PregRule>> fetchShortcutPreg();

    /**
     * 删除证件
     */
    @O0000O0o
    @O000O0o0(O000000o = "License/removeLicense")
    O00000Oo_2<BaseResponse> removeLicense(@O00000o0_2(O000000o = "type") int type, @O00000o0_2(O000000o = "plateNo") String plateNo);

    /**
     * The part name carries its own quote characters. The text after licenseImage closes the name
     * and appends a filename, so the server receives a file part named licenseImage called
     * temp.jpg whatever image is uploaded. Do not escape or trim these quotes. This overload also
     * sends plateNo, unlike recognizeVehicleFromAlbum, which hits the same path without it.
     */
    @O000O0o0(O000000o = "License/recognitionVehicle")
    @O00oOooO
    O00000Oo_2<ApiResponse<VehicleLicenseInfo>> recognizeVehicle(@O000OO00(O000000o = "imageType") int imageType, @O000OO00(O000000o = "fromAlbum") String fromAlbum, @O000OO00(O000000o = "plateNo") String plateNo, @O000OO00(O000000o = "licenseImage\"; filename=\"temp.jpg") RequestBody body);

    /**
     * 识别驾驶证
     *
     * @param imageType 图片类型
     * @param fromAlbum 是否来源于相册
     * @param body      证件图片
     */
    @O000O0o0(O000000o = "License/recognitionDriving")
    @O00oOooO
    O00000Oo_2<ApiResponse<DrivingLicenseInfo>>
    recognizeDriving(@O000OO00(O000000o = "imageType") int imageType, @O000OO00(O000000o = "fromAlbum") String fromAlbum, @O000OO00(O000000o = "licenseImage\"; filename=\"temp.jpg") RequestBody body);

    /**
     * 获取车盾交互信息
     */
    @O0000OOo(O000000o = "CarDefenseInteractive/getLastInteractiveInfo")
    O00000Oo_2<ApiResponse<HomeServiceCarGuardianCarMessageModel>>
    getLastInteractiveInfo(@O000OOOo(O000000o = "last_get_time") long lastGetTime);

    /**
     * 获取加油活动
     */
    @O0000OOo(O000000o = "Gas/getEntrance")
    O00000Oo_2<ApiResponse<OilPromotion>> getGasEntrance(
            @O000OOOo(O000000o = "from_source")
                    String fromSource);

    /**
     * 上报用户违章车辆
     */
    @O0000OOo(O000000o = "Gas/ReportViolation")
    O00000Oo_2<ApiResponse<OilPromotion>> reportGasViolation(
            @O000OOOo(O000000o = "carno") String licenseNo,
            @O000OOOo(O000000o = "violation_num") int violationCount);

    /**
     * 获取消息中心消息列表
     */
    @O0000OOo(O000000o = "Message/List")
    O00000Oo_2<ApiResponse<MessageItem>>
    listMessages(@O000OOOo(O000000o = "type") String type, @O000OOOo(O000000o = "publish_time") long publishTime);

    /**
     * 获取卡券
     */
    @O0000OOo(O000000o = "LuckyEnvelope/GetCoupons ")
    O00000Oo_2<ApiResponse<List<CouponItem>>>
    getLuckyCoupons(@O000OOOo(O000000o = "open_count") String openCount,
                    @O000OOOo(O000000o = "pop_session") String popSession);

    /**
     * 设置提醒
     *
     * @param licenseNo 车牌号
     * @param carType   车牌类型
     * @param date      生效时间
     */
    @O0000OOo(O000000o = "Insurance/setRemind")
    O00000Oo_2<ApiResponse> setInsuranceRemind(
            @O000OOOo(O000000o = "carno") String licenseNo,
            @O000OOOo(O000000o = "car_type") String carType,
            @O000OOOo(O000000o = "effective_date") Long date,
            @O000OOOo(O000000o = "is_send_msg") int isSendMsg);

    /**
     * 查询
     *
     * @param keyword 查询的字符串
     */
    @O0000OOo(O000000o = "Platform/Search")
    O00000Oo_2<ApiResponse<SearchResultModel>>
    searchPlatform(@O000OOOo(O000000o = "keyword") String keyword, @O000OOOo(O000000o = "type") String type,
                   @O000OOOo(O000000o = "pos") String pos);

    /**
     * 新增保险
     *
     * @param licenseNo 车牌号码
     * @param carType   车牌类型
     * @param date      生效日期
     * @param types     赔付险种
     * @param remarks   备注
     */
    @O0000OOo(O000000o = "Insurance/addInsurance")
    O00000Oo_2<ApiResponse> addInsurance(
            @O000OOOo(O000000o = "carno") String licenseNo,
            @O000OOOo(O000000o = "car_type") String carType,
            @O000OOOo(O000000o = "cost") String cost,
            @O000OOOo(O000000o = "effective_date") Long date,
            @O000OOOo(O000000o = "insurer_id") String insuranceId,
            @O000OOOo(O000000o = "insurance_types") String types,
            @O000OOOo(O000000o = "remarks") String remarks);

    /**
     * variable_tags is one string, so several tags must be joined by the caller in whatever format
     * the server splits on. The reply is a map from tag to its list of items. A tag with no
     * content may be absent from the map, so callers should look up each key rather than assume
     * every requested tag is present.
     */
    @O0000OOo(O000000o = "Platform/GetVariableTagContent")
    O00000Oo_2<ApiResponse<Map<String, List<HomeServiceDynamicDataModel>>>>
    getVariableTagContent(@O000OOOo(O000000o = "variable_tags") String variableTags,
                          @O000OOOo(O000000o = "carNo") String carNo,
                          @O000OOOo(O000000o = "carName") String carName,
                          @O000OOOo(O000000o = "carId") String carId);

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
    @O0000OOo(O000000o = "Insurance/editInsurance")
    O00000Oo_2<ApiResponse> editInsurance(
            @O000OOOo(O000000o = "carno") String licenseNo,
            @O000OOOo(O000000o = "car_type") String carType,
            @O000OOOo(O000000o = "insurance_id") String recordId,
            @O000OOOo(O000000o = "cost") String cost,
            @O000OOOo(O000000o = "effective_date") Long date,
            @O000OOOo(O000000o = "insurer_id") String insuranceId,
            @O000OOOo(O000000o = "insurance_types") String types,
            @O000OOOo(O000000o = "remarks") String remarks);

    /**
     * Unlike the other CachePolicy uses in this file, this one gives only a strategy, with no
     * duration or unit. Expiry therefore falls back to whatever defaults CachePolicy has. Since
     * the cache is tied to the request, each distinct combination of plate, car, style, type and
     * status is cached on its own.
     */
    @O0000OOo(O000000o = "CarDefense/AppIndex")
    @CachePolicy(strategy = 4)
    O00000Oo_2<ApiResponse<CarGuardianCarModel>>
    getCarDefenseAppIndex(@O000OOOo(O000000o = "carno") String licenseNo,
                          @O000OOOo(O000000o = "car_id") String carId,
                          @O000OOOo(O000000o = "style_id") String styleId,
                          @O000OOOo(O000000o = "car_type") String carType,
                          @O000OOOo(O000000o = "car_status") String carStatus);

    /**
     * 获取车辆资产信息
     */
    @O0000OOo(O000000o = "Platform/CarAssets")
    O00000Oo_2<ApiResponse<List<ToolsBoxModel>>>
    getCarAssets(@O000OOOo(O000000o = "carNo") String licenseNo,
                 @O000OOOo(O000000o = "carName") String carName,
                 @O000OOOo(O000000o = "carId") String carId,
                 @O000OOOo(O000000o = "carType") String carType,
                 @O000OOOo(O000000o = "carModelId") String carModeId,
                 @O000OOOo(O000000o = "carVin") String carVin);

    /**
     * The field map is sent as it is. Its keys are the wire field names, so renaming a key on the
     * caller side changes the request. An empty map sends a form with no fields rather than
     * failing here.
     */
    @O0000O0o
    @O000O0o0(O000000o = "Invite/Check")
    O00000Oo_2<BaseResponse> checkInvite(@O00000o Map<String, String> map);

    /**
     * 获取证件列表
     */
    @O0000OOo(O000000o = "License/licenseList")
    O00000Oo_2<ApiResponse<LicenseModel>> listLicenses();

    /**
     * Same endpoint and multipart layout as recognizeVehicle, but without the plateNo part, so the
     * server gets no plate to match against. Keep the licenseImage part name identical in both
     * methods, or one of the two upload paths will stop being recognised.
     */
    @O000O0o0(O000000o = "License/recognitionVehicle")
    @O00oOooO
    O00000Oo_2<ApiResponse<VehicleLicenseInfo>>
    recognizeVehicleFromAlbum(@O000OO00(O000000o = "imageType") int imageType, @O000OO00(O000000o = "fromAlbum") String fromAlbum, @O000OO00(O000000o = "licenseImage\"; filename=\"temp.jpg") RequestBody body);

    /**
     * 解析口令, 获取活动的信息
     *
     * @param shortcut 口令
     * @return 活动信息
     */
    @O0000OOo(O000000o = "Shortcut/Parse")
    O00000Oo_2<ApiResponse<ActivityBanner>> parseShortcut(@O000OOOo(O000000o = "shortcut") String shortcut);

    /**
     * 获取用户的所在城市的天气信息
     *
     * @param cityCode    用户选择的cityCode
     * @param addressCode 定位得到的cityCode
     */
    @O0000OOo(O000000o = "City/getCityWeather")
    @CachePolicy(strategy = 2, duration = 1, unit = TimeUnit.DAYS)
    O00000Oo_2<JsonResult<HomeServiceWeatherModel>>
    getCityWeather(@O000OOOo(O000000o = "cityCode") String cityCode, @O000OOOo(O000000o = "addressCode") String addressCode);

    /**
     * 获取保险详情
     *
     * @param licenseNo 车牌号码
     * @param carType   车牌类型
     * @param recordId  记录id
     */
    @O0000OOo(O000000o = "Insurance/insuranceInfo")
    O00000Oo_2<ApiResponse<InsuranceRecordDetail>>
    getInsuranceInfo(
            @O000OOOo(O000000o = "carno") String licenseNo,
            @O000OOOo(O000000o = "car_type") String carType,
            @O000OOOo(O000000o = "insurance_id") String recordId);

    /**
     * 获取用户的福利信息
     *
     * @return 福利信息
     */
    @O0000OOo(O000000o = "Act/userWelfare")
    O00000Oo_2<ApiResponse<UserWelfareModel>> getUserWelfare();

    /**
     * The body comes back raw instead of being parsed, so the caller owns the ResponseBody and
     * must read or close it. The image URL is passed as a query value, so the whole URL string
     * becomes one parameter value.
     */
    @O0000OOo(O000000o = "License/getImage")
    @O000Oo0
    O00000Oo_2<ResponseBody> getLicenseImage(@O000OOOo(O000000o = "license_img_url") String url);

    /**
     * 续保
     *
     * @param licenseNo 车牌号码
     * @param carType   车牌类型
     */
    @O0000OOo(O000000o = "Insurance/renewInsurance")
    O00000Oo_2<ApiResponse> renewInsurance(
            @O000OOOo(O000000o = "carno") String licenseNo,
            @O000OOOo(O000000o = "car_type") String carType);

    /**
     * 获取平台的入口的api
     */
    @O0000OOo(O000000o = "Platform/Entrance")
    O00000Oo_2<EntranceWrapper<HomeServiceEntranceModel>>
    getPlatformEntrance(@O000OOOo(O000000o = "carNo") String carNo, @O000OOOo(O000000o = "carName") String carName, @O000OOOo(O000000o = "carId") String carId);

    /**
     * 获取搜索关键词
     */
    @O0000OOo(O000000o = "Platform/HotTags")
    O00000Oo_2<ApiResponse<SearchHotTagsModel>>
    getHotTags();

    /**
     * 登录后更新证件
     */
    @O0000O0o
    @O000O0o0(O000000o = "License/loginUpdateLicense")
    O00000Oo_2<ApiResponse<LicenseModel>> loginUpdateLicense(@O00000o0_2(O000000o = "licenseString") String licenseBase64String);

    /**
     * 获取用户的车的保险信息
     *
     * @param licenseNo 车牌号码
     * @param carType   车牌类型
     */
    @O0000OOo(O000000o = "Insurance/index")
    @CachePolicy(strategy = 4, duration = 1, unit = TimeUnit.DAYS)
    O00000Oo_2<ApiResponse<InsuranceInfoModel>>
    getInsuranceIndex(@O000OOOo(O000000o = "carno") String licenseNo, @O000OOOo(O000000o = "car_type") String carType);

    /**
     * 删除保险
     *
     * @param licenseNo      车牌号
     * @param carType        车牌类型
     * @param insurer_id     记录id
     */
    @O0000OOo(O000000o = "Insurance/delInsurance")
    O00000Oo_2<ApiResponse> deleteInsurance(@O000OOOo(O000000o = "carno") String licenseNo,
                                            @O000OOOo(O000000o = "car_type") String carType, @O000OOOo(O000000o = "insurance_id") String insurer_id);

    /**
     * 获取保险配置
     */
    @O0000OOo(O000000o = "Insurance/InsuranceCfg")
    @CachePolicy(strategy = 4, duration = 1, unit = TimeUnit.DAYS)
    O00000Oo_2<ApiResponse<InsuranceConfigModel>>
    getInsuranceConfig();

    /**
     * 获取红包
     *
     * @param isUserTrigger 是否用户主动请求
     */
    @O0000OOo(O000000o = "LuckyEnvelope/GetPop")
    O00000Oo_2<ApiResponse<PopInfo>> getPopEnvelope(@O000OOOo(O000000o = "is_user_trigger") String isUserTrigger);

    /**
     * 获取保险列表
     *
     * @param licenseNo 车牌号码
     * @param carType   车牌类型
     */
    @O0000OOo(O000000o = "Insurance/insuranceLists")
    O00000Oo_2<ApiResponse<List<InsuranceRecordItemModel>>>
    listInsurances(@O000OOOo(O000000o = "carno") String licenseNo,
                   @O000OOOo(O000000o = "car_type") String carType);

    /**
     * No arguments are sent. Any identifying data has to come from headers or parameters that the
     * networking layer adds to every request, not from this call.
     */
    @O0000OOo(O000000o = "DeVicePrivacy/addPrivacyData")
    O00000Oo_2<BaseResponse>
    addPrivacyData();

    /**
     * 获取短信推送的数据表.
     *
     * @param licenseNo 车牌号码
     */
    @O0000OOo(O000000o = "SmsView/smsAlertList")
    O00000Oo_2<ApiResponse<List<SmsSetting>>>
    listSmsAlerts(@O000OOOo(O000000o = "car_no") String licenseNo);

    /**
     * 设置短信推送的状态.
     *
     * @param id     类型id
     * @param status 状态
     */
    @O0000OOo(O000000o = "SmsView/setSmsAlertStatus")
    O00000Oo_2<BaseResponse>
    setSmsAlertStatus(@O000OOOo(O000000o = "id") String id, @O000OOOo(O000000o = "status") String status);

    /**
     * 获取默认的城市信息
     */
    @O0000OOo(O000000o = "Platform/GetDefCity")
    O00000Oo_2<JsonResult<IpLocationModel>> getDefaultCity();

    /**
     * 获取车型信息
     *
     * @param licenseNos 车牌号码
     */
    @O0000OOo(O000000o = "Platform/GetCarInfo")
    @CachePolicy(strategy = 4, duration = 1, unit = TimeUnit.DAYS)
    O00000Oo_2<ApiResponse<HashMap<String, PlatformCarInfo>>>
    getCarInfo(@O000OOOo(O000000o = "carNos") String licenseNos);

    /**
     * 获取汽车模型的图片
     *
     * @param styleId 汽车的style_id
     * @param carId   汽车的carId
     */
    @O0000OOo(O000000o = "CarDefense/getCarPic")
    O00000Oo_2<ApiResponse<HomeServiceCarGuardianCarImageModel>>
    getCarPic(@O000OOOo(O000000o = "style_id") String styleId, @O000OOOo(O000000o = "car_id") String carId);

    /**
     * 获取服务入口的广告
     */
    @O0000OOo(O000000o = "Platform/GetServiceEntranceAd")
    O00000Oo_2<JsonListResult<ServicesBoxOperationModel>>
    getServiceEntranceAd();

    /**
     * 获取消息中心消息列表
     */
    @O0000OOo(O000000o = "Message/Gets")
    O00000Oo_2<ApiResponse<ResultList>>
    getMessages(@O000OOOo(O000000o = "type") String type);

    /**
     * 搜索服务.
     *
     * @param keyword 关键字
     * @param carId   车型id
     * @return 搜索到的结果
     */
    @O0000OOo(O000000o = "/Platform/GetServiceListByKeyword")
    O00000Oo_2<AssistantMatchList>
    searchServiceByKeyword(@O000OOOo(O000000o = "keyword") String keyword, @O000OOOo(O000000o = "carId") String carId);

    /**
     * 获取更多服务
     */
    @O0000OOo(O000000o = "Platform/GetMoreService?category_id=3")
    O00000Oo_2<ApiResponse<List<ServiceGroup>>>
    getMoreServices(@O000OOOo(O000000o = "cityCode") String cityCode);

    /**
     * 获取倒计时活动
     **/
    @O0000OOo(O000000o = "Platform/CountdownOp")
    O00000Oo_2<JsonResult<HomeServiceCountDownModel>> getCountdownOp();


    /**
     * 获取用户的道具信息
     *
     * @param licenseNo 传入车牌号
     */
    @O0000OOo(O000000o = "CarDefenseUser/getUserPropsInfo")
    O00000Oo_2<JsonResult<Object>> getUserPropsInfo(@O000OOOo(O000000o = "carno") String licenseNo);


    /**
     * 获取用户的车有的服务
     *
     * @param carId  车模型
     * @param cityId 城市id
     */
    @O0000OOo(O000000o = "Platform/GetMyService")
    O00000Oo_2<JsonListResult<ServicesBoxModel>>
    getMyService(@O000OOOo(O000000o = "id") String carId, @O000OOOo(O000000o = "cityCode") String cityId);

    /**
     * 获取服务列表
     */
    @O0000OOo(O000000o = "Platform/GetServiceList?sub_category_id=1")
    O00000Oo_2<JsonListResult<ServicesBoxModel>>
    getServiceList(@O000OOOo(O000000o = "cityCode") String cityId);

    /**
     * 获取更多服务
     */
    @O0000OOo(O000000o = "Platform/GetMoreService?category_id=2")
    O00000Oo_2<JsonListResult<MoreServicesBoxModel>>
    getMoreServicesCategory2(@O000OOOo(O000000o = "cityCode") String cityId);

    /**
     * 设置用户常用的服务
     *
     * @param ids 用户选择的服务
     * @return 设置结果
     */
    @O0000OOo(O000000o = "Platform/SetMyService")
    O00000Oo_2<JsonBaseResult> setMyService(@O000OOOo(O000000o = "service_list") String ids);

}
