/*
 * Fetches used-car listings, details, subscriptions, appointments, captchas and community topics
 * through two Retrofit services, UsedCarApi and CommunityApi. Each service is built on first use
 * through a Kotlin Lazy fed by a getter singleton. Most methods enqueue a call and return a fresh
 * LiveData that the callback later fills with one value; others hand the Call to RetrofitLiveData
 * or report through an OnResultListener. Where a reply is judged, success needs a non-null body,
 * an HTTP success status and an envelope code of 0. topicPos and forumPos are paging cursors:
 * loadTopics and loadForumTopics send the stored value and store the one each reply returns, and
 * clearPositions resets both.
 */
package com.dratetia.module.usedcartrader.repository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.model.forum.ForumTopicPage;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.module.usedcartrader.api.CommunityApi;
import com.dratetia.module.usedcartrader.api.UsedCarApi;
import com.dratetia.module.usedcartrader.state.Outcome;
import com.dratetia.module.usedcartrader.lifecircle.RetrofitLiveData;
import com.dratetia.module.usedcartrader.model.ActionResponse;
import com.dratetia.module.usedcartrader.model.AdvisoryRecordModel;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.ButtonTip;
import com.dratetia.module.usedcartrader.model.CarListPage;
import com.dratetia.module.usedcartrader.model.CarSourcePage;
import com.dratetia.module.usedcartrader.model.CityBrandModel;
import com.dratetia.module.usedcartrader.model.HomePageData;
import com.dratetia.module.usedcartrader.model.ImageCode;
import com.dratetia.module.usedcartrader.model.NeedSmsCaptcha;
import com.dratetia.module.usedcartrader.model.PagedList;
import com.dratetia.module.usedcartrader.model.Resource;
import com.dratetia.module.usedcartrader.model.SortListItem;
import com.dratetia.module.usedcartrader.model.SubscribeBean;
import com.dratetia.module.usedcartrader.model.SubscribeItemBean;
import com.dratetia.module.usedcartrader.model.UsedCarDetailModel;
import com.dratetia.module.usedcartrader.utils.ResponseResult;
import com.dratetia.module.usedcartrader.utils.prefs.CityPrefsHolder;

import java.util.List;

public final class UsedCarRepository {
    // Property references of the two lazily created API services.
    static final KProperty[] delegates;
    /**
     * Starts null and returns to null after clearPositions or after a reply without data.
     * loadForumTopics sends its current value and replaces it with the pos of each reply.
     */
    private String forumPos;
    /**
     * Used only to read the stored city code through CityPrefsHolder, in loadCarStatus,
     * submitAppointment and submitValuation.
     */
    private final Application application;
    /**
     * LazyKt.lazy without a mode is synchronized, so the getter's create runs once, on the first
     * getApi call, and every later call reuses that UsedCarApi.
     */
    private final Lazy apiLazy = LazyKt.lazy(ApiCheZhuGetter.INSTANCE);
    /**
     * Same scheme for CommunityApi, which is reached only through getApiDratetia from loadTopics
     * and loadForumTopics.
     */
    private final Lazy apiDratetiaLazy = LazyKt.lazy(ApiDratetiaGetter.INSTANCE);
    /**
     * Cursor for loadTopics, kept the same way as forumPos.
     */
    private String topicPos;

