/*
 * Runs the gas-station screen's network requests and hands each result to the caller as LiveData.
 * Each public fetch method builds a Retrofit call on one of two lazily created services, creates a
 * fresh MutableLiveData, and enqueues a callback that owns that LiveData. The callback turns the
 * HTTP outcome into exactly one RepoResult: the payload when the body's data is present, otherwise
 * a failure wrapping the exception. Nothing is shared between requests except the two service
 * instances, so calls may be made in any order and repeated calls never share LiveData.
 */
package com.dratetia.module.gasstation.viewmodel2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.ApplicationRepository;
import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonListResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.gasstation.api.GasStationService;
import com.dratetia.module.gasstation.api.NewCarMessageService;
import com.dratetia.module.gasstation.model.BannerBase;
import com.dratetia.module.gasstation.model.GasStationHomeModel;
import com.dratetia.module.gasstation.model.OilTypeItem;
import com.dratetia.module.gasstation.model.UserIdentity;
import com.dratetia.support.clutils.util.StringUtils;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.location.LocalCityHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GasStationRepository extends ApplicationRepository {
    // References to the lazily created API service properties
    static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GasStationRepository.class), "apiCheZhu", "getApiCheZhu()Lcom/dratetia/module/gasstation/api/ApiCheZhu;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GasStationRepository.class), "apiNewCar", "getApiNewCar()Lcom/dratetia/module/gasstation/api/ApiNewCar;"))};
    /**
     * Holds the service built by ApiCheZhuProvider; kotlin's default lazy is synchronized, so the
     * service is created once on first access from any thread and then reused by every request
     * method that uses it.
     */
    private final Lazy apiCheZhuLazy = LazyKt.lazy(ApiCheZhuProvider.INSTANCE);
    /**
     * Same pattern for the service behind fetchBanner and fetchNewCarBanner, created by
     * ApiNewCarProvider on first use.
     */
    private final Lazy apiNewCarLazy = LazyKt.lazy(ApiNewCarProvider.INSTANCE);

    public GasStationRepository(Application application) {
        super(application);
    }

    /**
     * Returns the cached service, triggering its creation through ApiClient on the first call
     * only.
     */
    private final GasStationService getApiCheZhu() {
        Lazy lazy = this.apiCheZhuLazy;
        KProperty kProperty = properties[0];
        return (GasStationService) lazy.getValue();
    }

    /**
     * Returns the lazily created NewCarMessageService; the first call builds it through ApiClient.
     */
    private final NewCarMessageService getApiNewCar() {
        Lazy lazy = this.apiNewCarLazy;
        KProperty kProperty = properties[1];
        return (NewCarMessageService) lazy.getValue();
    }

    /**
     * The returned LiveData stays empty until the network answers, then receives one value, either
     * the oil type list or a failure.
     */
    public final LiveData<RepoResult<List<OilTypeItem>>> fetchOilTypes() {
        Call<JsonListResult<OilTypeItem>> oilTypeList = getApiCheZhu().getOilTypeList();
        MutableLiveData mutableLiveData = new MutableLiveData();
        // enqueue runs the request asynchronously, so this method returns before any result
        // exists; the callback is the only writer of the LiveData.
        oilTypeList.enqueue(new OilTypeListCallback(mutableLiveData));
        return mutableLiveData;
    }

    /**
     * Builds the home-page query from the caller's filters plus the device position, so the same
     * arguments can yield different stations if the location changes between calls.
     */
    public final LiveData<RepoResult<GasStationHomeModel>> fetchGasStationHome(String oilType, String oilNo, String cityCode, int searchType, String searchValue, int pageIndex) {
        // Latitude and longitude are read from LocalCityHelper at call time and converted to
        // strings with StringUtils.valueOf before going into the request.
        Call<JsonResult<GasStationHomeModel>> oilList = getApiCheZhu().getOilList(oilType, oilNo, cityCode, searchType, StringUtils.valueOf(LocalCityHelper.getLat(getApplication())), StringUtils.valueOf(LocalCityHelper.getLng(getApplication())), searchValue, pageIndex);
        MutableLiveData mutableLiveData = new MutableLiveData();
        oilList.enqueue(new GasStationHomeCallback(mutableLiveData));
        return mutableLiveData;
    }

    /**
     * Fetches banner data from the second service; results go through BannerCallback.
     */
    public final LiveData<RepoResult<BannerBase>> fetchBanner() {
        Call<JsonResult<BannerBase>> oilMessages = getApiNewCar().getOilMessages();
        MutableLiveData mutableLiveData = new MutableLiveData();
        oilMessages.enqueue(new BannerCallback(mutableLiveData));
        return mutableLiveData;
    }

    /**
     * Same shape as fetchBanner but hits a different endpoint and uses SecondBannerCallback; both
     * deliver BannerBase.
     */
    public final LiveData<RepoResult<BannerBase>> fetchNewCarBanner() {
        Call<JsonResult<BannerBase>> gasDetailMessages = getApiNewCar().getGasDetailMessages();
        MutableLiveData mutableLiveData = new MutableLiveData();
        gasDetailMessages.enqueue(new SecondBannerCallback(mutableLiveData));
        return mutableLiveData;
    }

    /**
     * Passes gasCode, type and extra straight to the service; type is a boxed Integer, so null is
     * forwarded unchanged to the request.
     */
    public final LiveData<RepoResult<UserIdentity>> fetchUserIdentity(String gasCode, Integer type, String extra) {
        Call<JsonResult<UserIdentity>> checkUserIdentity = getApiCheZhu().checkUserIdentity(gasCode, type, extra);
        MutableLiveData mutableLiveData = new MutableLiveData();
        checkUserIdentity.enqueue(new UserIdentityCallback(mutableLiveData));
        return mutableLiveData;
    }

    /**
     * Calls the service's pay endpoint and exposes the returned string payload, or a failure,
     * through the LiveData.
     */
    public final LiveData<RepoResult<String>> fetchChannelInfo(String gasCode, String gunNO, String channel) {
        Call<JsonResult<String>> pay = getApiCheZhu().pay(gasCode, gunNO, channel);
        MutableLiveData mutableLiveData = new MutableLiveData();
        pay.enqueue(new ChannelInfoCallback(mutableLiveData));
        return mutableLiveData;
    }

    /**
     * Singleton factory passed to LazyKt.lazy; invoke is called by the Lazy on first access to
     * build the service.
     */
    static final class ApiCheZhuProvider extends Lambda implements Function0 {
        public static final ApiCheZhuProvider INSTANCE = new ApiCheZhuProvider();

        ApiCheZhuProvider() {
            // Arity 0 matches Function0, since invoke takes no arguments.
            super(0);
        }

        @Override
        public final GasStationService invoke() {
            // ApiClient supplies the configured Retrofit instance that implements the interface.
            return ApiClient.createService(GasStationService.class);
        }
    }

    /**
     * Counterpart factory for NewCarMessageService, used by apiNewCarLazy.
     */
    static final class ApiNewCarProvider extends Lambda implements Function0 {
        public static final ApiNewCarProvider INSTANCE = new ApiNewCarProvider();

        ApiNewCarProvider() {
            super(0);
        }

        @Override
        public final NewCarMessageService invoke() {
            return ApiClient.createService(NewCarMessageService.class);
        }
    }

    /**
     * Adapts a list-shaped response into a RepoResult; the other callbacks repeat this logic for
     * single-object responses.
     */
    public static final class OilTypeListCallback implements Callback<JsonListResult<OilTypeItem>> {
        final MutableLiveData liveData;

        public OilTypeListCallback(MutableLiveData mutableLiveData) {
            this.liveData = mutableLiveData;
        }

        /**
         * Success is decided only by whether data is non-null; the code field is read but does not
         * affect which RepoResult is produced.
         */
        @Override
        public void onResponse(Call<JsonListResult<OilTypeItem>> call, Response<JsonListResult<OilTypeItem>> response) {
            MutableLiveData mutableLiveData = this.liveData;
            RepoResult repoResult;
            try {
                RepoResult.Companion companion = RepoResult.Companion;
                // Retrofit returns a null body for non-2xx responses or an empty body, which leads
                // to the failure path below.
                JsonListResult<OilTypeItem> jsonListResult = response.body();
                List list = null;
                if (jsonListResult != null) {
                    jsonListResult.getCode();
                    list = jsonListResult.getData();
                }
                // Missing data is reported as a failure carrying the server message
                if (list == null) {
                    // For example, a body of {data: null, message: "x"} throws
                    // RepositoryException("x"), while a null body gives RepositoryException with
                    // an empty message.
                    String message = jsonListResult != null ? jsonListResult.getMessage() : null;
                    throw new RepositoryException(message == null ? "" : message);
                }
                repoResult = new RepoResult(list);
            } catch (Throwable t) {
                RepoResult.Companion companion = RepoResult.Companion;
                repoResult = new RepoResult(FailureKt.failure(t));
            }
            // setValue is LiveData's main-thread setter, so this relies on Retrofit delivering the
            // callback on the main thread.
            mutableLiveData.setValue(repoResult);
        }

        /**
         * Transport-level errors such as no connection or timeouts arrive here and are wrapped the
         * same way as body failures, so observers handle one failure shape.
         */
        @Override
        public void onFailure(Call<JsonListResult<OilTypeItem>> call, Throwable t) {
            MutableLiveData mutableLiveData = this.liveData;
            RepoResult.Companion companion = RepoResult.Companion;
            mutableLiveData.setValue(new RepoResult(FailureKt.failure(t)));
        }
    }

    /**
     * Delivers GasStationHomeModel for fetchGasStationHome using the same null-data rule as the
     * list callback.
     */
    public static final class GasStationHomeCallback implements Callback<JsonResult<GasStationHomeModel>> {
        final MutableLiveData liveData;

        public GasStationHomeCallback(MutableLiveData mutableLiveData) {
            this.liveData = mutableLiveData;
        }

        @Override
        public void onResponse(Call<JsonResult<GasStationHomeModel>> call, Response<JsonResult<GasStationHomeModel>> response) {
            MutableLiveData mutableLiveData = this.liveData;
            RepoResult repoResult;
            try {
                RepoResult.Companion companion = RepoResult.Companion;
                // A non-2xx status gives a null body here, ending in a RepositoryException with an
                // empty message.
                JsonResult<GasStationHomeModel> jsonResult = response.body();
                GasStationHomeModel gasStationHomeModel = null;
                if (jsonResult != null) {
                    jsonResult.getCode();
                    gasStationHomeModel = jsonResult.getData();
                }
                // Missing data is reported as a failure carrying the server message
                if (gasStationHomeModel == null) {
                    String message = jsonResult != null ? jsonResult.getMessage() : null;
                    throw new RepositoryException(message == null ? "" : message);
                }
                repoResult = new RepoResult(gasStationHomeModel);
            } catch (Throwable t) {
                RepoResult.Companion companion = RepoResult.Companion;
                repoResult = new RepoResult(FailureKt.failure(t));
            }
            // Exactly one value is posted per response, so observers see a single result per
            // fetchGasStationHome call.
            mutableLiveData.setValue(repoResult);
        }

        /**
         * Network failures are wrapped through FailureKt.failure just like body failures.
         */
        @Override
        public void onFailure(Call<JsonResult<GasStationHomeModel>> call, Throwable t) {
            MutableLiveData mutableLiveData = this.liveData;
            RepoResult.Companion companion = RepoResult.Companion;
            mutableLiveData.setValue(new RepoResult(FailureKt.failure(t)));
        }
    }

    /**
     * Delivers the UserIdentity answer for fetchUserIdentity; a body whose data is null is
     * reported as a failure even if its message describes success.
     */
    public static final class UserIdentityCallback implements Callback<JsonResult<UserIdentity>> {
        final MutableLiveData liveData;

        public UserIdentityCallback(MutableLiveData mutableLiveData) {
            this.liveData = mutableLiveData;
        }

        @Override
        public void onResponse(Call<JsonResult<UserIdentity>> call, Response<JsonResult<UserIdentity>> response) {
            MutableLiveData mutableLiveData = this.liveData;
            RepoResult repoResult;
            try {
                RepoResult.Companion companion = RepoResult.Companion;
                // Same body handling as the other callbacks: a null body or null data leads to a
                // RepositoryException.
                JsonResult<UserIdentity> jsonResult = response.body();
                UserIdentity userIdentity = null;
                if (jsonResult != null) {
                    jsonResult.getCode();
                    userIdentity = jsonResult.getData();
                }
                // Missing data is reported as a failure carrying the server message
                if (userIdentity == null) {
                    String message = jsonResult != null ? jsonResult.getMessage() : null;
                    throw new RepositoryException(message == null ? "" : message);
                }
                repoResult = new RepoResult(userIdentity);
            } catch (Throwable t) {
                RepoResult.Companion companion = RepoResult.Companion;
                repoResult = new RepoResult(FailureKt.failure(t));
            }
            // Posts the identity or the failure through the main-thread setter.
            mutableLiveData.setValue(repoResult);
        }

        @Override
        public void onFailure(Call<JsonResult<UserIdentity>> call, Throwable t) {
            MutableLiveData mutableLiveData = this.liveData;
            RepoResult.Companion companion = RepoResult.Companion;
            mutableLiveData.setValue(new RepoResult(FailureKt.failure(t)));
        }
    }

    /**
     * Used by fetchNewCarBanner; logic matches BannerCallback and is kept as a separate class.
     */
    public static final class SecondBannerCallback implements Callback<JsonResult<BannerBase>> {
        final MutableLiveData liveData;

        public SecondBannerCallback(MutableLiveData mutableLiveData) {
            this.liveData = mutableLiveData;
        }

        @Override
        public void onResponse(Call<JsonResult<BannerBase>> call, Response<JsonResult<BannerBase>> response) {
            MutableLiveData mutableLiveData = this.liveData;
            RepoResult repoResult;
            try {
                RepoResult.Companion companion = RepoResult.Companion;
                // A missing body or missing banner data becomes a RepositoryException carrying the
                // server message, or an empty one.
                JsonResult<BannerBase> jsonResult = response.body();
                BannerBase bannerBase = null;
                if (jsonResult != null) {
                    jsonResult.getCode();
                    bannerBase = jsonResult.getData();
                }
                // Missing data is reported as a failure carrying the server message
                if (bannerBase == null) {
                    String message = jsonResult != null ? jsonResult.getMessage() : null;
                    throw new RepositoryException(message == null ? "" : message);
                }
                repoResult = new RepoResult(bannerBase);
            } catch (Throwable t) {
                RepoResult.Companion companion = RepoResult.Companion;
                repoResult = new RepoResult(FailureKt.failure(t));
            }
            // Posts the banner or the failure for the observer of fetchNewCarBanner.
            mutableLiveData.setValue(repoResult);
        }

        @Override
        public void onFailure(Call<JsonResult<BannerBase>> call, Throwable t) {
            MutableLiveData mutableLiveData = this.liveData;
            RepoResult.Companion companion = RepoResult.Companion;
            mutableLiveData.setValue(new RepoResult(FailureKt.failure(t)));
        }
    }

    /**
     * Delivers the string payload from the pay endpoint; an empty string in data still counts as
     * success because only null is rejected.
     */
    public static final class ChannelInfoCallback implements Callback<JsonResult<String>> {
        final MutableLiveData liveData;

        public ChannelInfoCallback(MutableLiveData mutableLiveData) {
            this.liveData = mutableLiveData;
        }

        @Override
        public void onResponse(Call<JsonResult<String>> call, Response<JsonResult<String>> response) {
            MutableLiveData mutableLiveData = this.liveData;
            RepoResult repoResult;
            try {
                RepoResult.Companion companion = RepoResult.Companion;
                // Retrofit gives a null body for non-2xx responses, which becomes a failure with
                // an empty message.
                JsonResult<String> jsonResult = response.body();
                String data = null;
                if (jsonResult != null) {
                    jsonResult.getCode();
                    data = jsonResult.getData();
                }
                // Missing data is reported as a failure carrying the server message
                if (data == null) {
                    String message = jsonResult != null ? jsonResult.getMessage() : null;
                    throw new RepositoryException(message == null ? "" : message);
                }
                repoResult = new RepoResult(data);
            } catch (Throwable t) {
                RepoResult.Companion companion = RepoResult.Companion;
                repoResult = new RepoResult(FailureKt.failure(t));
            }
            // Posts the string or the failure through the main-thread setter.
            mutableLiveData.setValue(repoResult);
        }

        @Override
        public void onFailure(Call<JsonResult<String>> call, Throwable t) {
            MutableLiveData mutableLiveData = this.liveData;
            RepoResult.Companion companion = RepoResult.Companion;
            mutableLiveData.setValue(new RepoResult(FailureKt.failure(t)));
        }
    }

    /**
     * Used by fetchBanner; the banner result lands in the LiveData that fetchBanner returned.
     */
    public static final class BannerCallback implements Callback<JsonResult<BannerBase>> {
        final MutableLiveData liveData;

        public BannerCallback(MutableLiveData mutableLiveData) {
            this.liveData = mutableLiveData;
        }

        @Override
        public void onResponse(Call<JsonResult<BannerBase>> call, Response<JsonResult<BannerBase>> response) {
            MutableLiveData mutableLiveData = this.liveData;
            RepoResult repoResult;
            try {
                RepoResult.Companion companion = RepoResult.Companion;
                // A null body or null data falls into the RepositoryException branch, just as in
                // SecondBannerCallback.
                JsonResult<BannerBase> jsonResult = response.body();
                BannerBase bannerBase = null;
                if (jsonResult != null) {
                    jsonResult.getCode();
                    bannerBase = jsonResult.getData();
                }
                // Missing data is reported as a failure carrying the server message
                if (bannerBase == null) {
                    String message = jsonResult != null ? jsonResult.getMessage() : null;
                    throw new RepositoryException(message == null ? "" : message);
                }
                repoResult = new RepoResult(bannerBase);
            } catch (Throwable t) {
                RepoResult.Companion companion = RepoResult.Companion;
                repoResult = new RepoResult(FailureKt.failure(t));
            }
            // Only the LiveData created in fetchBanner receives this value.
            mutableLiveData.setValue(repoResult);
        }

        @Override
        public void onFailure(Call<JsonResult<BannerBase>> call, Throwable t) {
            MutableLiveData mutableLiveData = this.liveData;
            RepoResult.Companion companion = RepoResult.Companion;
            // Network failures reach the fetchBanner observer as a failed RepoResult.
            mutableLiveData.setValue(new RepoResult(FailureKt.failure(t)));
        }
    }
}
