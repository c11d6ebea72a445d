/*
 * Declares, as a Retrofit interface, the HTTP requests the app sends to its car price service:
 * brand and series lists, pictures, praise reviews, dealer prices, loans, rankings, new-energy and
 * new-car lists, follow and history lists, VR views and lead forms. Each method returns a Retrofit
 * Call that the caller runs with execute or enqueue, and the interface holds no state of its own.
 * Some steps show in the reply types: queryBaojia and getVerifyCode both answer with a
 * CaptchaTicket. Host, timeout and some cache rules come from annotations of a support library.
 */
package cn.branonex.baojia.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import cn.branonex.baojia.model.praise.PraiseResponse;
import cn.branonex.baojia.model.praise.CommentResponse;
import cn.branonex.baojia.model.praise.SerialResponse;
import cn.branonex.baojia.model.praise.RateConfigResponse;
import cn.branonex.baojia.model.praise.RateListResponse;
import cn.branonex.baojia.model.AskResultModel;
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
import cn.branonex.baojia.model.LoanPlanResponse;
import cn.branonex.baojia.model.MessageConfigResponse;
import cn.branonex.baojia.model.SerialStatsResponse;
import cn.branonex.baojia.model.CityListResult;
import cn.branonex.baojia.model.PicCarModel;
import cn.branonex.baojia.model.PrivacyAgreementModel;
import cn.branonex.baojia.model.RankCarModel;
import cn.branonex.baojia.model.RecomTypeCarListModel;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.model.PriceAskResponse;
import cn.branonex.baojia.model.PopupResponse;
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
import cn.branonex.baojia.model.AddInfoTagsModel;
import cn.branonex.baojia.model.SubmitSuccessModel;

import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.cache.CacheStrategy;

import cn.branonex.baojia.model.replace.ReplaceDetailModel;
import cn.branonex.baojia.model.replace.ReplaceTabIndexModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The host annotation names this service by its tag and gives baseUrl, preUrl and testUrl with a
 * timeout of 5; which one is used is chosen outside this interface. None of the base URLs has a
 * path, so paths below without a leading slash, such as submit-getVerifyCode.html, resolve to the
 * same host root as those with one.
 */
@ApiHost(
        tag = "baojiadaquan",
        baseUrl = "https://api.service.example",
        preUrl = "https://pre.service.example",
        testUrl = "http://test.service.example",
        timeout = 5)
public interface CarApi {

    /**
     * The reply is read as a plain org.json JSONObject instead of a model class, so callers pick
     * values out by key.
     */
    @GET(value = "/v1-car-calcinfo.html")
    Call<JSONObject> getCalcInfo();

    /**
     * limit is a primitive int and so always sent; a null region is left out of the URL, since
     * Retrofit skips null Query values. The cache annotation asks for strategy type 2 for one day,
     * as on other reference lists such as cities, master brands and search tags.
     */
    @GET(value = "/v1-brand-hotlist.html")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    Call<ModelListResponse> getHotBrands(@Query(value = "limit") int limit, @Query(value = "region") String region);

    /**
     * masterId is a primitive long, so it is always in the URL under the capitalised key MasterID.
     */
    @GET(value = "/v2-car-getMakeListByMasterBrandId.html")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    Call<CarGroupResponse> getMakeListByMasterBrandId(@Query(value = "MasterID") long masterId);

    /**
     * Both ids are primitive longs, so neither can be left out of the URL; whatever number is
     * passed, zero included, is sent.
     */
    @GET(value = "/dealer-getmobile.html")
    Call<MobileResponse> getDealerMobile(@Query(value = "dealerId") long dealerId, @Query(value = "carId") long carId);

    /**
     * The Url parameter gives the address at call time: an absolute url replaces the base URL of
     * the host annotation, a relative one is resolved against it. The reply is mapped to
     * BaseResponse whatever the url.
     */
    @GET
    Call<BaseResponse> getByUrl(@Url String url);

