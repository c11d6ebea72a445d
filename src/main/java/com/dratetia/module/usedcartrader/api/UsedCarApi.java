/*
 * Declares the used-car service endpoints for Retrofit, resolved against the hosts named in
 * ApiHost under its app code. Most calls return their payload inside ApiResponse, while
 * cancelCollect, addCollect and operateSubscribe return a bare ActionResponse. The nested defaults
 * class mirrors several endpoints with static helpers taking the same arguments plus a bit mask
 * and a marker: each set bit replaces the argument at that position with a fixed default before
 * the interface method is called, and a non-null marker makes the helper throw. Only
 * getSecondCarSearch and getCarDetailInfo carry a one-day cache annotation.
 */
package com.dratetia.module.usedcartrader.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import kotlin.Unit;

import com.dratetia.module.usedcartrader.model.ActionResponse;
import com.dratetia.module.usedcartrader.model.AdvisoryRecordModel;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.ButtonTip;
import com.dratetia.module.usedcartrader.model.CarConditionModel;
import com.dratetia.module.usedcartrader.model.CarListPage;
import com.dratetia.module.usedcartrader.model.CarSourceListModel;
import com.dratetia.module.usedcartrader.model.CarSourcePage;
import com.dratetia.module.usedcartrader.model.CityBrandModel;
import com.dratetia.module.usedcartrader.model.FilterCarModel;
import com.dratetia.module.usedcartrader.model.HomePageData;
import com.dratetia.module.usedcartrader.model.HotSearchModel;
import com.dratetia.module.usedcartrader.model.ImageCode;
import com.dratetia.module.usedcartrader.model.JsonHotCarBrandData;
import com.dratetia.module.usedcartrader.model.MerchantData;
import com.dratetia.module.usedcartrader.model.PagedList;
import com.dratetia.module.usedcartrader.model.ReportCarTypes;
import com.dratetia.module.usedcartrader.model.SortListItem;
import com.dratetia.module.usedcartrader.model.SubscribeBean;
import com.dratetia.module.usedcartrader.model.SubscribeItemBean;
import com.dratetia.module.usedcartrader.model.UsedCarDetailModel;
import com.dratetia.module.usedcartrader.model.UsedCarSearchModel;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.cache.CacheStrategy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@ApiHost(
        release = "https://owners.example/",
        preRelease = "http://owners-pre.example/",
        test = "http://owners-test.example/",
        appCode = "car_owners_service"
)
public interface UsedCarApi {

    /**
     * posVersion is sent as pos_version; collectListsWithDefaults can fill limit and pos_version
     * but never pos or city.
     */
    @GET("SHCC2C/collectLists")
    Call<ApiResponse<CarSourceListModel>> collectLists(@Query("pos") String pos,
                                                       @Query("limit") int limit,
                                                       @Query("pos_version") int posVersion,
                                                       @Query("city") String city);


    // Fill in default arguments for every parameter whose bit is set in the mask
    final class UsedCarApiDefaults {
        /**
         * Bit n of the mask stands for the n-th argument after the interface, counting from zero,
         * so 2 is limit and 4 is posVersion; mask 6 with limit 5 and posVersion 3 calls
         * collectLists(pos, 20, 1, city), while pos and city always pass through.
         */
        public static Call collectListsWithDefaults(UsedCarApi usedCarApi, String pos, int limit, int posVersion, String city, int mask, Object marker) {
            // A non-null marker means a super call, which these helpers reject.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: collectLists");
            }
            return usedCarApi.collectLists(pos, (mask & 2) != 0? 20 : limit, (mask & 4) != 0? 1 : posVersion, city);
        }

