/*
 * Starts the two motor-oil network requests and hands each caller a fresh LiveData that the
 * matching callback fills when the reply arrives. The MaintainApi service is built lazily on first
 * use through MotorOilServiceInitializer and reused by later calls. Both load methods return at
 * once, and the returned LiveData holds no value until ConditionsCallback or OilListCallback sets
 * one.
 */
package com.dratetia.module.maintain.ui.oil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.ApplicationRepository;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.retrofit.JsonListResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.maintain.api.MaintainApi;
import com.dratetia.module.maintain.model.CLOSMotorOilConditionsResult;
import com.dratetia.module.maintain.model.CLOSMotorOilListResult;

import java.util.List;
import java.util.Map;

public final class MotorOilRepository extends ApplicationRepository {

    /**
     * NONE mode does no locking, so the first getApiService call must not race between threads or
     * the service could be built twice.
     */
    private final Lazy<MaintainApi> apiLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, MotorOilServiceInitializer.INSTANCE);

    public MotorOilRepository(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    /**
     * Every call sends a new request with no caching, so two calls give two independent LiveData
     * objects.
     */
    public final LiveData<RepoResult<List<CLOSMotorOilConditionsResult>>> loadConditions() {
        final MutableLiveData data = new MutableLiveData();
        final Call<JsonListResult<CLOSMotorOilConditionsResult>> call = getApiService().loadOilCategories();
        call.enqueue(new ConditionsCallback(data));
        return data;
    }

    /**
     * garageId, carName and paramMap fail fast if null; sort and page are passed to the API
     * unchecked.
     */
    public final LiveData<RepoResult<CLOSMotorOilListResult>> loadOilList(String garageId, String carName, Map<String, String> paramMap, String sort, int page) {
        Intrinsics.checkNotNullParameter(garageId, "garageId");
        Intrinsics.checkNotNullParameter(carName, "carName");
        Intrinsics.checkNotNullParameter(paramMap, "paramMap");
        final MutableLiveData data = new MutableLiveData();
        final Call<JsonResult<CLOSMotorOilListResult>> call = getApiService().loadOilList(garageId, carName, paramMap, sort, page);
        call.enqueue(new OilListCallback(data));

        return data;
    }

    private MaintainApi getApiService() {
        return apiLazy.getValue();
    }
}