    /**
     * Sends the name and an int sex by GET in the query; submitModify instead posts a name alone
     * as a form field.
     */
    @GET(value = "/submit-supplementname.html")
    Call<BaseResponse> submitSupplementName(@Query(value = "name") String name, @Query(value = "sex") int sex);

    @GET(value = "/search-car.html")
    Call<SerialListResult> searchCar(@Query(value = "keyword") String keyword, @Query(value = "city_id") String cityId);

    /**
     * Shares its path with getPraiseListBySerialIdRated but sends the capitalised keys SerialID,
     * Page and PageSize and maps the reply to CommentResponse; keep each method's key spelling as
     * written, since the two differ.
     */
    @GET(value = "/v3-prise-getPraiseListBySerialID.html")
    Call<CommentResponse> getPraiseListBySerialId(@Query(value = "SerialID") String seriesId, @Query(value = "Page") String page, @Query(value = "PageSize") int pageSize);

    /**
     * orderType, pageIndex and pageSize are primitive ints and always sent; getPriceDeclineByCar
     * calls the same path with a carId and no paging.
     */
    @GET(value = "/v2-price-decline.html")
    Call<ShareModel> getPriceDecline(@Query(value = "serialId") String serialId, @Query(value = "cityId") String cityId, @Query(value = "orderType") int orderType, @Query(value = "pageIndex") int pageIndex, @Query(value = "pageSize") int pageSize);

    /**
     * Same path as getPraiseListBySerialId, with lower-case keys, an extra rate filter and a
     * PraiseResponse reply; a null rate drops the filter from the URL.
     */
    @GET(value = "/v3-prise-getPraiseListBySerialID.html")
    Call<PraiseResponse> getPraiseListBySerialIdRated(@Query(value = "serialID") String serialId, @Query(value = "page") String page, @Query(value = "pageSize") int pageSize, @Query(value = "rate") String rate);

    /**
     * The parameter named model carries the CarID key and colorID the ColorID key; any of the
     * three left null is omitted.
     */
    @GET(value = "/v2-car-getImageList.html")
    Call<CarPicGroupResponse> getImageList(@Query(value = "SerialID") String seriesId, @Query(value = "CarID") String model, @Query(value = "ColorID") String colorID);

    /** The loan application for the finance products picked on the ask-result page. */
    @FormUrlEncoded
    @POST(value = "/autoloan-submitOrder.html")
    Call<LoanPlanResponse> submitLoanOrder(@FieldMap Map<String, String> params);

    /**
     * The float downPaymentRate is turned into text by String.valueOf, so 0.3f is sent as
     * downpaymentrate=0.3; month goes out as repaymentperiod and str as flag.
     */
    @GET(value = "/autoloan-financeList.html")
    Call<MessageConfigResponse> getFinanceList(@Query(value = "carid") String model, @Query(value = "carprice") String price, @Query(value = "cityid") String cityId, @Query(value = "downpaymentrate") float downPaymentRate, @Query(value = "repaymentperiod") int month, @Query(value = "pageindex") int page, @Query(value = "pagesize") int pageSize, @Query(value = "flag") String str);

    /**
     * all and from are passed through as strings; getModelById reads the same CarIntroResponse
     * from another path with only the series id.
     */
    @GET(value = "/v2-car-getInfoAndListById.html")
    Call<CarIntroResponse> getSerialInfoAndList(@Query(value = "SerialID") String serialId, @Query(value = "city_id") String cityId, @Query(value = "all") String all, @Query(value = "from") String from);

    /**
     * The only use of cache strategy type 8 in this interface, with a five-hour lifetime; Page is
     * a String while PageSize is an int.
     */
    @GET(value = "/v2-car-getCategoryImageList.html")
    @CacheStrategy(type = 8, time = 5, unit = TimeUnit.HOURS)
    Call<CarPicListResponse> getCategoryImageList(@Query(value = "SerialID") String seriesId, @Query(value = "CarID") String model, @Query(value = "ColorID") String colorId, @Query(value = "ImageID") String imageId, @Query(value = "Page") String page, @Query(value = "PageSize") int pageSize);

