/*
 * Loads the province, city and district tree from CityRepository and tracks the device location,
 * exposing both as LiveData next to one status stream. Each request kind follows the same path: a
 * trigger LiveData feeds a switchMap that calls the repository, a map turns the RepoResult into
 * view models, and observers on resultData report Loading and then Success, Empty or Error.
 * Because resultData is a MediatorLiveData, its sources, and so the switchMap loads, are only
 * subscribed while something observes getResult(). Location requests go through a lazily created
 * LocationHelper whose listener is swapped on each request and removed in onCleared.
 */
package com.dratetia.module.city.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.amap.api.location.AMapLocation;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.state.Result;
import com.dratetia.module.city.model.CLCityCityModel;
import com.dratetia.module.city.model.CLCityDistrictModel;
import com.dratetia.module.city.model.CLCityProvinceModel;
import com.dratetia.module.city.model.CityListModel;
import com.dratetia.module.city.model.CityModel;
import com.dratetia.module.city.repository.CityRepository;
import com.dratetia.support.location.LocationHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 支持
 * 市区数据多结构加载
 * 加载中、空数据只做基础四态
 */
public final class CityViewModel extends AndroidViewModel {

    private final CityRepository repository;
    /**
     * Single status stream fed by every chain; whichever source fired last decides the value, so
     * overlapping loads overwrite each other's state.
     */
    private final MediatorLiveData<Result> resultData = new MediatorLiveData<>();
    /**
     * Trigger for loadCityList; the Unit payload carries no data, only the fact that a request was
     * made.
     */
    private final MutableLiveData<Unit> cityListRequest = new MutableLiveData<>();
    /**
     * Region codes that drive the per-level lookups; each new value starts a fresh query through
     * its switchMap below.
     */
    private final MutableLiveData<String> provinceKey = new MutableLiveData<>();
    private final MutableLiveData<String> cityKey = new MutableLiveData<>();
    private final MutableLiveData<String> districtKey = new MutableLiveData<>();
    /**
     * Null here means the last location attempt failed (see onLocationFailed), not that no request
     * was made.
     */
    private final MutableLiveData<AMapLocation> locationLiveData = new MutableLiveData<>();
    /**
     * Holds the LocationHelper built by LocationManagerFactory on first getValue;
     * LazyThreadSafetyMode.NONE takes no lock, so it must only be touched from one thread.
     */
    private final Lazy locationManager;
    private final LiveData<List<CLCityProvinceModel>> provinceListData;
    private final LiveData<CLCityProvinceModel> provinceData;
    private final LiveData<CLCityCityModel> cityData;
    private final LiveData<CLCityDistrictModel> districtData;
    /**
     * Listener currently registered with the helper, or null before the first requestLocation;
     * kept so it can be removed again.
     */
    private LocationHelper.LocationListener locationListener;

