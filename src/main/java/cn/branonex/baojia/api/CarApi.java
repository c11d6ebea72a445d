package cn.branonex.baojia.api;

import O00000o0.O00000Oo_2;
import O00000o0.O00000Oo.O00000o0_2;
import O00000o0.O00000Oo.O0000O0o;
import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo.O000O0o0;
import O00000o0.O00000Oo.O000OOOo;
import O00000o0.O00000Oo.O000OOo0;
import O00000o0.O00000Oo.O00O0Oo;

import cn.branonex.baojia.model.praise.PraiseResponse;
import cn.branonex.baojia.model.praise.CommentResponse;
import cn.branonex.baojia.model.praise.SerialResponse;
import cn.branonex.baojia.model.praise.RateConfigResponse;
import cn.branonex.baojia.model.praise.SummaryResponse;
import cn.branonex.baojia.model.praise.CarReviewResponse;
import cn.branonex.baojia.model.config.CarSeriesResponse;
import cn.branonex.baojia.model.config.CarParamGroupResponse;
import cn.branonex.baojia.model.exchange.ExchangeCarModel;
import cn.branonex.baojia.model.exchange.CarValueModel;
import cn.branonex.baojia.model.follow.FollowCarListModel;
import cn.branonex.baojia.model.MobileResponse;
import cn.branonex.baojia.model.CarIntoMarketCondition;
import cn.branonex.baojia.model.CarLoanDetailModel;
import cn.branonex.baojia.model.MediaGallery;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.model.SearchHotData;
import cn.branonex.baojia.model.CarSearchResponse;
import cn.branonex.baojia.model.CarPageResponse;
import cn.branonex.baojia.model.EvCarConditionModel;
import cn.branonex.baojia.model.EvCarSeriesGroupModel;
import cn.branonex.baojia.model.FilterCarModel;
import cn.branonex.baojia.model.ModelListResponse;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CarColorListResponse;
import cn.branonex.baojia.model.ShareModel;
import cn.branonex.baojia.model.CarSerialListResponse;
import cn.branonex.baojia.model.CarDetailResponse;
import cn.branonex.baojia.model.CarIntroResponse;
import cn.branonex.baojia.model.SwitchStatusResponse;
import cn.branonex.baojia.model.CarPicListResponse;
import cn.branonex.baojia.model.CarPicGroupResponse;
import cn.branonex.baojia.model.CarIntoMarketListsModel;
import cn.branonex.baojia.model.CarTagResponse;
import cn.branonex.baojia.model.SeriesListResponse;
import cn.branonex.baojia.model.CarPriceInquiryResponse;
import cn.branonex.baojia.model.CarSerialPriceResponse;
import cn.branonex.baojia.model.CarGroupResponse;
import cn.branonex.baojia.model.CarInfoResponse;
import cn.branonex.baojia.model.SeriesSearchResponse;
import cn.branonex.baojia.model.QueryConfigResponse;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.HomeResponse;
import cn.branonex.baojia.model.MessageConfigResponse;
import cn.branonex.baojia.model.SerialStatsResponse;
import cn.branonex.baojia.model.CityListResult;
import cn.branonex.baojia.model.PicCarModel;
import cn.branonex.baojia.model.PrivacyAgreementModel;
import cn.branonex.baojia.model.RankCarModel;
import cn.branonex.baojia.model.RecomTypeCarListModel;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.model.PriceAskResponse;
import cn.branonex.baojia.model.ChannelListResult;
import cn.branonex.baojia.model.CaptchaTicket;
import cn.branonex.baojia.model.SerialGroup;
import cn.branonex.baojia.model.VideoMainModel;
import cn.branonex.baojia.model.VrBrandModel;
import cn.branonex.baojia.model.VrCarSeriesModel;
import cn.branonex.baojia.model.VrRecommendModel;
import cn.branonex.baojia.model.VrInfoModel;
import cn.branonex.baojia.model.SerialListResult;
import cn.branonex.baojia.model.CarSeriesList;
import cn.branonex.baojia.model.StepListResponse;
import cn.branonex.baojia.model.SubmitResponse;
import cn.branonex.baojia.model.QuestionConfigModel;
import cn.branonex.baojia.model.SubmitSuccessModel;