    /**
     * The Java names and keys differ: cityId goes out as locationid, cityName as location and
     * carId as valuationcarid.
     */
    @GET(value = "/displace-ttpc.html")
    Call<BaseResponse> submitDisplaceTtpc(@Query(value = "channelid") String channelId, @Query(value = "locationid") String cityId, @Query(value = "location") String cityName, @Query(value = "mobile") String mobile, @Query(value = "valuationcarid") String carId, @Query(value = "valuationcarname") String carName);

    /**
     * Nine values go in the query and any null one is left out; the matching removal,
     * deleteCollect, takes its keys as a map instead.
     */
    @GET(value = "/v1-Collect-add.html")
    Call<BaseResponse> addCollect(@Query(value = "deviceToken") String deviceToken, @Query(value = "cityID") String cityId, @Query(value = "cityName") String cityName, @Query(value = "serialID") String serialId, @Query(value = "serialName") String serialName, @Query(value = "carID") String modelId, @Query(value = "carName") String modelName, @Query(value = "carImage") String image, @Query(value = "carYearType") String yearType);

    /**
     * The ten filters are strings and are dropped when null; page, page_size and get_count are
     * ints and so always sent.
     */
    @GET(value = "/v2-xuanche-getChooseCar.html")
    Call<SeriesSearchResponse> getChooseCar(@Query(value = "price") String price, @Query(value = "model_level") String modelLevel, @Query(value = "country") String country, @Query(value = "construct") String construct, @Query(value = "config") String config, @Query(value = "exhaust") String exhaust, @Query(value = "fuel_type") String fuelType, @Query(value = "drive_type") String driveType, @Query(value = "transmission_type") String transmissionType, @Query(value = "seat_num") String seatNum, @Query(value = "page") int page, @Query(value = "page_size") int pageSize, @Query(value = "price_order") String priceOrder, @Query(value = "get_count") int getCount);

    /**
     * rank_type and page are fixed keys and the map adds further filters; Retrofit rejects a null
     * map, or a null key or value in it, with an IllegalArgumentException when the request is
     * built.
     */
    @GET(value = "/Sales/rank/lists")
    Call<ApiResult<RankCarModel>> getSalesRankList(@Query(value = "rank_type") String rankType, @Query(value = "page") String page, @QueryMap Map<String, String> queryMap);

    @GET(value = "/NewEnergy/SeriesList/searchlists")
    Call<ApiResult<RankCarModel>> searchNewEnergySeries(@Query(value = "page") String page, @QueryMap Map<String, String> queryMap);

    /**
     * duration is sent under key p, and each entry of the Integer map, named isDratetia, is added
     * as a query pair through toString, so an entry of 1 becomes key=1.
     */
    @GET(value = "/v2-carpick-alllist.html")
    Call<SerialStatsResponse> getCarPickAllList(@Query(value = "p") String duration, @QueryMap Map<String, Integer> isDratetia, @Query(value = "page") int page, @Query(value = "pagesize") int pageSize);

    /**
     * Despite the submit name this is a GET; every entry of the map becomes a query pair.
     */
    @GET(value = "/v1-submit-steplist.html")
    Call<StepListResponse> submitSteps(@QueryMap Map<String, String> queryMap);

    @GET(value = "/search-taglist.html")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    Call<SearchHotData> getSearchTagList();

    /**
     * The page number goes out under key pindex and the tag id under tid.
     */
    @GET(value = "/v1-tags-carlist.html")
    Call<CarSerialListResponse> getTagCarList(@Query(value = "pindex") int page, @Query(value = "tid") String tid);

