/*
 * Supplies city data to the UI as LiveData of RepoResult, backed by the CityApi service, a file
 * cache and a last-update time kept in preferences. The list load runs on AsyncTask's thread pool.
 * It serves a non-empty cached list and, when that list is older than 14 days, refreshes it
 * quietly. Otherwise it fetches the list, caches it and posts either the result or a failure. Each
 * by-code lookup enqueues a Retrofit call and leaves it to a callback class to set the result.
 */
package com.dratetia.module.city.repository;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;

import com.dratetia.architecture.repo.ApplicationRepository;
import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.city.api.CityApi;
import com.dratetia.module.city.model.CityListModel;
import com.dratetia.module.city.model.CityModel;
import com.dratetia.module.city.storage.CityListCache;
import com.dratetia.module.city.storage.CityListPrefs;
import com.dratetia.support.http.ApiClient;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.TimeUnit;

public final class CityRepository extends ApplicationRepository {

    /**
     * Created once per repository from ApiClient; within this class only getApi reads it.
     */
    private final CityApi        api   = ApiClient.createService(CityApi.class);
    private final CityListCache  cache;

    public CityRepository(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        cache = new CityListCache(application);
    }

    public final LiveData<RepoResult<CityListModel>> loadCityList() {

        MutableLiveData<RepoResult<CityListModel>> data = new MutableLiveData<>();
        // The work runs on a background pool with blocking execute calls, so results arrive
        // through postValue, and the returned LiveData stays empty until then.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public final void run() {
                Object cacheResult;

                try {
                    cacheResult = CityRepository.this.getCache().read();
                } catch (Throwable e) {
                    cacheResult = ResultKt.createFailure(e);
                }
                // a failed cache read counts as no cached data
                CityListModel cached = (CityListModel) (cacheResult instanceof Result.Failure ? null : cacheResult);
                if (cached != null) {
                    boolean listEmpty = cached.getCityList() == null || cached.getCityList().isEmpty();

                    if (!listEmpty) {
                        // The cached value is posted before any network call, and the method
                        // returns afterwards whether or not the refresh succeeds, so callers with
                        // a non-empty cache do not wait on the network.
                        data.postValue(new RepoResult<CityListModel>(cached));
                        // The cache counts as stale after 14 days, that is, more than
                        // 1,209,600,000 ms after the stored time. A missing timestamp reads as 0,
                        // so a cache without one is always refreshed.
                        if (System.currentTimeMillis() - CityListPrefs.INSTANCE.getLastUpdateTime() > TimeUnit.DAYS.toMillis(14)) {

                            // Any refresh error is swallowed because the cached value has already
                            // been posted.
                            try {
                                // Mask 1 makes DefaultImpls substitute level 3 for the 0 passed
                                // here.
                                JsonResult result = (JsonResult) CityApi.DefaultImpls.loadCityList(CityRepository.this.getApi(), 0, 1, (Object) null).execute().body();
                                CityListModel data2 = result != null ? (CityListModel) result.getData() : null;
                                if (result != null && result.getCode() == 0 && data2 != null) {
                                    boolean refreshedEmpty = data2.getCityList() == null || data2.getCityList().isEmpty();

                                    if (!refreshedEmpty) {
                                        // A refreshed list only goes into the cache and the
                                        // timestamp and is not posted, so observers see it on the
                                        // next load.
                                        CityRepository.this.getCache().write(data2);
                                        CityListPrefs.INSTANCE.setLastUpdateTime(System.currentTimeMillis());
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        return;
                    }
                }

                // Reached when the cache is absent, unreadable or holds an empty list. o stays
                // null unless the server answers with code 0 and a non-empty list.
                RepoResult<CityListModel> o = null;
                try {
                    JsonResult result2 = (JsonResult) CityApi.DefaultImpls.loadCityList(CityRepository.this.getApi(), 0, 1, (Object) null).execute().body();
                    CityListModel data3 = result2 != null ? (CityListModel) result2.getData() : null;
                    if (result2 != null && result2.getCode() == 0 && data3 != null) {
                        boolean loadedEmpty = data3.getCityList() == null || data3.getCityList().isEmpty();

                        if (!loadedEmpty) {
                            CityRepository.this.getCache().write(data3);
                            // The cache is written before the timestamp, so a write that throws
                            // leaves the timestamp unchanged and becomes a failure result.
                            CityListPrefs.INSTANCE.setLastUpdateTime(System.currentTimeMillis());

                            o = new RepoResult<CityListModel>(data3);
                        }
                    }
                    if (o == null) {
                        String message = result2 != null ? result2.getMessage() : null;
                        // Thrown inside the try so the catch below wraps it like any network
                        // error. A null body or a null message gives an empty message.
                        throw new RepositoryException(message == null ? "" : message);
                    }
                } catch (Throwable e) {
                    o = new RepoResult<CityListModel>(FailureKt.failure(e));
                }
                // Exactly one value is posted on this path: either the fresh list or a failure.
                data.postValue(o);
            }
        });
        return data;
    }

    public final LiveData<RepoResult<CityModel>> getCityByCode(String addressCode) {
        Intrinsics.checkNotNullParameter(addressCode, "addressCode");

        // This method calls the getCityByCode endpoint method but uses a QueryCityByCodeCallback.
        // The three lookup methods differ only in which API method and callback class they pair,
        // and the three callbacks behave the same.
        Call<JsonResult<CityModel>> call = getApi().getCityByCode(addressCode);
        MutableLiveData her = new MutableLiveData();
        call.enqueue(new QueryCityByCodeCallback(her));
        return her;
    }

    public final LiveData<RepoResult<CityModel>> fetchCityByCode(String addressCode) {
        Intrinsics.checkNotNullParameter(addressCode, "addressCode");

        Call<JsonResult<CityModel>> call = getApi().fetchCityByCode(addressCode);
        MutableLiveData her = new MutableLiveData();
        call.enqueue(new FetchCityByCodeCallback(her));
        return her;
    }

    public final LiveData<RepoResult<CityModel>> queryCityByCode(String addressCode) {
        Intrinsics.checkNotNullParameter(addressCode, "addressCode");

        Call<JsonResult<CityModel>> call = getApi().queryCityByCode(addressCode);
        MutableLiveData her = new MutableLiveData();
        call.enqueue(new GetCityByCodeCallback(her));
        return her;
    }

    private CityApi getApi() {
        return this.api;
    }

    private CityListCache getCache() {
        return this.cache;
    }
}