import com.dratetia.support.http.HttpConfig;
import com.dratetia.support.http.cache.CacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Every method below shares the tag, the three host fields and timeout = 5 from this annotation;
 * the unit of that timeout is not stated here. All paths in this interface are written once and
 * used with whichever of baseUrl, preUrl or testUrl is active.
 */
@HttpConfig(
        tag = "baojiadaquan",
        baseUrl = "https://api.service.example",
        preUrl = "https://pre.service.example",
        testUrl = "http://test.service.example",
        timeout = 5)
public interface CarApi {

    /**
     * The reply is a raw JSONObject, not a model class, so callers read its fields by name;
     * getTkescLink works the same way.
     */
    @O0000OOo(O000000o = "/v1-car-calcinfo.html")
    O00000Oo_2<JSONObject> getCalcInfo();

    /**
     * Cache lifetime is time times unit: 1 × DAYS, so a cached hot-brand list can be up to 24
     * hours old.
     */
    @O0000OOo(O000000o = "/v1-brand-hotlist.html")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    O00000Oo_2<ModelListResponse> getHotBrands(@O000OOOo(O000000o = "limit") int limit, @O000OOOo(O000000o = "region") String region);

    @O0000OOo(O000000o = "/v2-car-getMakeListByMasterBrandId.html")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    O00000Oo_2<CarGroupResponse> getMakeListByMasterBrandId(@O000OOOo(O000000o = "MasterID") long masterId);

    @O0000OOo(O000000o = "/dealer-getmobile.html")
    O00000Oo_2<MobileResponse> getDealerMobile(@O000OOOo(O000000o = "dealerId") long dealerId, @O000OOOo(O000000o = "carId") long carId);

    /**
     * This annotation has no path value, unlike every other endpoint here, so the caller supplies
     * the whole address in url.
     */
    @O0000OOo
    O00000Oo_2<BaseResponse> getByUrl(@O00O0Oo String url);

    @O0000OOo(O000000o = "/submit-supplementname.html")
    O00000Oo_2<BaseResponse> submitSupplementName(@O000OOOo(O000000o = "name") String name, @O000OOOo(O000000o = "sex") int sex);

    @O0000OOo(O000000o = "/search-car.html")
    O00000Oo_2<SerialListResult> searchCar(@O000OOOo(O000000o = "keyword") String keyword, @O000OOOo(O000000o = "city_id") String cityId);

    /**
     * This one uses the capitalised keys SerialID, Page and PageSize. getPraiseListBySerialIdRated
     * calls the same path with the keys serialID, page and pageSize plus a rate filter, and maps
     * the reply to PraiseResponse instead of CommentResponse. Keys are sent as spelled, so keep
     * the casing of whichever method you edit.
     */
    @O0000OOo(O000000o = "/v3-prise-getPraiseListBySerialID.html")
    O00000Oo_2<CommentResponse> getPraiseListBySerialId(@O000OOOo(O000000o = "SerialID") String seriesId, @O000OOOo(O000000o = "Page") String page, @O000OOOo(O000000o = "PageSize") int pageSize);

    /**
     * getPriceDeclineByCar uses the same path. This form pages with pageIndex and pageSize and
     * sorts by orderType; the other narrows the result to one carId.
     */
    @O0000OOo(O000000o = "/v2-price-decline.html")
    O00000Oo_2<ShareModel> getPriceDecline(@O000OOOo(O000000o = "serialId") String serialId, @O000OOOo(O000000o = "cityId") String cityId, @O000OOOo(O000000o = "orderType") int orderType, @O000OOOo(O000000o = "pageIndex") int pageIndex, @O000OOOo(O000000o = "pageSize") int pageSize);

    @O0000OOo(O000000o = "/v3-prise-getPraiseListBySerialID.html")
    O00000Oo_2<PraiseResponse> getPraiseListBySerialIdRated(@O000OOOo(O000000o = "serialID") String serialId, @O000OOOo(O000000o = "page") String page, @O000OOOo(O000000o = "pageSize") int pageSize, @O000OOOo(O000000o = "rate") String rate);