    /**
     * A null provinceid is left out of the URL; the reply carries the one-day type 2 cache
     * annotation.
     */
    @GET(value = "/v1-city-alllist.html")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    Call<CityListResult> getCityList(@Query(value = "provinceid") String provinceid);

    /**
     * CarIDs is a single string, so several car ids have to be joined by the caller before the
     * call.
     */
    @GET(value = "/v2-car-getStyleByIds.html")
    Call<CarSeriesResponse> getStylesByIds(@Query(value = "CarIDs") String carIds, @Query(value = "SerialID") String serialId);

    /**
     * The reply wraps a list of SeriesDetail in ApiResult; page is an int and always sent.
     */
    @GET(value = "/v2-car-gussLoveCar.html")
    Call<ApiResult<List<SeriesDetail>>> getGuessLoveCars(@Query(value = "SerialID") String serialId, @Query(value = "city_id") String cityId, @Query(value = "page") int page);

    /**
     * Same path as getPriceDecline, but picks a single car and sends no order or paging keys.
     */
    @GET(value = "/v2-price-decline.html")
    Call<ShareModel> getPriceDeclineByCar(@Query(value = "serialId") String serialId, @Query(value = "carId") String carId, @Query(value = "cityId") String cityId);

    /**
     * The Java parameter load_year is sent under key year, and downpayment travels as a string.
     */
    @GET(value = "/CarLoan-getCarLoanDetail.html")
    Call<ApiResult<CarLoanDetailModel>> getCarLoanDetail(@Query(value = "carid") String carId, @Query(value = "SerialID") String serialId, @Query(value = "downpayment") String downpayment, @Query(value = "year") String load_year);

    /**
     * This method is marked with FormUrlEncoded and POST and declares its fields with Field, as
     * addPraise, submitCarLoan and submitModify also do. All other endpoints use GET with
     * Query fields.
     */
    @FormUrlEncoded
    @POST(value = "popup-submit.html")
    Call<BaseResponse> submitPopup(@Field(value = "name") String name, @Field(value = "phone") String phone, @Field(value = "type") String type, @Field(value = "cityid") String cityId, @Field(value = "carid") String carId, @Field(value = "ismsg") String ismsg);

    /**
     * The ask-floor form's answers after the session has started, sent as a form to the same
     * address as submitPopup; the answer says which popup to show next.
     */
    @FormUrlEncoded
    @POST(value = "popup-submit.html")
    Call<PopupResponse> postAskFloorParams(@FieldMap Map<String, String> params);

    /** The picture captcha that the ask-floor answer asked for; the answer says which popup to show next. */
    @FormUrlEncoded
    @POST(value = "popup-captcha.html")
    Call<PopupResponse> submitCaptcha(@Field(value = "captcha") String captcha);

    /**
     * type and page are strings; the map carries the remaining filters under the same null rules
     * as getSalesRankList.
     */
    @GET(value = "/NewEnergy/Rank/lists")
    Call<ApiResult<RankCarModel>> getNewEnergyRankList(@Query(value = "type") String type, @Query(value = "page") String page, @QueryMap Map<String, String> queryMap);

    /**
     * city_id is a fixed key and the map carries the chosen filters.
     */
    @GET(value = "/Search/Index/searchlist")
    Call<ApiResult<FilterCarModel>> searchCarList(@Query(value = "city_id") String cityId, @QueryMap Map<String, String> queryMap);

    /**
     * Same shape as getCarPickAllList: price is sent under key p and the Integer map's entries are
     * added as query pairs.
     */
    @GET(value = "/v2-Carpick-getEnergyList.html")
    Call<SerialStatsResponse> getEnergyCarList(@Query(value = "p") String price, @QueryMap Map<String, Integer> requestMap, @Query(value = "page") int page, @Query(value = "pagesize") int pageSize);