    public CityViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        repository = new CityRepository(application);
        locationManager = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LocationManagerFactory(application));

        // Each new request sets Loading at once; the cityListResult observer below later replaces
        // it with Success, Empty or Error when the repository answers.
        resultData.addSource(cityListRequest, new Observer<Unit>() {
            @Override
            public void onChanged(Unit it) {
                onRequest(it);
            }

            private void onRequest(Unit it) {
                resultData.setValue(Result.Loading.INSTANCE);
            }
        });

        // The three key observers share one rule: any key change, including a repeat of the same
        // code, sets Loading before the matching lookup reports.
        resultData.addSource(provinceKey, new Observer<String>() {
            @Override
            public void onChanged(String key) {
                onKeyChanged(key);
            }

            private void onKeyChanged(String key) {
                resultData.setValue(Result.Loading.INSTANCE);
            }
        });

        resultData.addSource(cityKey, new Observer<String>() {
            @Override
            public void onChanged(String key) {
                onKeyChanged(key);
            }

            private void onKeyChanged(String key) {
                resultData.setValue(Result.Loading.INSTANCE);
            }
        });

        resultData.addSource(districtKey, new Observer<String>() {
            @Override
            public void onChanged(String key) {
                onKeyChanged(key);
            }

            private void onKeyChanged(String key) {
                resultData.setValue(Result.Loading.INSTANCE);
            }
        });


        /**
         * 加载省
         */
        LiveData cityListResult = Transformations.switchMap(cityListRequest, new Function<Unit, LiveData<RepoResult<CityListModel>>>() {
            @Override
            public LiveData<RepoResult<CityListModel>> apply(Unit it) {
                // switchMap calls this on every request and unsubscribes from the previous
                // repository LiveData, so only the newest load can reach resultData.
                return loadCityList(it);
            }

            private LiveData<RepoResult<CityListModel>> loadCityList(Unit it) {
                return repository.loadCityList();
            }
        });

        LiveData provinceList = Transformations.map(cityListResult, new Function<RepoResult<CityListModel>, List<CLCityProvinceModel>>() {
            @Override
            public List<CLCityProvinceModel> apply(RepoResult<CityListModel> it) {
                return mapResult(it);
            }

            private List<CLCityProvinceModel> mapResult(RepoResult<CityListModel> it) {
                // A failure maps to null, and so does a success whose list is missing;
                // getProvinceList shows null in both cases, and getResult tells them apart.
                CityListModel cityListModel = it.isFailure() ? null : (CityListModel) it.getValue();
                return cityListModel != null ? mapProvinces(cityListModel) : null;
            }
        });
        Intrinsics.checkNotNullExpressionValue(provinceList, "Transformations.map(city…oProvinceList()\n        }");
        provinceListData = provinceList;

        this.resultData.addSource(cityListResult, new Observer<RepoResult<CityListModel>>() {
            @Override
            public void onChanged(RepoResult<CityListModel> it) {
                onResult(it);
            }

            // 空集合视为空数据，异常转为错误态
            private void onResult(RepoResult<CityListModel> it) {
                // A non-null exception means failure and yields Error; otherwise the value is
                // inspected for Empty or Success.
                Throwable e = it.exceptionOrNull();
                Result result;
                if (e == null) {
                    Object value = it.getValue();
                    // Provinces are mapped again here, separately from the provinceList
                    // transformation, only to count them. Example: two entries, one with a blank
                    // name, give one province and Success; if both are blank, or getCityList is
                    // null, the state is Empty.
                    List<CLCityProvinceModel> provinces = value instanceof CityListModel
                            ? mapProvinces((CityListModel) value) : null;
                    // A value that is not a CityListModel, null included, falls through to
                    // Success.
                    result = value instanceof CityListModel && (provinces == null || provinces.isEmpty())
                            ? (Result) Result.Empty.INSTANCE
                            : (Result) Result.Success.INSTANCE;
                } else {
                    RepositoryException exception = e instanceof RepositoryException ? (RepositoryException) e : null;
                    String message;
                    // Only a RepositoryException supplies its message; any other throwable, or a
                    // null message, leaves an empty message, while the throwable itself still goes
                    // into Result.Error.
                    if (exception == null || (message = exception.getMessage()) == null) {
                        message = "";
                    }
                    result = new Result.Error(e, message);
                }
                resultData.setValue(result);
            }
        });

        /**
         * 按省加载市
         */

        LiveData provinceResult = Transformations.switchMap(provinceKey, new Function<String, LiveData<RepoResult<CityModel>>>() {
            @Override
            public LiveData<RepoResult<CityModel>> apply(String it) {
                return loadProvince(it);
            }

            private LiveData<RepoResult<CityModel>> loadProvince(String it) {
                // The province, city and district chains each call a different repository method,
                // passing the key as given; this class does not check the code.
                return repository.queryCityByCode(it);
            }
        });

        LiveData province = Transformations.map(provinceResult, new Function<RepoResult<CityModel>, CLCityProvinceModel>() {
            @Override
            public CLCityProvinceModel apply(RepoResult<CityModel> it) {
                return mapResult(it);
            }

            private CLCityProvinceModel mapResult(RepoResult<CityModel> it) {
                CityModel cityModel = it.isFailure() ? null : (CityModel) it.getValue();
                // Null covers failure, a null value and a record mapProvince rejects as
                // incomplete, so null alone does not mean an error.
                return cityModel != null ? mapProvince(cityModel) : null;
            }
        });
        Intrinsics.checkNotNullExpressionValue(province, "Transformations.map(prov…)?.toProvince()\n        }");
        provinceData = province;

        this.resultData.addSource(provinceResult, new Observer<RepoResult<CityModel>>() {
            @Override
            public void onChanged(RepoResult<CityModel> it) {
                onResult(it);
            }

            private void onResult(RepoResult<CityModel> it) {
                Throwable e = it.exceptionOrNull();
                Result result;
                if (e == null) {
                    Object value = it.getValue();
                    // Empty is chosen only when the value is a Collection with no elements; any
                    // other successful value, null included, becomes Success.
                    result = value instanceof Collection && ((Collection) value).isEmpty()
                            ? (Result) Result.Empty.INSTANCE
                            : (Result) Result.Success.INSTANCE;
                } else {
                    RepositoryException exception = e instanceof RepositoryException ? (RepositoryException) e : null;
                    String message;
                    if (exception == null || (message = exception.getMessage()) == null) {
                        message = "";
                    }
                    result = new Result.Error(e, message);
                }
                resultData.setValue(result);
            }
        });

        /**
         * 加载市
         */
        LiveData cityResult = Transformations.switchMap(cityKey, new Function<String, LiveData<RepoResult<CityModel>>>() {
            @Override
            public LiveData<RepoResult<CityModel>> apply(String it) {
                return loadCity(it);
            }

            private LiveData<RepoResult<CityModel>> loadCity(String it) {
                return repository.fetchCityByCode(it);
            }
        });

        LiveData city = Transformations.map(cityResult, new Function<RepoResult<CityModel>, CLCityCityModel>() {
            @Override
            public CLCityCityModel apply(RepoResult<CityModel> it) {
                return mapResult(it);
            }

            private CLCityCityModel mapResult(RepoResult<CityModel> it) {
                CityModel cityModel = it.isFailure() ? null : (CityModel) it.getValue();
                // Same failure-to-null rule as the province chain, but through mapCity, which also
                // rejects a city that lacks a cityCode or has no districts.
                return cityModel != null ? mapCity(cityModel) : null;
            }
        });
        Intrinsics.checkNotNullExpressionValue(city, "Transformations.map(city…ull()?.toCity()\n        }");
        cityData = city;

        this.resultData.addSource(cityResult, new Observer<RepoResult<CityModel>>() {
            @Override
            public void onChanged(RepoResult<CityModel> it) {
                onResult(it);
            }

            // Same outcome rules as the province observer; the state reflects only the latest city
            // lookup.
            private void onResult(RepoResult<CityModel> it) {
                Throwable e = it.exceptionOrNull();
                Result result;
                if (e == null) {
                    Object value = it.getValue();
                    result = value instanceof Collection && ((Collection) value).isEmpty()
                            ? (Result) Result.Empty.INSTANCE
                            : (Result) Result.Success.INSTANCE;
                } else {
                    RepositoryException exception = e instanceof RepositoryException ? (RepositoryException) e : null;
                    String message;
                    if (exception == null || (message = exception.getMessage()) == null) {
                        message = "";
                    }
                    result = new Result.Error(e, message);
                }
                resultData.setValue(result);
            }
        });

        /**
         * 按code加载区县
         */

        LiveData districtResult = Transformations.switchMap(districtKey, new Function<String, LiveData<RepoResult<CityModel>>>() {
            @Override
            public LiveData<RepoResult<CityModel>> apply(String it) {
                return loadDistrict(it);
            }

            private LiveData<RepoResult<CityModel>> loadDistrict(String it) {
                return repository.getCityByCode(it);
            }
        });

        LiveData district = Transformations.map(districtResult, new Function<RepoResult<CityModel>, CLCityDistrictModel>() {
            @Override
            public CLCityDistrictModel apply(RepoResult<CityModel> it) {
                return mapResult(it);
            }

            private CLCityDistrictModel mapResult(RepoResult<CityModel> it) {
                CityModel cityModel = it.isFailure() ? null : (CityModel) it.getValue();
                // mapDistrict does not look at sub-levels, so a district record only needs a name,
                // addressCode and cityCode to map.
                return cityModel != null ? mapDistrict(cityModel) : null;
            }
        });
        Intrinsics.checkNotNullExpressionValue(district, "Transformations.map(dist…)?.toDistrict()\n        }");
        districtData = district;

        // Last source added to resultData; since every source writes the same mediator, a district
        // result that arrives after a province load hides that load's state.
        this.resultData.addSource(districtResult, new Observer<RepoResult<CityModel>>() {
            @Override
            public void onChanged(RepoResult<CityModel> it) {
                onResult(it);
            }

            private void onResult(RepoResult<CityModel> it) {
                Throwable e = it.exceptionOrNull();
                Result result;
                if (e == null) {
                    Object value = it.getValue();
                    result = value instanceof Collection && ((Collection) value).isEmpty()
                            ? (Result) Result.Empty.INSTANCE
                            : (Result) Result.Success.INSTANCE;
                } else {
                    RepositoryException exception = e instanceof RepositoryException ? (RepositoryException) e : null;
                    String message;
                    if (exception == null || (message = exception.getMessage()) == null) {
                        message = "";
                    }
                    result = new Result.Error(e, message);
                }
                resultData.setValue(result);
            }
        });


    }

    public final LiveData<Result> getResult() {
        // Exposed as plain LiveData so callers cannot set the status; observing it is what
        // activates every load chain above.
        return (LiveData) this.resultData;
    }

    public final LiveData<List<CLCityProvinceModel>> getProvinceList() {
        // Emits null when the load failed or the list was missing; getResult says which.
        return this.provinceListData;
    }

    public final LiveData<AMapLocation> getLocation() {
        return this.locationLiveData;
    }

    public final void loadCityList() {
        // Unit.INSTANCE is the same object on every call, yet setValue still notifies, so calling
        // this again reloads; it must run on the main thread.
        this.cityListRequest.setValue(Unit.INSTANCE);
    }

    /**
     * Each call replaces the listener of the one before, so each fix reaches locationLiveData once.
     */
    public final void requestLocation() {
        if (locationListener != null) {
            getLocationManager().removeListener(locationListener);
        }
        locationListener = new LocationHelper.LocationListener() {
            @Override
            public void onLocationFailed() {
                // A failed fix publishes null, so getLocation observers must treat null as failure
                // instead of assuming a location.
                locationLiveData.setValue(null);
            }

            @Override
            public void onLocationReceived(AMapLocation location) {
                locationLiveData.setValue(location);
            }
        };
        getLocationManager().addListener(locationListener);
        // The listener is attached before startLocation, so a fix reported after starting is
        // delivered to it; start is called on every request.
        getLocationManager().startLocation();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Detach first so the helper holds no reference to this ViewModel's listener after
        // clearing.
        if (locationListener != null) {
            getLocationManager().removeListener(locationListener);
        }
        // Calling getLocationManager here creates the helper through the lazy even if
        // requestLocation never ran, and stopLocation runs either way.
        getLocationManager().stopLocation();
    }


    private final LocationHelper getLocationManager() {
        Lazy locationManager = this.locationManager;
        // The first call runs LocationManagerFactory.invoke; later calls return the same instance.
        return (LocationHelper) locationManager.getValue();
    }

    /**
     * Returns null when getCityList is null, otherwise only the provinces mapProvince accepts, in
     * source order; the list may be empty.
     */
    private final List<CLCityProvinceModel> mapProvinces(CityListModel cityListModel) {

        List list;
        List<CityModel> cityList = cityListModel.getCityList();
        if (cityList != null) {
            Collection destination = new ArrayList();
            int index = 0;
            for (Object item : (Iterable) cityList) {
                int nextIndex = index + 1;
                // index only counts items; throwIndexOverflow is reached if the count wraps past
                // Integer.MAX_VALUE to a negative value.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                CityModel it = (CityModel) item;
                CLCityProvinceModel province = mapProvince(it);
                if (province != null) {
                    destination.add(province);
                }
                index = nextIndex;
            }
            list = (List) destination;
        } else {
            list = null;
        }

        return list;
    }


    private final CLCityProvinceModel mapProvince(CityModel cityModel) {
        // A province needs a non-blank name and addressCode and at least one sub-level entry;
        // otherwise the whole province, cities included, is dropped.
        if ((cityModel.getName() == null || StringsKt.isBlank(cityModel.getName()))
                || (cityModel.getAddressCode() == null || StringsKt.isBlank(cityModel.getAddressCode()))
                || (cityModel.getSubLevel() == null || cityModel.getSubLevel().isEmpty())) {
            return null;
        }
        Collection destination = new ArrayList();
        int index = 0;
        for (Object item : (Iterable) cityModel.getSubLevel()) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            CityModel it = (CityModel) item;
            // Cities that fail mapCity are skipped, so a province whose cities are all rejected is
            // still returned with an empty list. Example: three cities, one with a blank cityCode,
            // give a province with two cities.
            CLCityCityModel city = mapCity(it);
            if (city != null) {
                destination.add(city);
            }
            index = nextIndex;
        }
        List list = (List) destination;

        return new CLCityProvinceModel(cityModel.getName(), cityModel.getAddressCode(), list);
    }

    private final CLCityCityModel mapCity(CityModel cityModel) {

        // A city needs a non-blank name, addressCode and cityCode plus a non-empty sub-level, so a
        // city without districts is left out of its province.
        if (cityModel.getName() == null || StringsKt.isBlank(cityModel.getName())
                || (cityModel.getAddressCode() == null || StringsKt.isBlank(cityModel.getAddressCode()))
                || ((cityModel).getCityCode() == null || StringsKt.isBlank((cityModel).getCityCode()))
                || ((cityModel).getSubLevel() == null || ((cityModel).getSubLevel().isEmpty()))) {
            return null;
        }
        Collection destination = new ArrayList();
        int index = 0;
        for (Object item : (Iterable) ((cityModel)).getSubLevel()) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            CityModel it = (CityModel) item;
            // Invalid districts are left out, so the returned city may carry fewer districts than
            // its source, or none.
            CLCityDistrictModel district = mapDistrict(it);
            if (district != null) {
                destination.add(district);
            }
            index = nextIndex;
        }
        List list = (List) destination;

        return new CLCityCityModel(cityModel.getName(), cityModel.getAddressCode(), cityModel.getCityCode(), list);
    }

    private final CLCityDistrictModel mapDistrict(CityModel cityModel) {
        // A blank or null name, addressCode or cityCode yields null; otherwise a district is built
        // from those three fields.
        return (cityModel.getName() == null || StringsKt.isBlank(cityModel.getName())
                || (cityModel.getAddressCode() == null || StringsKt.isBlank(cityModel.getAddressCode()))
                || (cityModel.getCityCode() == null || StringsKt.isBlank(cityModel.getCityCode()))) ?
                null : new CLCityDistrictModel(cityModel.getName(), cityModel.getAddressCode(), cityModel.getCityCode());
    }
}