    /**
     * The CarID key takes the argument named model, and ColorID takes colorID.
     */
    @O0000OOo(O000000o = "/v2-car-getImageList.html")
    O00000Oo_2<CarPicGroupResponse> getImageList(@O000OOOo(O000000o = "SerialID") String seriesId, @O000OOOo(O000000o = "CarID") String model, @O000OOOo(O000000o = "ColorID") String colorID);

    /**
     * The argument names differ from the keys: carid takes model, carprice takes price and
     * repaymentperiod takes month. downpaymentrate is a float, and the flag key takes str.
     */
    @O0000OOo(O000000o = "/autoloan-financeList.html")
    O00000Oo_2<MessageConfigResponse> getFinanceList(@O000OOOo(O000000o = "carid") String model, @O000OOOo(O000000o = "carprice") String price, @O000OOOo(O000000o = "cityid") String cityId, @O000OOOo(O000000o = "downpaymentrate") float downPaymentRate, @O000OOOo(O000000o = "repaymentperiod") int month, @O000OOOo(O000000o = "pageindex") int page, @O000OOOo(O000000o = "pagesize") int pageSize, @O000OOOo(O000000o = "flag") String str);

    @O0000OOo(O000000o = "/v2-car-getInfoAndListById.html")
    O00000Oo_2<CarIntroResponse> getSerialInfoAndList(@O000OOOo(O000000o = "SerialID") String serialId, @O000OOOo(O000000o = "city_id") String cityId, @O000OOOo(O000000o = "all") String all, @O000OOOo(O000000o = "from") String from);

    /**
     * This is the only endpoint with cache type 8; every other cached endpoint uses type 2. Its
     * lifetime is 5 × HOURS.
     */
    @O0000OOo(O000000o = "/v2-car-getCategoryImageList.html")
    @CacheStrategy(type = 8, time = 5, unit = TimeUnit.HOURS)
    O00000Oo_2<CarPicListResponse> getCategoryImageList(@O000OOOo(O000000o = "SerialID") String seriesId, @O000OOOo(O000000o = "CarID") String model, @O000OOOo(O000000o = "ColorID") String colorId, @O000OOOo(O000000o = "ImageID") String imageId, @O000OOOo(O000000o = "Page") String page, @O000OOOo(O000000o = "PageSize") int pageSize);

    @O0000OOo(O000000o = "/displace-ttpc.html")
    O00000Oo_2<BaseResponse> submitDisplaceTtpc(@O000OOOo(O000000o = "channelid") String channelId, @O000OOOo(O000000o = "locationid") String cityId, @O000OOOo(O000000o = "location") String cityName, @O000OOOo(O000000o = "mobile") String mobile, @O000OOOo(O000000o = "valuationcarid") String carId, @O000OOOo(O000000o = "valuationcarname") String carName);

    @O0000OOo(O000000o = "/v1-Collect-add.html")
    O00000Oo_2<BaseResponse> addCollect(@O000OOOo(O000000o = "deviceToken") String deviceToken, @O000OOOo(O000000o = "cityID") String cityId, @O000OOOo(O000000o = "cityName") String cityName, @O000OOOo(O000000o = "serialID") String serialId, @O000OOOo(O000000o = "serialName") String serialName, @O000OOOo(O000000o = "carID") String modelId, @O000OOOo(O000000o = "carName") String modelName, @O000OOOo(O000000o = "carImage") String image, @O000OOOo(O000000o = "carYearType") String yearType);