    /**
     * A GET whose query map holds the whole submission; the reply is a SubmitResponse, as for
     * submitModify.
     */
    @GET(value = "/submit-lowprice.html")
    Call<SubmitResponse> submitLowPrice(@QueryMap Map<String, String> queryMap);

    @GET(value = "/v1-tags-alllist.html")
    Call<CarTagResponse> getAllTags();

    /**
     * Sends one SerialID and reads an ApiResult of SerialGroup.
     */
    @GET(value = "/Images/Index/imgCarList")
    Call<ApiResult<SerialGroup>> getImageCarList(@Query(value = "SerialID") String serialId);

    /**
     * The cache annotation stands before GET here; annotation order makes no difference, and the
     * reply carries a five-hour type 2 cache annotation.
     */
    @CacheStrategy(type = 2, time = 5, unit = TimeUnit.HOURS)
    @GET(value = "/v2-car-getStyleInfoById.html")
    Call<CarDetailResponse> getStyleInfo(@Query(value = "CarID") String modelId, @Query(value = "cityID") String cityId);

    /**
     * modelId goes out as carId and news_id as newsId; null ones are left out.
     */
    @GET(value = "/v2-price-details.html")
    Call<CarInfoResponse> getPriceDetails(@Query(value = "serialId") String serialId, @Query(value = "carId") String modelId, @Query(value = "newsId") String news_id);

    /**
     * requestCode is sent as image_code and apiTicket as api_ticket, and the reply carries a
     * CaptchaTicket like queryBaojia's.
     */
    @GET(value = "submit-getVerifyCode.html")
    Call<ApiResult<CaptchaTicket>> getVerifyCode(@Query(value = "mobile") String mobile, @Query(value = "verify_code") String verifyCode, @Query(value = "image_code") String requestCode, @Query(value = "api_ticket") String apiTicket);

    /**
     * Another GET submission built wholly from a query map.
     */
    @GET(value = "/submit-tinyquestion.html")
    Call<BaseResponse> submitTinyQuestion(@QueryMap Map<String, String> queryMap);

    /**
     * Like getCalcInfo, the reply is read as a raw JSONObject.
     */
    @GET(value = "/v1-link-tkesc.html")
    Call<JSONObject> getTkescLink();

    /**
     * This method uses POST without FormUrlEncoded. Its one field, refparams, is declared with
     * Query rather than the Field used by the other POST methods.
     */
    @POST(value = "/v1-event-push.html")
    Call<BaseResponse> pushEvent(@Query(value = "refparams") String params);

    /**
     * modelId is sent under key carId.
     */
    @GET(value = "/v2-dealer-alllist.html")
    Call<CarPriceInquiryResponse> getDealerList(@Query(value = "carId") String modelId, @Query(value = "cityId") String cityId);

    /**
     * The three values travel as form fields in the request body; rate is a string here, as in the
     * praise list filter.
     */
    @FormUrlEncoded
    @POST(value = "/v3-prise-addPraise.html")
    Call<SerialResponse> addPraise(@Field(value = "carId") String modelId, @Field(value = "comment") String comment, @Field(value = "rate") String rate);

    /**
     * A form post carrying mobile, carid, cityid and flag as body fields.
     */
    @FormUrlEncoded
    @POST(value = "/CarLoan-submit.html")
    Call<BaseResponse> submitCarLoan(@Field(value = "mobile") String mobile, @Field(value = "carid") String modelId, @Field(value = "cityid") String cityId, @Field(value = "flag") String flag);

    /**
     * Removes a collection entry by a GET whose keys all come from the map; the add side is
     * addCollect.
     */
    @GET(value = "/v1-Collect-del.html")
    Call<BaseResponse> deleteCollect(@QueryMap Map<String, String> params);

    @GET(value = "/v1-result-alllist.html")
    Call<PriceAskResponse> getResultList();

    /**
     * Same reply type as getSerialInfoAndList, but only SerialID is sent.
     */
    @GET(value = "/v2-car-getModelById.html")
    Call<CarIntroResponse> getModelById(@Query(value = "SerialID") String serialId);

