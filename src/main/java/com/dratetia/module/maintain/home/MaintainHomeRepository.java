/*
 * Exposes the maintain home screen's remote requests as LiveData of RepoResult. Each fetch method
 * builds a Retrofit Call from a MaintainApi that is created lazily on first use and gives a new
 * MutableLiveData to the matching callback. It then enqueues the call and returns the LiveData at
 * once, which stays empty until the callback sets a result. Every call gets its own LiveData, so
 * repeated fetches share no state beyond the service.
 */
package com.dratetia.module.maintain.home;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.Repository;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.maintain.api.MaintainApi;
import com.dratetia.module.maintain.model.HomeCarModel;
import com.dratetia.module.maintain.model.HomeCheckCityModel;
import com.dratetia.module.maintain.model.HomeInitModel;
import com.dratetia.module.maintain.model.HomeMaintainModel;

import retrofit2.Call;

public final class MaintainHomeRepository extends Repository {
    /**
     * The service is built on the first getService call through the shared ServiceLocator factory,
     * and every fetch method reuses it afterwards.
     */
    private final Lazy serviceLazy = LazyKt.lazy(ServiceLocator.INSTANCE);

    /**
     * The returned LiveData holds no value until the callback runs, so observers must tolerate an
     * initially empty result.
     */
    public final LiveData<RepoResult<HomeInitModel>> fetchInit() {
        final Call<JsonResult<HomeInitModel>> call = getService().loadHomeInit();
        MutableLiveData liveData = new MutableLiveData<>();
        call.enqueue(new InitCallback(liveData));
        return (LiveData) liveData;
    }

    public final LiveData<RepoResult<HomeCarModel>> fetchCars() {
        // Kotlin default-argument helper: mask 1 leaves the first argument at its default
        final Call<JsonResult<HomeCarModel>> call = getService().changeCar(null, 3);
        MutableLiveData liveData = new MutableLiveData<>();
        call.enqueue(new CarListCallback(liveData));
        return (LiveData) liveData;
    }

    /**
     * Uses the same changeCar endpoint and id as fetchCarDetail; only the second argument and the
     * callback class differ.
     */
    public final LiveData<RepoResult<HomeCarModel>> fetchCarById(final String id) {
        final Call<JsonResult<HomeCarModel>> call = getService().changeCar(id, 1);
        MutableLiveData liveData = new MutableLiveData<>();
        call.enqueue(new CarByIdCallback(liveData));
        return (LiveData) liveData;
    }

    public final LiveData<RepoResult<HomeCarModel>> fetchCarDetail(final String id) {
        final Call<JsonResult<HomeCarModel>> call = getService().changeCar(id, 2);
        MutableLiveData liveData = new MutableLiveData<>();
        call.enqueue(new CarDetailCallback(liveData));
        return (LiveData) liveData;
    }

    /**
     * The four strings are passed to loadHomeMaintain unchanged and in the same order, so callers
     * must match the API's parameter order.
     */
    public final LiveData<RepoResult<HomeMaintainModel>> fetchMaintain(final String first, final String second, final String third, final String fourth) {
        final Call<JsonResult<HomeMaintainModel>> call = getService().loadHomeMaintain(first, second, third, fourth);
        MutableLiveData liveData = new MutableLiveData<>();
        call.enqueue(new MaintainCallback(liveData));
        return (LiveData) liveData;
    }

    public final LiveData<RepoResult<HomeCheckCityModel>> fetchCheckCity(final String cityCode) {
        final Call<JsonResult<HomeCheckCityModel>> call = getService().checkCityOpen(cityCode);
        MutableLiveData liveData = new MutableLiveData<>();
        call.enqueue(new CheckCityCallback(liveData));
        return (LiveData) liveData;
    }

    /**
     * The cast is needed because the Lazy field is declared without a type argument.
     */
    private final MaintainApi getService() {
        return (MaintainApi) serviceLazy.getValue();
    }
}
