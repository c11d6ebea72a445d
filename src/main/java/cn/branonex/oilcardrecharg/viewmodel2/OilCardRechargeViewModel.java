/*
 * Loads oil-card recharge screen data from five Retrofit service interfaces and exposes each
 * result through its own LiveData. Each public fetch method enqueues one asynchronous call and
 * returns a field-held LiveData at once. The callback later writes the unwrapped data field of the
 * ApiResponse body, or null on failure or a missing body. Services are built on first use through
 * Kotlin lazy delegates whose factories are the shared provider singletons, and each private
 * getter reads one delegate. Callers should observe the returned LiveData rather than expect a
 * value on return.
 */
package cn.branonex.oilcardrecharg.viewmodel2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.oilcardrecharg.api.OilPriceApi;
import cn.branonex.oilcardrecharg.api.HomeFeatureApi;
import cn.branonex.oilcardrecharg.api.NewCarApi;
import cn.branonex.oilcardrecharg.api.OilCardApi;
import cn.branonex.oilcardrecharg.api.PromotionApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.OilCard;
import cn.branonex.oilcardrecharg.model.ArticleResponse;
import cn.branonex.oilcardrecharg.model.OilCardBannerListModel;
import cn.branonex.oilcardrecharg.model.LocationComModel;
import cn.branonex.oilcardrecharg.model.OilPriceHistory;
import com.dratetia.module.carservice.bean.CarServiceOilCardRechargeInfoModel;

import java.util.List;

public final class OilCardRechargeViewModel extends BaseViewModel {