    /**
     * The reply is a HomeResponse with a one-day type 2 cache annotation.
     */
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    @GET(value = "/v3-xuanche-getTag.html")
    Call<HomeResponse> getVrTag(@Query(value = "modelID") String modelId, @Query(value = "cityID") String cityId);

    /**
     * The keys are snake case, unlike the capitalised SerialID of the v2-car paths above.
     */
    @GET(value = "/v2-car-getInfoFuListBySeriesID.html")
    Call<ApiResult<List<CarModelItem>>> getFuListBySeries(@Query(value = "serial_id") String yiCheSerialId, @Query(value = "car_id") String yiCheModelId, @Query(value = "city_id") String cityID);

    /**
     * The old and new series ids use different keys, oldDratetiaSerialId and newYicheSerialId. Both
     * are String, so passing them in the wrong order still compiles.
     */
    @GET(value = "/V2-Car-exchangeCar.html")
    Call<ApiResult<ExchangeCarModel>> exchangeCar(@Query(value = "oldDratetiaSerialId") String dratetiaSerialId, @Query(value = "newYicheSerialId") String yiCheSerialId, @Query(value = "carNo") String carNo, @Query(value = "type") String type);

    /**
     * Takes only a query map; searchResult reads the same EvCarConditionModel from
     * Search/Index/searchresult.
     */
    @GET(value = "/NewEnergy/SeriesList/searchresult")
    Call<ApiResult<EvCarConditionModel>> searchNewEnergyResult(@QueryMap Map<String, String> queryMap);

    /**
     * No arguments; the reply has a five-hour type 2 cache annotation.
     */
    @GET(value = "/v1-collect-alllist.html")
    @CacheStrategy(type = 2, time = 5, unit = TimeUnit.HOURS)
    Call<SeriesListResponse> getCollectList();

    @GET(value = "/v2-car-getModelImageYearColor.html")
    Call<CarColorListResponse> getCarColors(@Query(value = "SerialID") String serialId);

    /**
     * Both values are strings; getPraiseCategories sends the same two keys to another path.
     */
    @GET(value = "/v3-prise-getRateConf.html")
    Call<RateConfigResponse> getRateConfig(@Query(value = "type") String type, @Query(value = "serialID") String serialID);

    /**
     * The path lacks a leading slash yet reaches the host root, since the base URL has no path.
     */
    @GET(value = "Search/Index/searchresult")
    Call<ApiResult<EvCarConditionModel>> searchResult(@QueryMap Map<String, String> queryMap);

    @GET(value = "/v2-car-getParameterList.html")
    Call<CarParamGroupResponse> getParameterList();

    /**
     * serialID uses the lower-case key of the other v3 praise paths.
     */
    @GET(value = "/v3-prise-getPraiseIndex.html")
    Call<SummaryResponse> getPraiseIndex(@Query(value = "serialID") String serialID);

    @GET(value = "/v3-CwzConfig-bottomlink.html")
    Call<ChannelListResult> getBottomLinks(@Query(value = "car_id") String carId, @Query(value = "cityid") String cityId);

    /**
     * Every filter comes from the map.
     */
    @GET(value = "/Images/Index/imgList")
    Call<ApiResult<PicCarModel>> getImageListByMap(@QueryMap Map<String, String> queryMap);

    /**
     * No arguments; one-day type 2 cache annotation.
     */
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    @GET(value = "/v2-car-getMasterBrandList.html")
    Call<CarSeriesList> getMasterBrands();

    /**
     * PraiseID is a capitalised key.
     */
    @GET(value = "/v3-prise-getPriseDetail.html")
    Call<CarReviewResponse> getPraiseDetail(@Query(value = "PraiseID") String praiseId);