    /**
     * This method has fourteen keys in a fixed parameter order. Most are String, so a call that
     * swaps two filters still compiles. page, page_size and get_count are int; the rest are
     * String.
     */
    @O0000OOo(O000000o = "/v2-xuanche-getChooseCar.html")
    O00000Oo_2<SeriesSearchResponse> getChooseCar(@O000OOOo(O000000o = "price") String price, @O000OOOo(O000000o = "model_level") String modelLevel, @O000OOOo(O000000o = "country") String country, @O000OOOo(O000000o = "construct") String construct, @O000OOOo(O000000o = "config") String config, @O000OOOo(O000000o = "exhaust") String exhaust, @O000OOOo(O000000o = "fuel_type") String fuelType, @O000OOOo(O000000o = "drive_type") String driveType, @O000OOOo(O000000o = "transmission_type") String transmissionType, @O000OOOo(O000000o = "seat_num") String seatNum, @O000OOOo(O000000o = "page") int page, @O000OOOo(O000000o = "page_size") int pageSize, @O000OOOo(O000000o = "price_order") String priceOrder, @O000OOOo(O000000o = "get_count") int getCount);

    /**
     * rank_type and page are named keys. Any further filters go into queryMap, which holds String
     * values.
     */
    @O0000OOo(O000000o = "/Sales/rank/lists")
    O00000Oo_2<ApiResult<RankCarModel>> getSalesRankList(@O000OOOo(O000000o = "rank_type") String rankType, @O000OOOo(O000000o = "page") String page, @O000OOo0 Map<String, String> queryMap);

    @O0000OOo(O000000o = "/NewEnergy/SeriesList/searchlists")
    O00000Oo_2<ApiResult<RankCarModel>> searchNewEnergySeries(@O000OOOo(O000000o = "page") String page, @O000OOo0 Map<String, String> queryMap);

    /**
     * This map holds Integer values, unlike the String maps used elsewhere, and the p key takes
     * the argument named duration. getEnergyCarList has the same layout, with p taking price.
     */
    @O0000OOo(O000000o = "/v2-carpick-alllist.html")
    O00000Oo_2<SerialStatsResponse> getCarPickAllList(@O000OOOo(O000000o = "p") String duration, @O000OOo0 Map<String, Integer> isDratetia, @O000OOOo(O000000o = "page") int page, @O000OOOo(O000000o = "pagesize") int pageSize);

    /**
     * The request is built only from the map entries, so an empty map sends no fields.
     */
    @O0000OOo(O000000o = "/v1-submit-steplist.html")
    O00000Oo_2<StepListResponse> submitSteps(@O000OOo0 Map<String, String> queryMap);

    @O0000OOo(O000000o = "/search-taglist.html")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    O00000Oo_2<SearchHotData> getSearchTagList();

    @O0000OOo(O000000o = "/v1-tags-carlist.html")
    O00000Oo_2<CarSerialListResponse> getTagCarList(@O000OOOo(O000000o = "pindex") int page, @O000OOOo(O000000o = "tid") String tid);

    @O0000OOo(O000000o = "/v1-city-alllist.html")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    O00000Oo_2<CityListResult> getCityList(@O000OOOo(O000000o = "provinceid") String provinceid);

    @O0000OOo(O000000o = "/v2-car-getStyleByIds.html")
    O00000Oo_2<CarSeriesResponse> getStylesByIds(@O000OOOo(O000000o = "CarIDs") String carIds, @O000OOOo(O000000o = "SerialID") String serialId);

    /**
     * The reply is a list wrapped in ApiResult. page is an int here, while several other endpoints
     * take page as a String.
     */
    @O0000OOo(O000000o = "/v2-car-gussLoveCar.html")
    O00000Oo_2<ApiResult<List<SeriesDetail>>> getGuessLoveCars(@O000OOOo(O000000o = "SerialID") String serialId, @O000OOOo(O000000o = "city_id") String cityId, @O000OOOo(O000000o = "page") int page);

    @O0000OOo(O000000o = "/v2-price-decline.html")
    O00000Oo_2<ShareModel> getPriceDeclineByCar(@O000OOOo(O000000o = "serialId") String serialId, @O000OOOo(O000000o = "carId") String carId, @O000OOOo(O000000o = "cityId") String cityId);

    /**
     * The year key takes the argument load_year.
     */
    @O0000OOo(O000000o = "/CarLoan-getCarLoanDetail.html")
    O00000Oo_2<ApiResult<CarLoanDetailModel>> getCarLoanDetail(@O000OOOo(O000000o = "carid") String carId, @O000OOOo(O000000o = "SerialID") String serialId, @O000OOOo(O000000o = "downpayment") String downpayment, @O000OOOo(O000000o = "year") String load_year);