    static {
        // Built once when the class loads: index 0 names the api property and index 1 names
        // apiDratetia, the slots that getApi and getApiDratetia read.
        KProperty[] kPropertyArr = new KProperty[2];
        kPropertyArr[0] = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UsedCarRepository.class), "api", "getApi()Lcom/dratetia/module/usedcartrader/api/ApiCheZhuCn;"));
        kPropertyArr[1] = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UsedCarRepository.class), "apiDratetia", "getApiDratetia()Lcom/dratetia/module/usedcartrader/api/ApiDratetia;"));
        delegates = kPropertyArr;
    }

    public UsedCarRepository(Application application) {
        // Rejects a null application here, so the later city-code lookups can rely on it.
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.application = application;
    }

    /**
     * Static setters let the anonymous Callback classes in loadTopics and loadForumTopics write
     * the cursors. They assign whatever they are given, null included.
     */
    public static final void setTopicPos(UsedCarRepository usedCarRepository, String pos) {
        usedCarRepository.topicPos = pos;
    }

    public static final void setForumPos(UsedCarRepository usedCarRepository, String pos) {
        usedCarRepository.forumPos = pos;
    }

    /**
     * Returns at once with a LiveData that holds no value. The enqueued callback later sets
     * exactly one Resource: the page with Outcome.Pending on success, or an Outcome.Error on a
     * transport or server failure. Each call makes a new LiveData, so calling again never updates
     * an earlier observer.
     */
    public final LiveData<Resource<CarListPage, Outcome>> loadCarListByCity(String city) {
        Intrinsics.checkParameterIsNotNull(city, "city");
        final MutableLiveData mutableLiveData = new MutableLiveData();
        // Mask 23 is 1+2+4+16, so of the five leading arguments only the fourth, city, is not
        // flagged for its default.
        UsedCarApi.UsedCarApiDefaults.getRecommendListWithDefaults(getApi(), null, 0, 0, city, 0, 23, null).enqueue(new Callback<ApiResponse<CarListPage>>() {
            @Override
            public void onFailure(Call<ApiResponse<CarListPage>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                // Retrofit on Android runs callbacks on the main thread, which setValue requires.
                // A transport failure keeps its Throwable inside the Error, while the rejection
                // branch builds its Error from defaults.
                mutableLiveData.setValue(new Resource<>(null, new Outcome.Error(t)));
            }

            @Override
            public void onResponse(Call<ApiResponse<CarListPage>> call, Response<ApiResponse<CarListPage>> response) {
                ApiResponse<CarListPage> body;
                ApiResponse<CarListPage> body2;
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                // A 200 reply whose body has code 0 gives success with body.data. A 200 reply with
                // code 5, an HTTP 500 or a missing body gives failure, carrying the body's msg
                // when there is one. Because the check is Integer.valueOf(0).equals, a null code
                // also counts as failure. Masks 2 and 4 flag the second and third constructor
                // arguments for their defaults.
                ResponseResult responseResult = (response.body() == null || !response.isSuccessful() || (body2 = response.body()) == null || !Integer.valueOf(0).equals(body2.getCode())) ? new ResponseResult(false, null, (response.body() == null || (body = response.body()) == null) ? null : body.getMsg(), 2, null) : new ResponseResult(true, (response.body() == null || (body = response.body()) == null) ? null : body.data, null, 4, null);
                if (responseResult.getSuccess()) {
                    mutableLiveData.setValue(new Resource<>(responseResult.getData(), Outcome.Pending.INSTANCE));
                } else {
                    mutableLiveData.setValue(new Resource<>(responseResult.getData(), new Outcome.Error(null, 1, null)));
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * Same flow and success test as loadCarListByCity, with the selected city code sent to
     * getPreConfig. A rejected reply posts an Error with null data.
     */
    public final LiveData<Resource<HomePageData, Outcome>> loadCityConfig(String selectCityCode) {
        Intrinsics.checkParameterIsNotNull(selectCityCode, "selectCityCode");
        final MutableLiveData mutableLiveData = new MutableLiveData();
        getApi().getPreConfig(selectCityCode).enqueue(new Callback<ApiResponse<HomePageData>>() {
            @Override
            public void onFailure(Call<ApiResponse<HomePageData>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                mutableLiveData.setValue(new Resource<>(null, new Outcome.Error(t)));
            }

            @Override
            public void onResponse(Call<ApiResponse<HomePageData>> call, Response<ApiResponse<HomePageData>> response) {
                ApiResponse<HomePageData> body;
                ApiResponse<HomePageData> body2;
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                ResponseResult responseResult = (response.body() == null || !response.isSuccessful() || (body2 = response.body()) == null || !Integer.valueOf(0).equals(body2.getCode())) ? new ResponseResult(false, null, (response.body() == null || (body = response.body()) == null) ? null : body.getMsg(), 2, null) : new ResponseResult(true, (response.body() == null || (body = response.body()) == null) ? null : body.data, null, 4, null);
                if (responseResult.getSuccess()) {
                    mutableLiveData.setValue(new Resource<>(responseResult.getData(), Outcome.Pending.INSTANCE));
                } else {
                    mutableLiveData.setValue(new Resource<>(null, new Outcome.Error(null, 1, null)));
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * Same pattern for the city's recommended manufacturers from getManufacturerRecommend: one
     * Resource per call, on a LiveData made fresh for that call.
     */
    public final LiveData<Resource<CityBrandModel, Outcome>> loadBrandsByCity(String city) {
        Intrinsics.checkParameterIsNotNull(city, "city");
        final MutableLiveData mutableLiveData = new MutableLiveData();
        getApi().getManufacturerRecommend(city).enqueue(new Callback<ApiResponse<CityBrandModel>>() {
            @Override
            public void onFailure(Call<ApiResponse<CityBrandModel>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                mutableLiveData.setValue(new Resource<>(null, new Outcome.Error(t)));
            }

            @Override
            public void onResponse(Call<ApiResponse<CityBrandModel>> call, Response<ApiResponse<CityBrandModel>> response) {
                ApiResponse<CityBrandModel> body;
                ApiResponse<CityBrandModel> body2;
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                ResponseResult responseResult = (response.body() == null || !response.isSuccessful() || (body2 = response.body()) == null || !Integer.valueOf(0).equals(body2.getCode())) ? new ResponseResult(false, null, (response.body() == null || (body = response.body()) == null) ? null : body.getMsg(), 2, null) : new ResponseResult(true, (response.body() == null || (body = response.body()) == null) ? null : body.data, null, 4, null);
                if (responseResult.getSuccess()) {
                    mutableLiveData.setValue(new Resource<>(responseResult.getData(), Outcome.Pending.INSTANCE));
                } else {
                    mutableLiveData.setValue(new Resource<>(null, new Outcome.Error(null, 1, null)));
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * Takes no input. The getHomePageSubscribe reply is judged by the same code-0 test as the
     * loaders above.
     */
    public final LiveData<Resource<SubscribeBean, Outcome>> loadConfig() {
        final MutableLiveData mutableLiveData = new MutableLiveData();
        getApi().getHomePageSubscribe().enqueue(new Callback<ApiResponse<SubscribeBean>>() {
            @Override
            public void onFailure(Call<ApiResponse<SubscribeBean>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                mutableLiveData.setValue(new Resource<>(null, new Outcome.Error(t)));
            }

            @Override
            public void onResponse(Call<ApiResponse<SubscribeBean>> call, Response<ApiResponse<SubscribeBean>> response) {
                ApiResponse<SubscribeBean> body;
                ApiResponse<SubscribeBean> body2;
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                ResponseResult responseResult = (response.body() == null || !response.isSuccessful() || (body2 = response.body()) == null || !Integer.valueOf(0).equals(body2.getCode())) ? new ResponseResult(false, null, (response.body() == null || (body = response.body()) == null) ? null : body.getMsg(), 2, null) : new ResponseResult(true, (response.body() == null || (body = response.body()) == null) ? null : body.data, null, 4, null);
                if (responseResult.getSuccess()) {
                    mutableLiveData.setValue(new Resource<>(responseResult.getData(), Outcome.Pending.INSTANCE));
                } else {
                    mutableLiveData.setValue(new Resource<>(null, new Outcome.Error(null, 1, null)));
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * userId is not null-checked. It goes to getCarDetailInfo after pId, cId and the fixed value
     * 1.
     */
    public final LiveData<Resource<UsedCarDetailModel, Outcome>> loadCarDetail(String pId, String cId, String userId) {
        Intrinsics.checkParameterIsNotNull(pId, "pId");
        Intrinsics.checkParameterIsNotNull(cId, "cId");
        final MutableLiveData mutableLiveData = new MutableLiveData();
        getApi().getCarDetailInfo(pId, cId, 1, userId).enqueue(new Callback<ApiResponse<UsedCarDetailModel>>() {
            @Override
            public void onFailure(Call<ApiResponse<UsedCarDetailModel>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                mutableLiveData.setValue(new Resource<>(null, new Outcome.Error(t)));
            }

            @Override
            public void onResponse(Call<ApiResponse<UsedCarDetailModel>> call, Response<ApiResponse<UsedCarDetailModel>> response) {
                ApiResponse<UsedCarDetailModel> body;
                ApiResponse<UsedCarDetailModel> body2;
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                ResponseResult responseResult = (response.body() == null || !response.isSuccessful() || (body2 = response.body()) == null || !Integer.valueOf(0).equals(body2.getCode())) ? new ResponseResult(false, null, (response.body() == null || (body = response.body()) == null) ? null : body.getMsg(), 2, null) : new ResponseResult(true, (response.body() == null || (body = response.body()) == null) ? null : body.data, null, 4, null);
                if (responseResult.getSuccess()) {
                    mutableLiveData.setValue(new Resource<>(responseResult.getData(), Outcome.Pending.INSTANCE));
                } else {
                    mutableLiveData.setValue(new Resource<>(null, new Outcome.Error(null, 1, null)));
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * Requests getPhone400 and posts the raw envelope paired with the caller's position. No code
     * check is made here, so observers must test the body themselves.
     */
    public final LiveData<Pair<ApiResponse<String>, Integer>> loadCarImages(String editType, String pId, String cId, String sceneKey, final int position) {
        Intrinsics.checkParameterIsNotNull(pId, "pId");
        Intrinsics.checkParameterIsNotNull(cId, "cId");
        final MutableLiveData mutableLiveData = new MutableLiveData();
        getApi().getPhone400(editType, pId, cId, sceneKey).enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                // On a transport failure the first element is null while position still comes
                // back, so the caller can tie the failure to its item.
                mutableLiveData.setValue(new Pair<>(null, position));
            }

            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                // Retrofit's body() is null for a non-2xx status, so an HTTP error also arrives as
                // a null first element.
                mutableLiveData.setValue(new Pair<>(response.body(), position));
            }
        });
        return mutableLiveData;
    }

    /**
     * Calls addCollect with the city code read from CityPrefsHolder at the moment this method
     * runs, and gives the not-yet-executed Call to RetrofitLiveData.
     */
    public final RetrofitLiveData<ActionResponse> loadCarStatus(String pId, String cId) {
        Intrinsics.checkParameterIsNotNull(pId, "pId");
        Intrinsics.checkParameterIsNotNull(cId, "cId");
        return new RetrofitLiveData<>(getApi().addCollect(pId, cId, CityPrefsHolder.Companion.getCityCode(this.application)), true);
    }

    /**
     * Calls cancelCollect with only the two ids; unlike loadCarStatus, it sends no city code.
     */
    public final RetrofitLiveData<ActionResponse> loadCarStatusNoLocation(String pId, String cId) {
        Intrinsics.checkParameterIsNotNull(pId, "pId");
        Intrinsics.checkParameterIsNotNull(cId, "cId");
        return new RetrofitLiveData<>(getApi().cancelCollect(pId, cId), true);
    }

    // Default-argument bridge: bit 16 of the mask leaves the channel unset.
    public static void submitSubscribeWithDefaults(UsedCarRepository usedCarRepository, String type, String subscribeId, String subscribeInfo, String city, String channel, OnResultListener onResultListener, int mask, Object marker) {
        // Only bit 16 is tested, and every other argument passes through as given. Mask 16 or 17
        // drops channel; mask 0 keeps the caller's value.
        if ((mask & 16) != 0) {
            channel = null;
        }
        usedCarRepository.submitSubscribe(type, subscribeId, subscribeInfo, city, channel, onResultListener);
    }

    /**
     * Reports through callBack instead of LiveData, once per call: false with an empty message on
     * a transport failure, otherwise the computed success and the body's message.
     */
    public final void submitSubscribe(String type, String subscribeId, String subscribeInfo, String city, String channel, final OnResultListener callBack) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(subscribeId, "subscribeId");
        Intrinsics.checkParameterIsNotNull(subscribeInfo, "subscribeInfo");
        Intrinsics.checkParameterIsNotNull(city, "city");
        Intrinsics.checkParameterIsNotNull(callBack, "callBack");
        getApi().operateSubscribe(type, subscribeId, subscribeInfo, city, channel).enqueue(new Callback<ActionResponse>() {
            @Override
            public void onFailure(Call<ActionResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                callBack.onResult(false, "");
            }

            @Override
            public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                boolean success = false;
                ActionResponse body = response.body();
                // Success needs a body, an HTTP 2xx status and a code of 0, compared here as an
                // int.
                if (body != null && response.isSuccessful() && body.getCode() == 0) {
                    success = true;
                }
                OnResultListener onResultListener = callBack;
                ActionResponse body2 = response.body();
                // A missing body or a missing msg becomes an empty string, so the listener never
                // receives a null message.
                String msg = body2 != null ? body2.getMsg() : null;
                if (msg == null) {
                    msg = "";
                }
                onResultListener.onResult(success, msg);
            }
        });
    }

    /**
     * Posts one NeedSmsCaptcha per call: success with a fixed text, or failure whose second flag
     * is set only for a reply code of 90004.
     */
    public final LiveData<NeedSmsCaptcha> submitAppointment(String pId, String pCId, String name, String phone, String time, String time_period, String appointType) {
        Intrinsics.checkParameterIsNotNull(pId, "pId");
        Intrinsics.checkParameterIsNotNull(pCId, "pCId");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(time, "time");
        Intrinsics.checkParameterIsNotNull(time_period, "time_period");
        final MutableLiveData mutableLiveData = new MutableLiveData();
        // Mask 128 flags only the eighth argument, the null just before the city code read from
        // CityPrefsHolder.
        UsedCarApi.UsedCarApiDefaults.reservationWithDefaults(getApi(), pId, pCId, name, phone, time, time_period, appointType, null, CityPrefsHolder.Companion.getCityCode(this.application), 128, null).enqueue(new Callback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                // A transport failure posts both flags false with a fixed message.
                mutableLiveData.setValue(new NeedSmsCaptcha(false, false, "网络异常"));
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                ApiResponse<Object> body;
                ApiResponse<Object> body2;
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                Object body3 = response.body();
                // Uses the same success rule as the loaders; only the failure branch reads the
                // message.
                ResponseResult responseResult = (body3 == null || !response.isSuccessful() || (body  = response.body()) == null || !Integer.valueOf(0).equals(body.getCode())) ? new ResponseResult(false, null, (response.body() == null || (body2 = response.body()) == null) ? null : body2.getMsg(), 2, null) : new ResponseResult(true, (response.body() == null || (body2 = response.body()) == null) ? null : body2.data, null, 4, null);
                if (responseResult.getSuccess()) {
                    mutableLiveData.setValue(new NeedSmsCaptcha(true, false, "预约成功"));
                } else {
                    // A body with code 90004 and a msg gives (false, true, msg). Code 1 with no
                    // msg gives (false, false, the fixed failure text). A null body always leaves
                    // the second flag false.
                    mutableLiveData.setValue(new NeedSmsCaptcha(false, (response.body() != null && (body = response.body()) != null && body.getCode() == 90004) ? true : false, responseResult.getMessage() != null ? responseResult.getMessage() : "预约失败"));
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * Mask 56 is 8+16+32, flagging the fourth to sixth arguments (null, 0, 0) for their defaults;
     * manufacturerId, city and page are sent as given.
     */
    public final RetrofitLiveData<ApiResponse<CarSourcePage>> loadManufacturerModels(String manufacturerId, String city, int page) {
        Intrinsics.checkParameterIsNotNull(manufacturerId, "manufacturerId");
        Intrinsics.checkParameterIsNotNull(city, "city");
        return new RetrofitLiveData<>(UsedCarApi.UsedCarApiDefaults.getBrandCarListWithDefaults(getApi(), manufacturerId, city, page, null, 0, 0, 56, null), true);
    }

    /**
     * flag is not null-checked and goes to getConsultationRecords as given.
     */
    public final RetrofitLiveData<ApiResponse<AdvisoryRecordModel>> loadSubscribeDetail(String flag) {
        return new RetrofitLiveData<>(getApi().getConsultationRecords(flag), true);
    }

    public final RetrofitLiveData<ApiResponse<List<SubscribeItemBean>>> loadSubscribeItems() {
        return new RetrofitLiveData<>(getApi().getSubscribeList(), true);
    }

    /**
     * Mask 48 is 16+32, flagging the two trailing zeros. sourceId and cityId are not null-checked.
     */
    public final LiveData<Pair<Boolean, String>> submitPhoneCaptcha(String phone, String captcha, String sourceId, String cityId) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(captcha, "captcha");
        final MutableLiveData mutableLiveData = new MutableLiveData();
        UsedCarApi.UsedCarApiDefaults.sendSmsCaptchaWithDefaults(getApi(), phone, captcha, sourceId, cityId, 0, 0, 48, null).enqueue(new Callback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                mutableLiveData.setValue(new Pair(false, "网络异常"));
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                ApiResponse<Object> body;
                ApiResponse<Object> body2;
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                Object body3 = response.body();
                ResponseResult responseResult = (body3 == null || !response.isSuccessful() || (body = response.body()) == null || !Integer.valueOf(0).equals(body.getCode())) ? new ResponseResult(false, null, (response.body() == null || (body2 = response.body()) == null) ? null : body2.getMsg(), 2, null) : new ResponseResult(true, (response.body() == null || (body2 = response.body()) == null) ? null : body2.data, null, 4, null);
                if (responseResult.getSuccess()) {
                    mutableLiveData.setValue(new Pair(true, "发送成功"));
                } else {
                    // A rejected reply uses the server's message when present, otherwise a fixed
                    // failure text; the first element is true only on success.
                    mutableLiveData.setValue(new Pair(false, responseResult.getMessage() != null ? responseResult.getMessage() : "发送失败"));
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * Same shape as submitAppointment, including the 90004 flag. Mask 32 flags the sixth argument,
     * the null after captcha, and the city code comes from CityPrefsHolder.
     */
    public final LiveData<NeedSmsCaptcha> submitValuation(String pId, String pCId, String phone, String price, String captcha) {
        Intrinsics.checkParameterIsNotNull(pId, "pId");
        Intrinsics.checkParameterIsNotNull(pCId, "pCId");
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(price, "price");
        final MutableLiveData mutableLiveData = new MutableLiveData();
        UsedCarApi.UsedCarApiDefaults.getHaggleWithDefaults(getApi(), pId, pCId, phone, price, captcha, null, CityPrefsHolder.Companion.getCityCode(this.application), 32, null).enqueue(new Callback<ApiResponse<Unit>>() {
            @Override
            public void onFailure(Call<ApiResponse<Unit>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                mutableLiveData.setValue(new NeedSmsCaptcha(false, false, "网络异常"));
            }

            @Override
            public void onResponse(Call<ApiResponse<Unit>> call, Response<ApiResponse<Unit>> response) {
                ApiResponse<Unit> body;
                ApiResponse<Unit> body2;
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                Object body3 = response.body();
                ResponseResult responseResult = (body3 == null || !response.isSuccessful() || (body  = response.body()) == null || !Integer.valueOf(0).equals(body.getCode())) ? new ResponseResult(false, null, (response.body() == null || (body2 = response.body()) == null) ? null : body2.getMsg(), 2, null) : new ResponseResult(true, (response.body() == null || (body2 = response.body()) == null) ? null : body2.data, null, 4, null);
                if (responseResult.getSuccess()) {
                    mutableLiveData.setValue(new NeedSmsCaptcha(true, false, "提交成功"));
                } else {
                    mutableLiveData.setValue(new NeedSmsCaptcha(false, (response.body() != null && (body = response.body()) != null && body.getCode() == 90004) ? true : false, responseResult.getMessage() != null ? responseResult.getMessage() : "提交失败"));
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * Observers get the ButtonTip on success and null for every failure, whether transport or
     * server, so a null value cannot tell the two apart.
     */
    public final LiveData<ButtonTip> loadCarInfo(String pId, String pCId) {
        Intrinsics.checkParameterIsNotNull(pId, "pId");
        Intrinsics.checkParameterIsNotNull(pCId, "pCId");
        final MutableLiveData mutableLiveData = new MutableLiveData();
        getApi().getCarDetailButtonTips(pId, pCId).enqueue(new Callback<ApiResponse<ButtonTip>>() {
            @Override
            public void onFailure(Call<ApiResponse<ButtonTip>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                mutableLiveData.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResponse<ButtonTip>> call, Response<ApiResponse<ButtonTip>> response) {
                ApiResponse<ButtonTip> body;
                ApiResponse<ButtonTip> body2;
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                ResponseResult responseResult = (response.body() == null || !response.isSuccessful() || (body2 = response.body()) == null || !Integer.valueOf(0).equals(body2.getCode())) ? new ResponseResult(false, null, (response.body() == null || (body = response.body()) == null) ? null : body.getMsg(), 2, null) : new ResponseResult(true, (response.body() == null || (body = response.body()) == null) ? null : body.data, null, 4, null);
                if (responseResult.getSuccess()) {
                    // This success branch can still post null when the envelope carries no data.
                    mutableLiveData.setValue(responseResult.getData());
                } else {
                    mutableLiveData.setValue(null);
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * Posts the body's data without checking the HTTP status or the envelope code. A missing body
     * or a transport failure posts null.
     */
    public final LiveData<List<SortListItem>> loadBrandList() {
        final MutableLiveData mutableLiveData = new MutableLiveData();
        getApi().getSortTypeList().enqueue(new Callback<ApiResponse<List<SortListItem>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<SortListItem>>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                mutableLiveData.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResponse<List<SortListItem>>> call, Response<ApiResponse<List<SortListItem>>> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                mutableLiveData.setValue(response.body() != null ? response.body().data : null);
            }
        });
        return mutableLiveData;
    }

    /**
     * Pages by cursor: sends the stored topicPos and, on any reply, stores the pos that reply
     * carries. A failed call leaves the cursor untouched, so a retry asks for the same page. Mask
     * 12 flags the two trailing zeros.
     */
    public final LiveData<List<InfoItem>> loadTopics(String topicId) {
        final MutableLiveData mutableLiveData = new MutableLiveData();
        CommunityApi.CommunityApiKt.getNewsListWithDefaults(getApiDratetia(), this.topicPos, topicId, 0, 0, 12, null).enqueue(new Callback<com.dratetia.libraries.clinfo.model.base.ApiResponse<TopicPage<InfoItem>>>() {
            @Override
            public void onFailure(Call<com.dratetia.libraries.clinfo.model.base.ApiResponse<TopicPage<InfoItem>>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                mutableLiveData.setValue(null);
            }

            @Override
            public void onResponse(Call<com.dratetia.libraries.clinfo.model.base.ApiResponse<TopicPage<InfoItem>>> call, Response<com.dratetia.libraries.clinfo.model.base.ApiResponse<TopicPage<InfoItem>>> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                com.dratetia.libraries.clinfo.model.base.ApiResponse<TopicPage<InfoItem>> body = response.body();
                // The list is posted before the cursor moves. setValue notifies active observers
                // synchronously, so an observer that calls loadTopics again inside that
                // notification still sends the old topicPos.
                mutableLiveData.setValue((body == null || body.data == null) ? null : body.data.getTopic());
                UsedCarRepository usedCarRepository = UsedCarRepository.this;
                com.dratetia.libraries.clinfo.model.base.ApiResponse<TopicPage<InfoItem>> body2 = response.body();
                // A reply with no body or no data sets the cursor to null, the same state
                // clearPositions leaves.
                UsedCarRepository.setTopicPos(usedCarRepository, (body2 == null || body2.data == null) ? null : body2.data.getPos());
            }
        });
        return mutableLiveData;
    }

    /**
     * Same cursor handling as loadTopics, using forumPos and the topic and pos fields of
     * ForumTopicPage. Mask 4 flags the trailing zero.
     */
    public final LiveData<List<MainTopicModel>> loadForumTopics(String albumId) {
        final MutableLiveData mutableLiveData = new MutableLiveData();
        CommunityApi.CommunityApiKt.getUsedCarForumWithDefaults(getApiDratetia(), this.forumPos, albumId, 0, 4, null).enqueue(new Callback<com.dratetia.libraries.clinfo.model.base.ApiResponse<ForumTopicPage>>() {
            @Override
            public void onFailure(Call<com.dratetia.libraries.clinfo.model.base.ApiResponse<ForumTopicPage>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                mutableLiveData.setValue(null);
            }

            @Override
            public void onResponse(Call<com.dratetia.libraries.clinfo.model.base.ApiResponse<ForumTopicPage>> call, Response<com.dratetia.libraries.clinfo.model.base.ApiResponse<ForumTopicPage>> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                com.dratetia.libraries.clinfo.model.base.ApiResponse<ForumTopicPage> body = response.body();
                mutableLiveData.setValue((body == null || body.data == null) ? null : body.data.topic);
                UsedCarRepository usedCarRepository = UsedCarRepository.this;
                com.dratetia.libraries.clinfo.model.base.ApiResponse<ForumTopicPage> body2 = response.body();
                UsedCarRepository.setForumPos(usedCarRepository, (body2 == null || body2.data == null) ? null : body2.data.pos);
            }
        });
        return mutableLiveData;
    }

    /**
     * Mask 60 is 4+8+16+32, flagging the third to sixth arguments; city and query are sent as
     * given, and query may be null.
     */
    public final RetrofitLiveData<ApiResponse<PagedList>> loadSeriesList(String city, String query) {
        Intrinsics.checkParameterIsNotNull(city, "city");
        return new RetrofitLiveData<>(UsedCarApi.UsedCarApiDefaults.channelCarListWithDefaults(getApi(), city, query, null, 0, null, 0, 60, null), true);
    }

    /**
     * Posts the raw envelope, or null after a transport failure or a non-2xx status, leaving every
     * code check to the observer.
     */
    public final LiveData<ApiResponse<ImageCode>> getVerifyCode() {
        final MutableLiveData mutableLiveData = new MutableLiveData();
        getApi().getVerifyCode().enqueue(new Callback<ApiResponse<ImageCode>>() {
            @Override
            public void onFailure(Call<ApiResponse<ImageCode>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                mutableLiveData.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResponse<ImageCode>> call, Response<ApiResponse<ImageCode>> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                mutableLiveData.setValue(response.body());
            }
        });
        return mutableLiveData;
    }

    /**
     * Sets both cursors to null, so the next loadTopics and loadForumTopics send null. A reply
     * still in flight overwrites the cleared cursor when it arrives.
     */
    public final void clearPositions() {
        this.forumPos = null;
        this.topicPos = null;
    }

    /**
     * Forces apiLazy on the first call and returns that same UsedCarApi on every later call.
     */
    private final UsedCarApi getApi() {
        Lazy lazy = this.apiLazy;
        KProperty kProperty = delegates[0];
        return (UsedCarApi) lazy.getValue();
    }

    /**
     * Forces apiDratetiaLazy once and then returns the cached CommunityApi.
     */
    private final CommunityApi getApiDratetia() {
        Lazy lazy = this.apiDratetiaLazy;
        KProperty kProperty = delegates[1];
        return (CommunityApi) lazy.getValue();
    }
}