        /**
         * Only posVersion, the sixth argument and so bit 0x20, has a default here, 1; city,
         * params, pos, timeEnd and brandCertification always pass through whatever bits are set.
         */
        public static Call getCarSourceWithDefaults(UsedCarApi usedCarApi, String city, Map params, String pos, String timeEnd, int brandCertification, int posVersion, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCarSource");
            }
            return usedCarApi.getCarSource(city, params, pos, timeEnd, brandCertification, (mask & 0x20) != 0? 1 : posVersion);
        }

        /**
         * All five arguments have defaults: bit 1 uses the current time in whole seconds, bit 2
         * sets partner 0, bit 4 sets use_cache 1, bit 8 uses a fixed city string, and bit 0x10
         * sets pos_version 1.
         */
        public static Call getRecommendListWithDefaults(UsedCarApi usedCarApi, String timeEnd, int partner, int useCache, String city, int posVersion, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRecommendList");
            }
            // Dividing milliseconds by 1000 truncates to epoch seconds, so 1700000000999 ms
            // becomes "1700000000". The pos_version test is written as == 0 with its branches
            // swapped, which still means a set bit 0x10 selects 1.
            return usedCarApi.getRecommendList((mask & 1) != 0? String.valueOf(System.currentTimeMillis() / 1000) : timeEnd,
                    (mask & 2) != 0? 0 : partner, (mask & 4) != 0? 1 : useCache, (mask & 8) != 0? "\u4e0a\u6d77" : city,
                    (mask & 0x10) == 0? posVersion : 1);
        }

        /**
         * timeEnd, pos and limit always pass through; only bit 8, the fourth argument, swaps
         * posVersion for 1.
         */
        public static Call loadSubscribedCarListWithDefaults(UsedCarApi usedCarApi, long timeEnd, String pos, int limit, int posVersion, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadSubscribedCarList");
            }
            return usedCarApi.loadSubscribedCarList(timeEnd, pos, limit, (mask & 8) != 0? 1 : posVersion);
        }

        /**
         * Defaults cover only captcha (bit 0x40, seventh argument) and channel (bit 0x80, eighth).
         * A defaulted captcha is null, which Retrofit leaves out of the query entirely; a
         * defaulted channel comes from sourceChannel() on UsedCarDetailActivity's companion.
         */
        public static Call reservationWithDefaults(UsedCarApi usedCarApi, String partnerId, String carId, String name, String phone, String day,
                                               String timeInterval, String captcha, String channel, String city, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reservation");
            }
            return usedCarApi.reservation(partnerId, carId, name, phone, day, timeInterval, (mask & 0x40) != 0? (String) null : captcha,
                    (mask & 0x80) != 0? UsedCarDetailActivity.Companion.sourceChannel() : channel, city);
        }

        /**
         * Bit 8 sets publish_time_end to the current epoch seconds, bit 0x10 sets showCarSource to
         * 1 and bit 0x20 sets limit to 20; manufacturerId, city and the int pos always pass
         * through.
         */
        public static Call getBrandCarListWithDefaults(UsedCarApi usedCarApi, String manufacturerId, String city, int pos, String timeEnd, int showCarSource,
                                                   int limit, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBrandCarList");
            }
            return usedCarApi.getBrandCarList(manufacturerId, city, pos, (mask & 8) != 0? String.valueOf(System.currentTimeMillis() / 1000) : timeEnd,
                    (mask & 0x10) != 0? 1 : showCarSource, (mask & 0x20) != 0? 20 : limit);
        }

        /**
         * Same captcha and channel handling as reservationWithDefaults, shifted to bits 0x10 and
         * 0x20 because captcha and channel are the fifth and sixth arguments here.
         */
        public static Call getHaggleWithDefaults(UsedCarApi usedCarApi, String partnerId, String carId, String phone, String price, String captcha,
                                             String channel, String city, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getHaggle");
            }
            return usedCarApi.getHaggle(partnerId, carId, phone, price, (mask & 0x10) != 0? (String) null : captcha,
                    (mask & 0x20) != 0? UsedCarDetailActivity.Companion.sourceChannel() : channel, city);
        }

        /**
         * Bit 4 puts the current epoch seconds into publish_time_end, bit 8 sets limit 20, bit
         * 0x10 sets channel to the string "2", and bit 0x20 sets pos_version 1; city and pos
         * always pass through.
         */
        public static Call channelCarListWithDefaults(UsedCarApi usedCarApi, String city, String pos, String timeEnd, int limit, String channel,
                                                  int posVersion, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: channelCarList");
            }
            return usedCarApi.channelCarList(city, pos, (mask & 4) != 0? String.valueOf(System.currentTimeMillis() / 1000) : timeEnd,
                    (mask & 8) != 0? 20 : limit, (mask & 0x10) != 0? "2" : channel, (mask & 0x20) != 0? 1 : posVersion);
        }

        /**
         * Only business_type (bit 0x10) and checkNeed (bit 0x20) have defaults, 0 and 1; phone,
         * captcha, image_code and api_ticket always pass through.
         */
        public static Call sendSmsCaptchaWithDefaults(UsedCarApi usedCarApi, String phone, String captcha, String image_code, String api_ticket, int business_type,
                                                  int checkNeed, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendSmsCaptcha");
            }
            return usedCarApi.sendSmsCaptcha(phone, captcha, image_code, api_ticket, (mask & 0x10) != 0? 0 : business_type, (mask & 0x20) != 0? 1 : checkNeed);
        }
    }

    @GET("TradeInCar/popularCarBrand")
    Call<ApiResponse<JsonHotCarBrandData>> getPopularCarBrands();

    /**
     * Cached for one day with strategy 4, the same settings as getCarDetailInfo.
     */
    @GET("SHCC2C/SecondCarSearch")
    @CacheStrategy(
            timeUnit = TimeUnit.DAYS,
            duration = 1L,
            strategy = 4
    )
    Call<ApiResponse<List<CarConditionModel>>> getSecondCarSearch();


    /**
     * The search text goes out under the query key name.
     */
    @GET("SHCC2C/searchBrandAndSeries")
    Call<ApiResponse<List<UsedCarSearchModel>>> searchBrandAndSeries(@Query("name") String value);

    /**
     * partnerId and pCarId are the same pair of keys that the detail, collect, haggle, reservation
     * and report calls send.
     */
    @GET("SHCC2C/carDetailButtonTips")
    Call<ApiResponse<ButtonTip>> getCarDetailButtonTips(@Query("partnerId") String partnerId,
                                                        @Query("pCarId") String pCarId);

    @GET("SHCC2C/manufacturerRecommend")
    Call<ApiResponse<CityBrandModel>> getManufacturerRecommend(@Query("city") String city);

    /**
     * timeEnd is sent as publish_time_end, a string here; getRecommendListWithDefaults can fill
     * every one of these five values.
     */
    @GET("SHCC2C/todayRecommend")
    Call<ApiResponse<CarListPage>> getRecommendList(@Query("publish_time_end") String timeEnd,
                                                    @Query("partner") int partner,
                                                    @Query("use_cache") int useCache,
                                                    @Query("city") String city,
                                                    @Query("pos_version") int posVersion);

    /**
     * Unlike the other list calls, publish_time_end is a long here and
     * loadSubscribedCarListWithDefaults gives it no default, so callers always supply it.
     */
    @GET("SHCC2C/subscribeCarList")
    Call<ApiResponse<CarSourceListModel>> loadSubscribedCarList(@Query("publish_time_end") long timeEnd,
                                                                @Query("pos") String pos,
                                                                @Query("limit") int limit,
                                                                @Query("pos_version") int posVersion);

    /**
     * pos is a boxed Integer, so a null pos makes Retrofit drop that key from the query, while the
     * primitive limit and publish_time_end are always sent.
     */
    @GET("SHCC2C/mallMerchantInfo")
    Call<ApiResponse<MerchantData>> getMallMerchantInfo(@Query("id") String id,
                                                        @Query("pos") Integer pos,
                                                        @Query("limit") int limit,
                                                        @Query("publish_time_end") long timeend);

    @GET("SHCC2C/homePageSubscribe")
    Call<ApiResponse<SubscribeBean>> getHomePageSubscribe();

    @GET("SHCC2C/subscribeList")
    Call<ApiResponse<List<SubscribeItemBean>>> getSubscribeList();


    @GET("SHCC2C/preConfig")
    Call<ApiResponse<HomePageData>> getPreConfig(@Query("selectCityCode") String selectCityCode);

    @GET("SHCC2CConsultationRecord/records")
    Call<ApiResponse<AdvisoryRecordModel>> getConsultationRecords(@Query("pos") String pos);

    @GET("SHCC2CTopSearch/lists")
    Call<ApiResponse<HotSearchModel>> getTopSearchLists();

    /**
     * Carries both the one-day, strategy 4 cache annotation and an explicit use_cache query value,
     * alongside city and the car keys.
     */
    @GET("SHCC2C/carDetailInfo")
    @CacheStrategy(
            timeUnit = TimeUnit.DAYS,
            duration = 1L,
            strategy = 4
    )
    Call<ApiResponse<UsedCarDetailModel>> getCarDetailInfo(@Query("partnerId") String partnerId,
                                                           @Query("pCarId") String pCarId,
                                                           @Query("use_cache") int useCache,
                                                           @Query("city") String city);


    /**
     * Sends no city, unlike addCollect below; both return the bare ActionResponse.
     */
    @GET("SHCC2C/cancelCollect")
    Call<ActionResponse> cancelCollect(@Query("partnerId") String partnerId,
                                       @Query("pCarId") String pCarId);

    @GET("SHCC2C/addCollect")
    Call<ActionResponse> addCollect(@Query("partnerId") String partnerId,
                                    @Query("pCarId") String pCarId,
                                    @Query("city") String city);

    /**
     * The Java names differ from the keys: partId is sent as partnerId and carId as pCarId.
     */
    @GET("SHCC2C/getPhone400")
    Call<ApiResponse<String>> getPhone400(@Query("cityId") String cityId,
                                          @Query("partnerId") String partId,
                                          @Query("pCarId") String carId,
                                          @Query("channel") String channel);

    /**
     * Through sendSmsCaptchaWithDefaults, business_type defaults to 0 and checkNeed to 1; a null
     * captcha, image_code or api_ticket is omitted from the query by Retrofit.
     */
    @GET("SHCC2C/sendSmsCaptcha")
    Call<ApiResponse<Object>> sendSmsCaptcha(@Query("phone") String phone,
                                             @Query("captcha") String captcha,
                                             @Query("image_code") String image_code,
                                             @Query("api_ticket") String api_ticket,
                                             @Query("business_type") int business_type,
                                             @Query("checkNeed") int checkNeed);


    @GET("SHCC2C/operateSubscribe")
    Call<ActionResponse> operateSubscribe(@Query("type") String type,
                                          @Query("subscribeId") String subscribeId,
                                          @Query("subscribeInfo") String subscribeInfo,
                                          @Query("city") String city,
                                          @Query("channel") String channel);

    @GET("SHCUserReportCarSource/reportTypes")
    Call<ApiResponse<ReportCarTypes>> getReportTypes();

    /**
     * Form-encoded POST, so the six fields travel in the request body rather than the URL; carId
     * goes out under pCarId and reportPhone under phone. The payload type is Kotlin's Unit, so
     * only the ApiResponse wrapper carries data.
     */
    @FormUrlEncoded
    @POST("SHCUserReportCarSource/report")
    Call<ApiResponse<Unit>> reportCarSource(@Field("partnerId") String partnerId,
                                            @Field("pCarId") String carId,
                                            @Field("reportId") String reportId,
                                            @Field("phone") String reportPhone,
                                            @Field("reportReason") String reportReason,
                                            @Field("city") String city);

    /**
     * Price and phone go in the query string and carId is sent as pCarId; getHaggleWithDefaults
     * can null the captcha or fill the channel.
     */
    @GET("SHCC2C/haggle")
    Call<ApiResponse<Unit>> getHaggle(@Query("partnerId") String partnerId,
                                      @Query("pCarId") String carId,
                                      @Query("phone") String phone,
                                      @Query("price") String price,
                                      @Query("captcha") String captcha,
                                      @Query("channel") String channel,
                                      @Query("city") String city);

    /**
     * The method name differs from the userAppointment path, and timeInterval is sent as
     * time_period.
     */
    @GET("SHCC2C/userAppointment")
    Call<ApiResponse<Object>> reservation(@Query("partnerId") String partnerId,
                                          @Query("pCarId") String carId,
                                          @Query("name") String name,
                                          @Query("phone") String phone,
                                          @Query("day") String day,
                                          @Query("time_period") String timeInterval,
                                          @Query("captcha") String captcha,
                                          @Query("channel") String channel,
                                          @Query("city") String city);

    /**
     * Entries of params become extra query keys beside the fixed ones; Retrofit throws if the map,
     * or any key or value in it, is null.
     */
    @GET("SHCC2C/carLists")
    Call<ApiResponse<FilterCarModel>> getCarSource(@Query("city") String city,
                                                   @QueryMap Map<String, String> params,
                                                   @Query("pos") String pos,
                                                   @Query("publish_time_end") String timeEnd,
                                                   @Query("brandCertification") int brandCertification,
                                                   @Query("pos_version") int posVersion);


    /**
     * pos is an int here, unlike the string pos of the other list calls;
     * getBrandCarListWithDefaults fills publish_time_end, showCarSource and limit.
     */
    @GET("SHCC2C/manufacturer")
    Call<ApiResponse<CarSourcePage>> getBrandCarList(@Query("manufacturerId") String manufacturerId,
                                                     @Query("city") String city,
                                                     @Query("pos") int pos,
                                                     @Query("publish_time_end") String timeEnd,
                                                     @Query("showCarSource") int showCarSource,
                                                     @Query("limit") int limit);

    /**
     * channel is a string key; channelCarListWithDefaults fills it with "2" when bit 0x10 is set.
     */
    @GET("SHCC2C/channelCarList")
    Call<ApiResponse<PagedList>> channelCarList(@Query("city") String city,
                                                @Query("pos") String pos,
                                                @Query("publish_time_end") String timeEnd,
                                                @Query("limit") int limit,
                                                @Query("channel") String channel,
                                                @Query("pos_version") int posVersion);

    @GET("SHCC2C/sortTypeList")
    Call<ApiResponse<List<SortListItem>>> getSortTypeList();


    /**
     * Uses the SecondHandCar path prefix instead of SHCC2C, but the same ApiHost hosts as every
     * other call here.
     */
    @GET("SecondHandCar/getVerifyCode")
    Call<ApiResponse<ImageCode>> getVerifyCode();
}