    /**
     * This method is marked with O0000O0o and O000O0o0 and declares its fields with O00000o0_2, as
     * addPraise, submitCarLoan and submitModify also do. All other endpoints use O0000OOo with
     * O000OOOo fields.
     */
    @O0000O0o
    @O000O0o0(O000000o = "popup-submit.html")
    O00000Oo_2<BaseResponse> submitPopup(@O00000o0_2(O000000o = "name") String name, @O00000o0_2(O000000o = "phone") String phone, @O00000o0_2(O000000o = "type") String type, @O00000o0_2(O000000o = "cityid") String cityId, @O00000o0_2(O000000o = "carid") String carId, @O00000o0_2(O000000o = "ismsg") String ismsg);

    @O0000OOo(O000000o = "/NewEnergy/Rank/lists")
    O00000Oo_2<ApiResult<RankCarModel>> getNewEnergyRankList(@O000OOOo(O000000o = "type") String type, @O000OOOo(O000000o = "page") String page, @O000OOo0 Map<String, String> queryMap);

    @O0000OOo(O000000o = "/Search/Index/searchlist")
    O00000Oo_2<ApiResult<FilterCarModel>> searchCarList(@O000OOOo(O000000o = "city_id") String cityId, @O000OOo0 Map<String, String> queryMap);

    @O0000OOo(O000000o = "/v2-Carpick-getEnergyList.html")
    O00000Oo_2<SerialStatsResponse> getEnergyCarList(@O000OOOo(O000000o = "p") String price, @O000OOo0 Map<String, Integer> requestMap, @O000OOOo(O000000o = "page") int page, @O000OOOo(O000000o = "pagesize") int pageSize);

    @O0000OOo(O000000o = "/submit-lowprice.html")
    O00000Oo_2<SubmitResponse> submitLowPrice(@O000OOo0 Map<String, String> queryMap);

    @O0000OOo(O000000o = "/v1-tags-alllist.html")
    O00000Oo_2<CarTagResponse> getAllTags();

    @O0000OOo(O000000o = "/Images/Index/imgCarList")
    O00000Oo_2<ApiResult<SerialGroup>> getImageCarList(@O000OOOo(O000000o = "SerialID") String serialId);

    /**
     * Cached for 5 × HOURS. The annotation order here differs from its neighbours, which has no
     * effect in Java.
     */
    @CacheStrategy(type = 2, time = 5, unit = TimeUnit.HOURS)
    @O0000OOo(O000000o = "/v2-car-getStyleInfoById.html")
    O00000Oo_2<CarDetailResponse> getStyleInfo(@O000OOOo(O000000o = "CarID") String modelId, @O000OOOo(O000000o = "cityID") String cityId);

    @O0000OOo(O000000o = "/v2-price-details.html")
    O00000Oo_2<CarInfoResponse> getPriceDetails(@O000OOOo(O000000o = "serialId") String serialId, @O000OOOo(O000000o = "carId") String modelId, @O000OOOo(O000000o = "newsId") String news_id);

    /**
     * image_code takes requestCode, and api_ticket takes apiTicket. The reply is a CaptchaTicket
     * wrapped in ApiResult.
     */
    @O0000OOo(O000000o = "submit-getVerifyCode.html")
    O00000Oo_2<ApiResult<CaptchaTicket>> getVerifyCode(@O000OOOo(O000000o = "mobile") String mobile, @O000OOOo(O000000o = "verify_code") String verifyCode, @O000OOOo(O000000o = "image_code") String requestCode, @O000OOOo(O000000o = "api_ticket") String apiTicket);

    @O0000OOo(O000000o = "/submit-tinyquestion.html")
    O00000Oo_2<BaseResponse> submitTinyQuestion(@O000OOo0 Map<String, String> queryMap);

    @O0000OOo(O000000o = "/v1-link-tkesc.html")
    O00000Oo_2<JSONObject> getTkescLink();