    // Property references of the lazily created API services
    static final KProperty[] delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(OilCardRechargeViewModel.class),
                    "chezhuApi", "getChezhuApi()Lcn/branonex/oilcardrecharg/api/ClRecApiChezhu;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(OilCardRechargeViewModel.class),
                    "promApi", "getPromApi()Lcn/branonex/oilcardrecharg/api/ClRecApiProm;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(OilCardRechargeViewModel.class),
                    "cwzApi", "getCwzApi()Lcn/branonex/oilcardrecharg/api/ClRecApiCwzappBranonexCn;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(OilCardRechargeViewModel.class),
                    "newCarApi", "getNewCarApi()Lcn/branonex/oilcardrecharg/api/ClRecApiNewCar;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(OilCardRechargeViewModel.class),
                    "dratetiaCarApi", "getDratetiaCarApi()Lcn/branonex/oilcardrecharg/api/ClRecApiDratetia;"))};

    /**
     * Each delegate runs its provider once, on the first getter call, and then returns the same
     * service for the life of this ViewModel; Kotlin's default lazy is synchronized, so concurrent
     * first calls still build one instance.
     */
    private final Lazy chezhuApiLazy =
            LazyKt.lazy(ChezhuApiProvider.INSTANCE);
    private final Lazy promApiLazy =
            LazyKt.lazy(PromApiProvider.INSTANCE);
    private final Lazy cwzApiLazy =
            LazyKt.lazy(CwzApiProvider.INSTANCE);
    private final Lazy newCarApiLazy =
            LazyKt.lazy(NewCarApiProvider.INSTANCE);
    private final Lazy dratetiaCarApiLazy =
            LazyKt.lazy(DratetiaApiProvider.INSTANCE);


    /**
     * Each result field is created once and returned by every call of its fetch method, so
     * observers stay attached across repeated fetches and see whichever response completes last.
     */
    private final MutableLiveData<CarServiceOilCardRechargeInfoModel> rechargeInfo = new MutableLiveData<>();

    private final MutableLiveData<List<OilCard>> cards = new MutableLiveData<>();

    private final MutableLiveData<OilCardBannerListModel> strategy = new MutableLiveData<>();

    private final MutableLiveData<OilPriceHistory> detail = new MutableLiveData<>();

    private final MutableLiveData<LocationComModel> station = new MutableLiveData<>();

    private final MutableLiveData<List<ArticleResponse.Article>> items = new MutableLiveData<>();


    /**
     * Unwraps the data field of the body; a transport failure, a null body or a null data field
     * all post null, so observers cannot tell an error from an empty answer.
     */
    public final LiveData<CarServiceOilCardRechargeInfoModel> fetchRechargeInfo() {
        getChezhuApi().getTopupInfo().enqueue(new Callback<ApiResponse<CarServiceOilCardRechargeInfoModel>>() {
            @Override
            public void onFailure(Call<ApiResponse<CarServiceOilCardRechargeInfoModel>> call, Throwable t) {
                rechargeInfo.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResponse<CarServiceOilCardRechargeInfoModel>> call, Response<ApiResponse<CarServiceOilCardRechargeInfoModel>> response) {
                rechargeInfo.setValue(response == null ? null : (response.body() == null ? null : response.body().data));
            }
        });
        // Returned before the request completes, so the value observers first see is whatever an
        // earlier fetch left, or none.
        return rechargeInfo;
    }

    /**
     * Same pattern as fetchRechargeInfo on the same lazily built service: the list is posted as
     * delivered, so an empty list stays empty and only missing data or a failure posts null.
     */
    public final LiveData<List<OilCard>> fetchCards() {
        getChezhuApi().getUserOilCards().enqueue(
                new Callback<ApiResponse<List<OilCard>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<List<OilCard>>> call, Response<ApiResponse<List<OilCard>>> response) {
                        cards.setValue(response == null ? null : (response.body() == null ? null : response.body().data));
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<List<OilCard>>> call, Throwable t) {
                        cards.setValue(null);
                    }
                });
        return cards;
    }

    public final LiveData<OilCardBannerListModel> fetchStrategy() {
        // Takes no caller input: both query arguments are fixed literals, so every call requests
        // the same settings entry and overwrites strategy with it.
        getPromApi().getSettings("YY_CODE_100", "加油攻略").enqueue(
                new Callback<ApiResponse<OilCardBannerListModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<OilCardBannerListModel>> call, Response<ApiResponse<OilCardBannerListModel>> response) {
                        strategy.setValue(response == null ? null : (response.body() == null ? null : response.body().data));
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<OilCardBannerListModel>> call, Throwable t) {
                        strategy.setValue(null);
                    }
                });

        return strategy;
    }

    /**
     * Fetches the price history for pid through the OilPriceApi service; a missing body or data,
     * or a failure, posts null to detail.
     */
    public final LiveData<OilPriceHistory> fetchDetail(String pid) {
        // A null pid throws before any request is enqueued, leaving detail unchanged.
        Intrinsics.checkParameterIsNotNull(pid, "pid");
        getCarGuardianApi().getOilPrice(pid).enqueue(
                new Callback<ApiResponse<OilPriceHistory>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<OilPriceHistory>> call, Response<ApiResponse<OilPriceHistory>> response) {
                        OilPriceHistory oilPriceHistory = response == null ? null : (response.body() == null ? null : response.body().data);
                        if (oilPriceHistory == null) {
                            detail.setValue(null);
                        } else {
                            detail.setValue(oilPriceHistory);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<OilPriceHistory>> call, Throwable t) {
                        detail.setValue(null);
                    }
                });

        return detail;
    }

    /**
     * Sends longitude, latitude and keywords from the model and keeps only the first station of
     * the returned list; the rest are dropped.
     */
    public final LiveData<LocationComModel> fetchStation(LocationKeyModel model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        getNewCarApi().searchNearbyGasStations(
                model.getLng(), model.getLat(), model.getKeywords()).enqueue(
                new Callback<ApiResponse<List<LocationComModel>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<List<LocationComModel>>> call, Response<ApiResponse<List<LocationComModel>>> response) {
                        List<LocationComModel> locationComModels = response == null ? null : (response.body() == null ? null : response.body().data);
                        if (locationComModels == null) {
                            station.setValue(null);
                        } else if (locationComModels.isEmpty() ^ true) {
                            station.setValue(locationComModels.get(0));
                        } else {
                            station.setValue(null);
                        }

                    }

                    @Override
                    public void onFailure(Call<ApiResponse<List<LocationComModel>>> call, Throwable t) {
                        station.setValue(null);
                    }
                });
        return station;
    }


    /**
     * Requests feature topics for id with null as the second argument; unlike the other fetches, a
     * response whose outer or inner data is null posts nothing, so items keeps its previous value,
     * while a failure still posts null.
     */
    public final LiveData<List<ArticleResponse.Article>> fetchItems(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        getDratetiaCarApi().getFeatureTopics(id, null).enqueue(
                new Callback<ArticleResponse>() {
                    @Override
                    public void onResponse(Call<ArticleResponse> call, Response<ArticleResponse> response) {
                        ArticleResponse.DataBean data = response == null ? null : (response.body() == null ? null : response.body().data);
                        if (data != null && data.data != null) {
                            items.setValue(data.data);
                        }

                    }

                    @Override
                    public void onFailure(Call<ArticleResponse> call, Throwable t) {
                        items.setValue(null);
                    }
                }
        );
        return items;
    }

    /**
     * Index 0 of delegatedProperties pairs with this getter; the other getters use indexes 1 to
     * 4 in declaration order, so reordering that array breaks the pairing.
     */
    private final OilCardApi getChezhuApi() {
        Lazy lazy = this.chezhuApiLazy;
        KProperty kProperty = delegatedProperties[0];
        return (OilCardApi) lazy.getValue();
    }

    /**
     * PromotionApi for fetchStrategy, built by PromApiProvider on first use.
     */
    private final PromotionApi getPromApi() {
        Lazy lazy = this.promApiLazy;
        KProperty kProperty = delegatedProperties[1];
        return (PromotionApi) lazy.getValue();
    }

    /**
     * Reads cwzApiLazy, so the OilPriceApi used by fetchDetail comes from CwzApiProvider.
     */
    private final OilPriceApi getCarGuardianApi() {
        Lazy lazy = this.cwzApiLazy;
        KProperty kProperty = delegatedProperties[2];
        return (OilPriceApi) lazy.getValue();
    }

    /**
     * Lazily built NewCarApi used by fetchStation; its array index 3 follows the order set in
     * delegatedProperties.
     */
    private final NewCarApi getNewCarApi() {
        Lazy lazy = this.newCarApiLazy;
        KProperty kProperty = delegatedProperties[3];
        return (NewCarApi) lazy.getValue();
    }

    /**
     * Supplies the HomeFeatureApi for fetchItems from the delegate filled by DratetiaApiProvider.
     */
    private final HomeFeatureApi getDratetiaCarApi() {
        Lazy lazy = this.dratetiaCarApiLazy;
        KProperty kProperty = delegatedProperties[4];
        return (HomeFeatureApi) lazy.getValue();
    }


    /**
     * Immutable query value for fetchStation; the constructor rejects null for all three strings,
     * so every instance holds non-null coordinates and keywords, kept as strings and sent as
     * given.
     */
    public static final class LocationKeyModel {

        private final String lng;

        private final String lat;

        private final String keywords;

        public LocationKeyModel(String lng, String lat, String keywords) {
            Intrinsics.checkParameterIsNotNull(lng, "lng");
            Intrinsics.checkParameterIsNotNull(lat, "lat");
            Intrinsics.checkParameterIsNotNull(keywords, "keywords");
            this.lng = lng;
            this.lat = lat;
            this.keywords = keywords;
        }

        public final String getLng() {
            return this.lng;
        }

        public final String getLat() {
            return this.lat;
        }

        public final String getKeywords() {
            return this.keywords;
        }

        @Override
        public boolean equals(Object other) {
            // Identity short-circuits to true; otherwise equal means another LocationKeyModel
            // whose three strings are equal pairwise, matching the fields hashCode combines.
            if (this != other) {
                return other instanceof LocationKeyModel && Intrinsics.areEqual(this.lng, ((LocationKeyModel) other).lng)
                        && Intrinsics.areEqual(this.lat, ((LocationKeyModel) other).lat)
                        && Intrinsics.areEqual(this.keywords, ((LocationKeyModel) other).keywords);
            }
            return true;
        }

        @Override
        public int hashCode() {
            String field = this.lng;
            // Combines the three hashes as ((h(lng) * 31) + h(lat)) * 31 + h(keywords), with 0 for
            // a null field; for example hashes 1, 2 and 3 give (1*31 + 2)*31 + 3 = 1026.
            int result = (field != null ? field.hashCode() : 0) * 31;
            field = this.lat;
            result = (result + (field != null ? field.hashCode() : 0)) * 31;
            field = this.keywords;
            return result + (field != null ? field.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "LocationComKeyModel(lng=" + lng + ", lat=" + lat + ", keywords=" + keywords + ')';
        }
    }
}