    @GET(value = "/Images/Index/imgCategory")
    Call<ApiResult<MediaGallery>> getImageCategories(@Query(value = "series_id") String serialId, @Query(value = "car_id") String modelId);

    /**
     * All inputs of the valuation come from the map.
     */
    @GET(value = "/V2-Car-getCarValue.html")
    Call<ApiResult<CarValueModel>> getCarValue(@QueryMap Map<String, String> params);

    @GET(value = "/v2-xuanche-getQueryConfig.html")
    Call<QueryConfigResponse> getQueryConfig();

    /**
     * A form post with one field; Retrofit needs at least one Field on a FormUrlEncoded method,
     * which name satisfies.
     */
    @FormUrlEncoded
    @POST(value = "submit-modify.html")
    Call<SubmitResponse> submitModify(@Field(value = "name") String name);

    @GET(value = "/v3-prise-getSwitch.html")
    Call<SwitchStatusResponse> getPraiseSwitch();

    /**
     * The path keeps its mixed case, BYSerialID, as written.
     */
    @GET(value = "/v2-car-getCompetListBYSerialID.html")
    Call<CarSerialPriceResponse> getCompetList(@Query(value = "SerialID") String serialId);

    /**
     * follow_status is a string; getFollowList reads from the same Series/Follow prefix.
     */
    @GET(value = "/Series/Follow/change")
    Call<BaseResponse> changeFollowStatus(@Query(value = "series_id") String serialId, @Query(value = "follow_status") String followStatus);

    /**
     * No arguments; same CarSearchResponse reply as getDepreciateMain.
     */
    @GET(value = "/serial-popupbox.html")
    Call<CarSearchResponse> getPopupBox();

    /** The cars whose dealer prices dropped (the line above the brand list). */
    @GET(value = "/v2-price-declineMain.html")
    Call<CarSearchResponse> getDepreciateMain();

    /**
     * master_brand_id is sent as a string; five-hour type 2 cache annotation.
     */
    @GET(value = "/vr/show/getseriesbymasterbrandid")
    @CacheStrategy(type = 2, time = 5, unit = TimeUnit.HOURS)
    Call<ApiResult<List<VrCarSeriesModel>>> getSeriesByMasterBrand(@Query(value = "master_brand_id") String masterId);

    @GET(value = "/serial-morelist.html")
    Call<CarPageResponse> getMoreSerialList();

    @GET(value = "/vr/show/getvrbyseriesid")
    Call<ApiResult<VrInfoModel>> getVrBySeries(@Query(value = "series_id") String serialId);

    @GET(value = "/NewEnergy/SeriesList/alllist")
    Call<ApiResult<List<EvCarSeriesGroupModel>>> getNewEnergySeriesList();

    /**
     * This shares the oldDratetiaSerialId key and the ExchangeCarModel reply with exchangeCar, but
     * sends only the old id.
     */
    @GET(value = "/V2-Car-exchangeCarUrlEntrance.html")
    Call<ApiResult<ExchangeCarModel>> getExchangeCarUrl(@Query(value = "oldDratetiaSerialId") String dratetiaSerialId);

    /**
     * The reply is typed as ArrayList rather than the List used by the other list replies.
     */
    @GET(value = "/vr/show/getHotBrand")
    Call<ApiResult<ArrayList<VrBrandModel>>> getHotVrBrands();

    /**
     * rank_type is the same key as in getSalesRankList; one-day type 2 cache annotation.
     */
    @GET(value = "/Sales/rank/condition")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    Call<ApiResult<List<RankCondition>>> getRankConditions(@Query(value = "rank_type") String rankType);

    @GET(value = "/submit-questionconfig.html")
    Call<ApiResult<AddInfoTagsModel>> getQuestionConfig();

    /**
     * yiCheSerialId is sent under key series_id.
     */
    @GET(value = "/vr/show/gethotvr")
    Call<ApiResult<VrRecommendModel>> getHotVr(@Query(value = "series_id") String yiCheSerialId);