    /**
     * This method uses O000O0o0 without O0000O0o. Its one field, refparams, is declared with
     * O000OOOo rather than the O00000o0_2 used by the other O000O0o0 methods.
     */
    @O000O0o0(O000000o = "/v1-event-push.html")
    O00000Oo_2<BaseResponse> pushEvent(@O000OOOo(O000000o = "refparams") String params);

    /**
     * The carId key takes the argument named modelId.
     */
    @O0000OOo(O000000o = "/v2-dealer-alllist.html")
    O00000Oo_2<CarPriceInquiryResponse> getDealerList(@O000OOOo(O000000o = "carId") String modelId, @O000OOOo(O000000o = "cityId") String cityId);

    /**
     * The carId key takes modelId, and rate is passed as a String.
     */
    @O0000O0o
    @O000O0o0(O000000o = "/v3-prise-addPraise.html")
    O00000Oo_2<SerialResponse> addPraise(@O00000o0_2(O000000o = "carId") String modelId, @O00000o0_2(O000000o = "comment") String comment, @O00000o0_2(O000000o = "rate") String rate);

    @O0000O0o
    @O000O0o0(O000000o = "/CarLoan-submit.html")
    O00000Oo_2<BaseResponse> submitCarLoan(@O00000o0_2(O000000o = "mobile") String mobile, @O00000o0_2(O000000o = "carid") String modelId, @O00000o0_2(O000000o = "cityid") String cityId, @O00000o0_2(O000000o = "flag") String flag);

    @CacheStrategy(type = 2, time = 5, unit = TimeUnit.HOURS)
    @O0000OOo(O000000o = "/v1-Collect-del.html")
    O00000Oo_2<BaseResponse> deleteCollect(@O000OOo0 Map<String, String> params);

    @O0000OOo(O000000o = "/v1-result-alllist.html")
    O00000Oo_2<PriceAskResponse> getResultList();

    @O0000OOo(O000000o = "/v2-car-getModelById.html")
    O00000Oo_2<CarIntroResponse> getModelById(@O000OOOo(O000000o = "SerialID") String serialId);

    /**
     * Cached for 1 × DAYS, with modelID and cityID as keys.
     */
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    @O0000OOo(O000000o = "/v3-xuanche-getTag.html")
    O00000Oo_2<HomeResponse> getVrTag(@O000OOOo(O000000o = "modelID") String modelId, @O000OOOo(O000000o = "cityID") String cityId);

    /**
     * The keys serial_id, car_id and city_id are snake_case, unlike the SerialID keys of the
     * v2-car endpoints above.
     */
    @O0000OOo(O000000o = "/v2-car-getInfoFuListBySeriesID.html")
    O00000Oo_2<ApiResult<List<CarModelItem>>> getFuListBySeries(@O000OOOo(O000000o = "serial_id") String yiCheSerialId, @O000OOOo(O000000o = "car_id") String yiCheModelId, @O000OOOo(O000000o = "city_id") String cityID);

    /**
     * The old and new series ids use different keys, oldDratetiaSerialId and newYicheSerialId. Both
     * are String, so passing them in the wrong order still compiles.
     */
    @O0000OOo(O000000o = "/V2-Car-exchangeCar.html")
    O00000Oo_2<ApiResult<ExchangeCarModel>> exchangeCar(@O000OOOo(O000000o = "oldDratetiaSerialId") String dratetiaSerialId, @O000OOOo(O000000o = "newYicheSerialId") String yiCheSerialId, @O000OOOo(O000000o = "carNo") String carNo, @O000OOOo(O000000o = "type") String type);

    @O0000OOo(O000000o = "/NewEnergy/SeriesList/searchresult")
    O00000Oo_2<ApiResult<EvCarConditionModel>> searchNewEnergyResult(@O000OOo0 Map<String, String> queryMap);

    /**
     * Cached for 5 × HOURS.
     */
    @O0000OOo(O000000o = "/v1-collect-alllist.html")
    @CacheStrategy(type = 2, time = 5, unit = TimeUnit.HOURS)
    O00000Oo_2<SeriesListResponse> getCollectList();