    @GET(value = "/NewCar/index/tabcondition")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    Call<ApiResult<List<CarIntoMarketCondition>>> getTabConditions();

    /**
     * date is passed as a plain string, so its format is set by the caller; one-day type 2 cache
     * annotation.
     */
    @GET(value = "/NewCar/index/lists")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    Call<ApiResult<List<CarIntoMarketListsModel>>> getNewCarLists(@Query(value = "date") String date);

    /**
     * No arguments; the reply type is shared with searchNewEnergyResult and searchResult.
     */
    @GET(value = "/NewEnergy/SeriesList/condition")
    Call<ApiResult<EvCarConditionModel>> getNewEnergyConditions();

    @GET(value = "/Videos/Index/lists")
    Call<ApiResult<VideoMainModel>> getVideoLists(@Query(value = "series_id") String serialId);

    /**
     * The reply is a list of RankCondition, the type getRankConditions reads, but this method has
     * no cache annotation.
     */
    @GET(value = "/Search/Index/condition")
    Call<ApiResult<List<RankCondition>>> getSearchConditions();

    @GET(value = "/v2-car-privacyagreementdoc.html")
    Call<ApiResult<PrivacyAgreementModel>> getPrivacyAgreement();

    @GET(value = "/Series/Follow/lists")
    Call<ApiResult<FollowCarListModel>> getFollowList();

    /**
     * Reads the same FollowCarListModel as getFollowList, from the History path.
     */
    @GET(value = "/Series/History/lists")
    Call<ApiResult<FollowCarListModel>> getHistoryList();

    /**
     * Another path without a leading slash that still resolves to the host root.
     */
    @GET(value = "Sales/rank/indexlist")
    Call<ApiResult<List<RecomTypeCarListModel>>> getRankIndexList();

    /**
     * No arguments; one-day type 2 cache annotation.
     */
    @GET(value = "/v2-car-sumitSuccess.html")
    @CacheStrategy(type = 2, time = 1, unit = TimeUnit.DAYS)
    Call<ApiResult<SubmitSuccessModel>> getSubmitSuccess();

    /**
     * Compares up to three models; thirdId may be null.
     */
    @GET(value = "/Replace/Compare/models")
    Call<ApiResult<ReplaceTabIndexModel>> compareModels(@Query(value = "first_id") String firstId, @Query(value = "second_id") String secondId, @Query(value = "third_id") String thirdId, @Query(value = "type") String type);

    /**
     * The old and new series (and cars, when set) to compare for a replacement.
     */
    @GET(value = "/Replace/Compare/cars")
    Call<ApiResult<ReplaceDetailModel>> compareCars(@QueryMap Map<String, String> params);

    /**
     * Same ReplaceTabIndexModel reply as compareModels, but sends a single series_id.
     */
    @GET(value = "/Replace/Series/detail")
    Call<ApiResult<ReplaceTabIndexModel>> seriesDetail(@Query(value = "series_id") String seriesId);

    /**
     * Asks for a dealer's price of a car in a city; the reply carries the ticket of the captcha
     * step that follows.
     */
    @GET(value = "/v2-dealer-querybaojia.html")
    Call<ApiResult<CaptchaTicket>> queryBaojia(@Query(value = "cityId") String cityCode, @Query(value = "carId") String carId, @Query(value = "dealerId") String dealerId, @Query(value = "dealerPrice") String dealerPrice);

    /**
     * The praise categories (rates) of a series, with their counts; type as getRateConfig's.
     */
    @GET(value = "/v3-prise-getRateList.html")
    Call<RateListResponse> getPraiseCategories(@Query(value = "type") String type, @Query(value = "serialID") String serialID);

    /**
     * The link button under the ask-price result: its name and the url it opens.
     */
    @GET(value = "/v2-car-askresultlink.html")
    Call<ApiResult<AskResultModel>> getAskResultLink();
}