    @O0000OOo(O000000o = "/v2-car-getModelImageYearColor.html")
    O00000Oo_2<CarColorListResponse> getModelImageYearColor(@O000OOOo(O000000o = "SerialID") String serialId);

    /**
     * Both keys here, type and serialID, are lower-camel.
     */
    @O0000OOo(O000000o = "/v3-prise-getRateConf.html")
    O00000Oo_2<RateConfigResponse> getRateConfig(@O000OOOo(O000000o = "type") String type, @O000OOOo(O000000o = "serialID") String serialID);

    @O0000OOo(O000000o = "Search/Index/searchresult")
    O00000Oo_2<ApiResult<EvCarConditionModel>> searchResult(@O000OOo0 Map<String, String> queryMap);

    @O0000OOo(O000000o = "/v2-car-getParameterList.html")
    O00000Oo_2<CarParamGroupResponse> getParameterList();

    @O0000OOo(O000000o = "/v3-prise-getPraiseIndex.html")
    O00000Oo_2<SummaryResponse> getPraiseIndex(@O000OOOo(O000000o = "serialID") String serialID);

    @O0000OOo(O000000o = "/v3-CwzConfig-bottomlink.html")
    O00000Oo_2<ChannelListResult> getBottomLinks(@O000OOOo(O000000o = "car_id") String carId, @O000OOOo(O000000o = "cityid") String cityId);

    @O0000OOo(O000000o = "/Images/Index/imgList")
    O00000Oo_2<ApiResult<PicCarModel>> getImageListByMap(@O000OOo0 Map<String, String> queryMap);

    /**
     * Cached for 1 × DAYS.
     */
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    @O0000OOo(O000000o = "/v2-car-getMasterBrandList.html")
    O00000Oo_2<CarSeriesList> getMasterBrands();

    @O0000OOo(O000000o = "/v3-prise-getPriseDetail.html")
    O00000Oo_2<CarReviewResponse> getPraiseDetail(@O000OOOo(O000000o = "PraiseID") String praiseId);

    @O0000OOo(O000000o = "/Images/Index/imgCategory")
    O00000Oo_2<ApiResult<MediaGallery>> getImageCategories(@O000OOOo(O000000o = "series_id") String serialId, @O000OOOo(O000000o = "car_id") String modelId);

    /**
     * All inputs travel in the params map, so the required keys are set by the caller.
     */
    @O0000OOo(O000000o = "/V2-Car-getCarValue.html")
    O00000Oo_2<ApiResult<CarValueModel>> getCarValue(@O000OOo0 Map<String, String> params);

    @O0000OOo(O000000o = "/v2-xuanche-getQueryConfig.html")
    O00000Oo_2<QueryConfigResponse> getQueryConfig();

    @O0000O0o
    @O000O0o0(O000000o = "submit-modify.html")
    O00000Oo_2<SubmitResponse> submitModify(@O00000o0_2(O000000o = "name") String name);

    @O0000OOo(O000000o = "/v3-prise-getSwitch.html")
    O00000Oo_2<SwitchStatusResponse> getPraiseSwitch();

    @O0000OOo(O000000o = "/v2-car-getCompetListBYSerialID.html")
    O00000Oo_2<CarSerialPriceResponse> getCompetList(@O000OOOo(O000000o = "SerialID") String serialId);

    /**
     * follow_status is passed as a String together with series_id.
     */
    @O0000OOo(O000000o = "/Series/Follow/change")
    O00000Oo_2<BaseResponse> changeFollowStatus(@O000OOOo(O000000o = "series_id") String serialId, @O000OOOo(O000000o = "follow_status") String followStatus);

    @O0000OOo(O000000o = "/serial-popupbox.html")
    O00000Oo_2<CarSearchResponse> getPopupBox();

    /**
     * Cached for 5 × HOURS per master_brand_id value.
     */
    @O0000OOo(O000000o = "/vr/show/getseriesbymasterbrandid")
    @CacheStrategy(type = 2, time = 5, unit = TimeUnit.HOURS)
    O00000Oo_2<ApiResult<List<VrCarSeriesModel>>> getSeriesByMasterBrand(@O000OOOo(O000000o = "master_brand_id") String masterId);

    @O0000OOo(O000000o = "/serial-morelist.html")
    O00000Oo_2<CarPageResponse> getMoreSerialList();

    @O0000OOo(O000000o = "/vr/show/getvrbyseriesid")
    O00000Oo_2<ApiResult<VrInfoModel>> getVrBySeries(@O000OOOo(O000000o = "series_id") String serialId);

    @O0000OOo(O000000o = "/NewEnergy/SeriesList/alllist")
    O00000Oo_2<ApiResult<List<EvCarSeriesGroupModel>>> getNewEnergySeriesList();

    /**
     * This shares the oldDratetiaSerialId key and the ExchangeCarModel reply with exchangeCar, but
     * sends only the old id.
     */
    @O0000OOo(O000000o = "/V2-Car-exchangeCarUrlEntrance.html")
    O00000Oo_2<ApiResult<ExchangeCarModel>> getExchangeCarUrl(@O000OOOo(O000000o = "oldDratetiaSerialId") String dratetiaSerialId);

    /**
     * The reply is declared as ArrayList rather than List, so callers get the concrete type
     * directly.
     */
    @O0000OOo(O000000o = "/vr/show/getHotBrand")
    O00000Oo_2<ApiResult<ArrayList<VrBrandModel>>> getHotVrBrands();

    /**
     * Cached for 1 × DAYS.
     */
    @O0000OOo(O000000o = "/Sales/rank/condition")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    O00000Oo_2<ApiResult<List<RankCondition>>> getRankConditions(@O000OOOo(O000000o = "rank_type") String rankType);

    @O0000OOo(O000000o = "/submit-questionconfig.html")
    O00000Oo_2<ApiResult<QuestionConfigModel>> getQuestionConfig();

    @O0000OOo(O000000o = "/vr/show/gethotvr")
    O00000Oo_2<ApiResult<VrRecommendModel>> getHotVr(@O000OOOo(O000000o = "series_id") String yiCheSerialId);

    /**
     * Cached for 1 × DAYS.
     */
    @O0000OOo(O000000o = "/NewCar/index/tabcondition")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    O00000Oo_2<ApiResult<List<CarIntoMarketCondition>>> getTabConditions();

    /**
     * Cached for 1 × DAYS. The date is passed as a String.
     */
    @O0000OOo(O000000o = "/NewCar/index/lists")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    O00000Oo_2<ApiResult<List<CarIntoMarketListsModel>>> getNewCarLists(@O000OOOo(O000000o = "date") String date);

    @O0000OOo(O000000o = "/NewEnergy/SeriesList/condition")
    O00000Oo_2<ApiResult<EvCarConditionModel>> getNewEnergyConditions();

    @O0000OOo(O000000o = "/Videos/Index/lists")
    O00000Oo_2<ApiResult<VideoMainModel>> getVideoLists(@O000OOOo(O000000o = "series_id") String serialId);

    @O0000OOo(O000000o = "/Search/Index/condition")
    O00000Oo_2<ApiResult<List<RankCondition>>> getSearchConditions();

    @O0000OOo(O000000o = "/v2-car-privacyagreementdoc.html")
    O00000Oo_2<ApiResult<PrivacyAgreementModel>> getPrivacyAgreement();

    @O0000OOo(O000000o = "/Series/Follow/lists")
    O00000Oo_2<ApiResult<FollowCarListModel>> getFollowList();

    @O0000OOo(O000000o = "/Series/History/lists")
    O00000Oo_2<ApiResult<FollowCarListModel>> getHistoryList();

    @O0000OOo(O000000o = "Sales/rank/indexlist")
    O00000Oo_2<ApiResult<List<RecomTypeCarListModel>>> getRankIndexList();

    /**
     * Cached for 1 × DAYS, and the method takes no arguments.
     */
    @O0000OOo(O000000o = "/v2-car-sumitSuccess.html")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    O00000Oo_2<ApiResult<SubmitSuccessModel>> getSubmitSuccess();
}
